/*
 * Prints the tooltips of both platform items and checks that each name is followed by its
 * description on an indented line.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TooltipTest {

    @Test
    void eachBlockItemShowsItsNameAndDescription() {
        String out = Game.run("tooltip platform", "tooltip free_platform");
        assertTrue(out.contains("Platform\n  Right-click with an empty hand to build a platform over the chunks around it\n"), out);
        assertTrue(out.contains("Free Platform\n  Right-click with an empty hand to build a platform of any size in the direction it faces\n"), out);
    }
}
