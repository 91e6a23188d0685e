package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlatformPreviewTest {

    /** The boxes of one frame whose corner is at (x, z): the border of one block among everyone's. */
    static List<String> boxes(String render, int x, int z) {
        // Any y at this exact corner, so other blocks' boxes left in the shared game don't match.
        return render.lines().filter(line -> line.matches("box " + x + ",-?\\d+," + z + " \\.\\..*")).toList();
    }

    @Test
    void placingShowsTheThreeBoxesAndBreakingRemovesThem() {
        String shown = Game.run("place platform 8 64 8", "render");
        // The block at 8,64,8 is in chunk 0; radius 1 gives -16 to 32, with the end exclusive.
        assertEquals(List.of("box -16,63,-16 .. 32,64,32 #FFDD00", "box -16,64,-16 .. 32,84,32 #66AAFF",
                "box -16,58,-16 .. 32,63,32 #FF6622"), boxes(shown, -16, -16), shown);
        assertEquals(List.of(), boxes(Game.run("break 8 64 8", "render"), -16, -16));
    }

    @Test
    void boxesCoverTheBlocksChunksAndTheBuildFillsExactlyThem() {
        // 1039 is the last block of chunk 64: the area is chunks 63..65, x and z 1008..1055
        Game.run("close", "fill stone 1007 83 1007 1056 84 1056", "place platform 1039 64 1039");
        assertEquals(List.of("box 1008,63,1008 .. 1056,64,1056 #FFDD00", "box 1008,64,1008 .. 1056,84,1056 #66AAFF",
                "box 1008,58,1008 .. 1056,63,1056 #FF6622"), boxes(Game.run("render"), 1008, 1008));
        assertTrue(Game.run("use 1039 64 1039", "click 8").contains("[chat] Platform generated successfully!"));

        // one block wider on each side: the surface, the clearing and the fill stop at the boxes' edges
        String surface = Game.run("count 1007 63 1007 1056 63 1056");
        // The 50x50 count is 2500: the 2304 inside and a 196-block ring that stays air.
        assertTrue(surface.lines().toList().containsAll(List.of("540 minecraft:deepslate_tiles", "196 minecraft:air")), surface);
        // The inside is cleared to air at y 83, and the ring keeps its stone.
        assertEquals("2304 minecraft:air\n196 minecraft:stone\n", Game.run("count 1007 83 1007 1056 83 1056"));
        assertEquals("2500 minecraft:stone\n", Game.run("count 1007 84 1007 1056 84 1056"));
        assertEquals("11520 minecraft:stone\n", Game.run("count 1008 58 1008 1055 62 1055"));
        String fill = Game.run("count 1007 57 1007 1056 62 1056");
        // y 57 and the ring stay air: 50 x 50 x 6 - 11520 = 3480.
        assertEquals(List.of("11520 minecraft:stone", "3480 minecraft:air"), fill.lines().toList());
        assertFalse(Game.run("render").contains("box 1008,"), "the preview goes on confirm");
    }
}
