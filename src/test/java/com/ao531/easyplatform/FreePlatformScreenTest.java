/*
 * Opens the free platform screen with an empty hand and reads it back through the screen command,
 * which prints each widget's text, a bracketed number and whether it is active. Widgets are
 * clicked by that number: 1 and 2 lower and raise Size X, 3 and 4 Size Z, 5 toggles Clear Above, 6
 * and 7 are the - and + it disables, 8 lowers fill depth, 10 toggles torches, 11 toggles hollow
 * and 13 is Cancel. Settings outlive Cancel and show up in the render output.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FreePlatformScreenTest {

    @Test
    void emptyHandOpensTheFreeScreenWithFreeBuiltInsAndFlatSchematics() throws Exception {
        SchematicFiles.write(Game.schematics(), "f5_flat", 10, 1, 10, (x, y, z) -> "minecraft:bricks");
        SchematicFiles.write(Game.schematics(), "f5_tall", 10, 2, 10, (x, y, z) -> "minecraft:bricks");
        Game.run("/platform schematic reload", "place free_platform 10400 64 10100 south");
        // With stone held, using the block opens nothing; only an empty hand does.
        assertEquals("nothing opened\n", Game.run("use 10400 64 10100 stone"));
        assertEquals("opened FreePlatformConfigScreen\n", Game.run("use 10400 64 10100"));
        String screen = Game.run("screen");
        Game.run("close");
        for (String line : new String[]{"text \"Free Platform Settings\"", "entry free_builtin_gray \"Gray\" (selected)",
                "entry free_builtin_deepslate \"Deepslate\"", "entry f5_flat \"f5_flat\"", "text \"Size X: 17\"",
                "text \"Size Z: 17\"", "Clear Above: ON (active)", "text \"Clear Height: 20\"", "text \"Fill Depth: 5\"",
                "Place Torches: ON (active)", "Hollow: OFF (active)", "Confirm (active)", "Cancel (active)"}) {
            assertTrue(screen.contains(line), line + " missing from\n" + screen);
        }
        // f5_tall is two layers high, so only one-layer schematics are offered.
        assertFalse(screen.contains("f5_tall"), screen);
    }

    @Test
    void settingsChangeThePreviewAndCancelKeepsThem() {
        Game.run("place free_platform 10400 64 10400 south", "use 10400 64 10400");
        // Size X - and Size Z +
        Game.click(1, 1);
        Game.click(4, 1);
        // Size 16x18 moves the max corner to 10416 and 10418.
        assertTrue(Game.run("render").contains("box 10400,63,10400 .. 10416,64,10418 #FFDD00"));
        // Clear Above off, fill depth -, torches off, hollow on, then Cancel
        for (int widget : new int[]{5, 8, 10, 11, 13}) {
            Game.click(widget, 1);
        }
        assertEquals("no screen open\n", Game.run("screen"));
        String render = Game.run("render");
        // Fill depth 5 lowered once gives 4: y 59 up to 63.
        assertTrue(render.contains("box 10400,59,10400 .. 10416,63,10418 #FF6622"), render);
        assertFalse(render.contains("box 10400,64,10400"), "clear box shown with Clear Above off\n" + render);
        Game.run("use 10400 64 10400");
        String screen = Game.run("screen");
        Game.run("close");
        for (String line : new String[]{"Size X: 16", "Size Z: 18", "Clear Above: OFF", "[6] - (inactive)",
                "[7] + (inactive)", "Fill Depth: 4", "Place Torches: OFF", "Hollow: ON"}) {
            assertTrue(screen.contains(line), line + " missing from\n" + screen);
        }
    }

    @Test
    void sizeStopsAt1And256AndASchematicSetsItsOwnSize() throws Exception {
        SchematicFiles.write(Game.schematics(), "f5_small", 3, 1, 7, (x, y, z) -> "minecraft:bricks");
        Game.run("/platform schematic reload", "place free_platform 10400 64 10700 south", "use 10400 64 10700");
        // Presses past a limit stop there: 20 presses from 17 bottom out at 1, and 250 from 17 top
        // out at 256.
        Game.click(1, 20);
        Game.click(4, 250);
        String screen = Game.run("screen");
        assertTrue(screen.contains("Size X: 1\"") && screen.contains("Size Z: 256\""), screen);
        // A 1x256 area ends at x 10401 and z 10956, exclusive.
        assertTrue(Game.run("render").contains("box 10400,63,10700 .. 10401,64,10956 #FFDD00"));
        Game.click(2, 300);
        Game.click(3, 300);
        screen = Game.run("screen");
        assertTrue(screen.contains("Size X: 256\"") && screen.contains("Size Z: 1\""), screen);
        // Selecting f5_small replaces both sizes with its own 3x7.
        Game.run("select f5_small");
        screen = Game.run("screen", "close");
        assertTrue(screen.contains("Size X: 3\"") && screen.contains("Size Z: 7\""), screen);
    }
}
