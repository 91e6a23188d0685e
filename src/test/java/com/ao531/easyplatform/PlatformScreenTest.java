/*
 * Drives the platform settings screen through console actions: an empty hand opens it on a placed
 * block, its list shows every schematic, its buttons change that block's preview boxes, and the
 * settings stay with that block after Cancel.
 */
package com.ao531.easyplatform;

import static com.ao531.easyplatform.PlatformPreviewTest.boxes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlatformScreenTest {

    /**
     * Each line must appear somewhere in out, in any order; the failure message is built only when
     * one is missing and shows the whole output.
     */
    private static void assertShows(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), () -> "missing " + line + " in\n" + out);
        }
    }

    @Test
    void emptyHandOpensTheScreenWithEverySchematicAndAnItemOpensNothing() throws Exception {
        SchematicFiles.write(Game.schematics(), "p4_listed", 16, 1, 16, (x, y, z) -> "minecraft:bricks");
        // x 72 is in chunk 4, so the default area is chunks 3..5, the 48x48 the screen reports;
        // close first ends any screen left open on the shared game.
        Game.run("close", "/platform schematic reload", "place platform 72 64 8");
        assertEquals("nothing opened\nno screen open\n", Game.run("use 72 64 8 stone", "screen"));
        assertShows(Game.run("use 72 64 8", "screen", "close"), "opened PlatformConfigScreen",
                "text \"Platform Settings\"", "entry default \"Default\" (selected)",
                "entry builtin_classic_gray \"Classic Gray\"", "entry builtin_deepslate \"Deepslate\"",
                "entry p4_listed \"p4_listed\"", "Size: 48x48 (Default)", "[1] Clear Above: ON (active)",
                "text \"Clear Height: 20\"", "text \"Fill Depth: 5\"", "[6] Place Torches: ON (active)",
                "[7] Hollow: OFF (active)", "[8] Confirm (active)", "[9] Cancel (active)");
    }

    @Test
    void settingsChangeThePreviewAndAreKeptForThatBlockOnly() {
        Game.run("close", "place platform 136 64 8", "place platform 200 64 8", "use 136 64 8", "select builtin_classic_gray");
        assertEquals(List.of("box 128,63,0 .. 144,64,16 #FFDD00", "box 128,64,0 .. 144,84,16 #66AAFF",
                "box 128,58,0 .. 144,63,16 #FF6622"), boxes(Game.run("render"), 128, 0));

        // Clear Above off: no clear box, its height buttons inactive; on again: the height they left alone
        String off = Game.run("click 1", "click 3", "click 3", "screen", "render");
        // With Clear Above off both height buttons are inactive, so the two presses of [3] change
        // nothing and the height reads 0.
        assertShows(off, "[2] - (inactive)", "[3] + (inactive)", "text \"Clear Height: 0\"");
        assertEquals(2, boxes(off, 128, 0).size(), off);
        // Turned back on, the height is the 20 it had before, and one press of [3] makes it 21.
        assertShows(Game.run("click 1", "click 3", "screen"), "text \"Clear Height: 21\"", "[3] + (active)");

        Game.click(4, 6);
        String none = Game.run("screen", "render");
        assertShows(none, "text \"Fill Depth: 0\"");
        // Depth 0 drops the fill box, and the clear box now reaches 64 + 21 = 85.
        assertEquals(List.of("box 128,63,0 .. 144,64,16 #FFDD00", "box 128,64,0 .. 144,85,16 #66AAFF"), boxes(none, 128, 0));
        // From depth 0, Game.click(5, 101) ends at 100, so the fill box runs from 63 - 100 = -37
        // up to 63.
        Game.click(5, 101);
        assertShows(Game.run("screen", "render"), "text \"Fill Depth: 100\"", "box 128,-37,0 .. 144,63,16 #FF6622");
        assertShows(Game.run("click 4", "click 6", "click 7", "click 1", "screen"), "text \"Fill Depth: 99\"",
                "[6] Place Torches: OFF", "[7] Hollow: ON", "[1] Clear Above: OFF");

        // Cancel, then the same block shows them again and another block its defaults
        assertEquals("no screen open\n", Game.run("click 9", "screen"));
        assertShows(Game.run("use 136 64 8", "screen", "close"), "entry builtin_classic_gray \"Classic Gray\" (selected)",
                "[1] Clear Above: OFF", "[2] - (inactive)", "text \"Fill Depth: 99\"", "[6] Place Torches: OFF", "[7] Hollow: ON");
        assertShows(Game.run("use 200 64 8", "screen", "close"), "entry default \"Default\" (selected)",
                "[1] Clear Above: ON", "text \"Clear Height: 20\"", "text \"Fill Depth: 5\"", "[6] Place Torches: ON", "[7] Hollow: OFF");
    }
}
