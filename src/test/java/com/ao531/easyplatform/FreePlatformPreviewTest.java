/*
 * Checks the preview boxes that the render command reports for free platform blocks. Each line
 * gives a box's min and max corners, with max exclusive, and its colour; these are the three zones
 * ClientBorderRenderer draws. Placing a block adds its border, breaking removes it, and the
 * block's facing decides which way the area spreads.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FreePlatformPreviewTest {

    @Test
    void placingShowsThe17x17BorderAndBreakingRemovesIt() {
        String placed = Game.run("place free_platform 10100 64 10100 south");
        assertTrue(placed.contains("easyplatform:free_platform[facing=north]"), placed);
        // Facing north the area spreads from the block to +x and +z; platform layer at y 63
        String render = Game.run("render");
        // The default 17x17 area ends one past its last block, at 10117.
        assertTrue(render.contains("box 10100,63,10100 .. 10117,64,10117 #FFDD00"), render);
        // The clear zone runs from y 64 up 20 to 84, and the fill zone runs 5 deep, from 58 up to
        // 63.
        assertTrue(render.contains("box 10100,64,10100 .. 10117,84,10117 #66AAFF"), render);
        assertTrue(render.contains("box 10100,58,10100 .. 10117,63,10117 #FF6622"), render);
        Game.run("break 10100 64 10100");
        assertFalse(Game.run("render").contains("box 10100,"), "border left after break");
    }

    @Test
    void previewCornerFollowsFacing() {
        Game.run("place free_platform 10100 64 10400 east",
                "place free_platform 10100 64 10700 west",
                "place free_platform 10100 64 11000 north");
        String render = Game.run("render");
        Game.run("break 10100 64 10400", "break 10100 64 10700", "break 10100 64 11000");
        // Block facing west: toward -z; facing east: toward -x; facing south: both
        assertTrue(render.contains("box 10100,63,10384 .. 10117,64,10401 #FFDD00"), render);
        assertTrue(render.contains("box 10084,63,10700 .. 10101,64,10717 #FFDD00"), render);
        assertTrue(render.contains("box 10084,63,10984 .. 10101,64,11001 #FFDD00"), render);
    }
}
