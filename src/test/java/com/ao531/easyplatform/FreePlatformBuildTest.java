/*
 * Drives free platform builds either through the screen's numbered widgets or by sending a
 * FreePlatformGenerationPacket directly, then checks the placed blocks with count and block
 * queries. Count prints each block id with its number inside an inclusive box, so the totals add
 * up to box volumes: a 19x19 ring box around a 17x17 area holds 264 + 72 + 25 = 361 blocks. Direct
 * sends skip the screen's limits, so tests can reach sizes and depths the screen never offers and
 * check the server's own refusals. All tests share one booted game, so each works at its own
 * far-apart coordinates.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.FreePlatformGenerationPacket;
import com.ao531.easyplatform.network.NetworkHandler;

import java.nio.file.Files;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class FreePlatformBuildTest {

    /**
     * The box is two corners as six numbers, and the result is the game's printed tally.
     */
    static String count(String box) {
        return Game.run("count " + box);
    }

    /** Sends a build request as the screen does and returns what it printed. */
    static String send(int x, int z, String schematic, int sizeX, int sizeZ, int fillDepth, boolean torches, boolean hollow) {
        // Makes sure the shared game is booted before the send is run and its chat output
        // captured.
        Game.get();
        // The false and 20 stay the same for every send, and only size, fill depth, torches and
        // hollow come from the caller.
        return Main.capture(() -> NetworkHandler.sendToServer(new FreePlatformGenerationPacket(new BlockPos(x, 64, z),
                schematic, sizeX, sizeZ, false, 20, fillDepth, torches, hollow)));
    }

    @Test
    void confirmBuildsTheGrayFreeBuiltIn() {
        // Granite fills the columns at y 64..66, so the all-air count above proves the build
        // cleared it.
        Game.run("fill granite 10700 64 10100 10716 66 10116", "place free_platform 10700 64 10100 south",
                "use 10700 64 10100");
        // Widget 12 is Confirm, with the same numbering FreePlatformScreenTest uses.
        String chat = Game.click(12, 1);
        assertTrue(chat.contains("[chat] Free platform generated successfully!"), chat);
        // Markers at 0, 4, 8, 12, 16 from the corner, fill between, nothing beyond the 17x17
        assertEquals("264 minecraft:smooth_stone\n72 minecraft:air\n25 minecraft:stone_bricks\n",
                count("10699 63 10099 10717 63 10117"));
        // Offsets 4 and 12 from the corner land on markers, offset 3 is fill, and both far corners
        // carry markers.
        assertEquals("minecraft:stone_bricks\nminecraft:smooth_stone\nminecraft:stone_bricks\nminecraft:stone_bricks\n",
                Game.run("block 10704 63 10112", "block 10703 63 10112", "block 10716 63 10116", "block 10700 63 10100"));
        // Fill depth 5 puts stone at y 58..62 under the y 63 layer: 17 * 17 * 5 = 1445.
        assertEquals("1445 minecraft:stone\n", count("10700 58 10100 10716 62 10116"));
        // Just below the fill, y 57 is untouched, so filling stops at the set depth.
        assertEquals("289 minecraft:air\n", count("10700 57 10100 10716 57 10116"));
        // Cleared above; torches every 8 blocks and along the edges 2 in, every 4
        assertEquals("5759 minecraft:air\n20 minecraft:torch\n1 easyplatform:free_platform[facing=north]\n",
                count("10700 64 10100 10716 83 10116"));
        // 10708,10108 is 8 from the corner on both axes. 10702 and 10714 lie two in from the west
        // and east edges, at z offsets 6 and 10.
        assertEquals("minecraft:torch\nminecraft:torch\nminecraft:torch\n",
                Game.run("block 10708 64 10108", "block 10702 64 10106", "block 10714 64 10110"));
    }

    @Test
    void otherSizeAndFacingSpreadFromItsCornerAndTheBlockGoesAfter100Ticks() {
        // Block facing west: the corner is 29 blocks toward -z; a granite block stands on a torch spot
        Game.run("place free_platform 10700 64 10400 east", "fill granite 10708 64 10379 10708 64 10379",
                "use 10700 64 10400");
        // Clear Above goes off, Size X drops from 17 to 9 and Size Z rises to 30, then Confirm,
        // giving the area x 10700..10708, z 10371..10400.
        Game.click(5, 1);
        Game.click(1, 8);
        Game.click(4, 13);
        Game.click(12, 1);
        // The 11x32 box rings the 9x30 area: 270 area blocks plus 82 untouched air.
        assertEquals("246 minecraft:smooth_stone\n82 minecraft:air\n24 minecraft:stone_bricks\n",
                count("10699 63 10370 10709 63 10401"));
        // The far corner 10371 gets a marker, but 10400 sits 29 from it, off the 4-step, so it is
        // plain smooth stone.
        assertEquals("minecraft:stone_bricks\nminecraft:smooth_stone\n",
                Game.run("block 10700 63 10371", "block 10700 63 10400"));
        // Clear Above off keeps the granite; no torch on it
        assertEquals("245 minecraft:air\n23 minecraft:torch\n1 easyplatform:free_platform[facing=west]\n1 minecraft:granite\n",
                count("10700 64 10371 10708 64 10400"));
        // Ticking 99 and then one more pins the block's removal to exactly the 100th tick.
        Game.run("tick 99");
        assertEquals("easyplatform:free_platform[facing=west]\n", Game.run("block 10700 64 10400"));
        Game.run("tick");
        assertEquals("minecraft:air\n", Game.run("block 10700 64 10400"));
    }

    @Test
    void theServerSpreadsTheAreaFromTheCornerOfEachFacing() {
        // 2x3 gray areas: the one marker sits on the corner
        String[][] cases = {
                {"10700", "south", "10700 63 10700", "10701 63 10702"},
                {"10720", "north", "10699 63 10718", "10700 63 10720"},
                {"10740", "west", "10699 63 10740", "10700 63 10742"},
                {"10760", "east", "10700 63 10758", "10701 63 10760"}};
        // Each send is 2x3, so a 6-block box holding 5 smooth stone and 1 marker shows the whole
        // area lies on the side that facing picks, with its marker corner at c[2].
        for (String[] c : cases) {
            Game.run("place free_platform 10700 64 " + c[0] + " " + c[1]);
            send(10700, Integer.parseInt(c[0]), "free_builtin_gray", 2, 3, 0, false, false);
            assertEquals("5 minecraft:smooth_stone\n1 minecraft:stone_bricks\n", count(c[2] + " " + c[3]), "placed facing " + c[1]);
            assertEquals("minecraft:stone_bricks\n", Game.run("block " + c[2]), "placed facing " + c[1]);
        }
    }

    @Test
    void aCustomSchematicLeavesSmoothStoneWhereItDoesNotReach() throws Exception {
        SchematicFiles.write(Game.schematics(), "f5_check", 10, 1, 10,
                (x, y, z) -> (x + z) % 2 == 0 ? "minecraft:bricks" : "minecraft:oak_planks");
        Game.run("/platform schematic reload", "place free_platform 11000 64 10100 south", "use 11000 64 10100",
                "select f5_check");
        // Selecting f5_check sets the size to 10x10. Ten Size X presses and two Size Z presses
        // make it 20x12, larger than the schematic.
        Game.click(2, 10);
        Game.click(4, 2);
        Game.click(12, 1);
        // The 10x10 schematic is laid once from the corner, split evenly by the parity of x + z.
        assertEquals("50 minecraft:bricks\n50 minecraft:oak_planks\n", count("11000 63 10100 11009 63 10109"));
        // The rest of the 240-block area, 140 blocks, is smooth stone, with 68 untouched air in
        // the ring around it.
        assertEquals("140 minecraft:smooth_stone\n68 minecraft:air\n50 minecraft:bricks\n50 minecraft:oak_planks\n",
                count("10999 63 10099 11020 63 10112"));
    }

    @Test
    void aSchematicTheServerNoLongerKnowsBuildsSmoothStone() throws Exception {
        var file = SchematicFiles.write(Game.schematics(), "f5_gone", 5, 1, 5, (x, y, z) -> "minecraft:bricks");
        Game.run("/platform schematic reload", "place free_platform 11000 64 10400 south", "use 11000 64 10400",
                "select f5_gone");
        Files.delete(file);
        Game.run("/platform schematic reload");
        // The screen still holds the selected name, but the server has reloaded without that file.
        Game.click(12, 1);
        // All 25 area blocks are plain smooth stone, with not even a corner marker.
        assertEquals("25 minecraft:smooth_stone\n24 minecraft:air\n", count("10999 63 10399 11005 63 10405"));
    }

    @Test
    void hollowKeepsStoneWallsAndLightsTheInside() {
        Game.run("place free_platform 11000 64 10700 south", "use 11000 64 10700");
        Game.click(11, 1);
        Game.click(12, 1);
        // Three hollow layers under the surface, walls at the area's edge, torches every 6 on the lowest
        assertEquals("450 minecraft:air\n128 minecraft:stone\n", count("11000 61 10700 11016 62 10716"));
        // Torches at offsets 0, 6 and 12 from the inner corner on both axes give 3 x 3 = 9.
        assertEquals("216 minecraft:air\n64 minecraft:stone\n9 minecraft:torch\n", count("11000 60 10700 11016 60 10716"));
        assertEquals("minecraft:torch\nminecraft:torch\n", Game.run("block 11001 60 10701", "block 11013 60 10707"));
        assertEquals("578 minecraft:stone\n", count("11000 58 10700 11016 59 10716"));
        // Under 4 deep there is no room for a hollow: solid stone
        Game.run("place free_platform 11000 64 11000 south");
        // Depth 3 has to be sent directly, because the screen starts at 5.
        send(11000, 11000, "free_builtin_gray", 17, 17, 3, true, true);
        // 17 * 17 * 3 = 867, all stone.
        assertEquals("867 minecraft:stone\n", count("11000 60 11000 11016 62 11016"));
    }

    @Test
    void aSizeOutOfRangeIsRefused() {
        Game.run("place free_platform 11300 64 10100 south");
        // Each axis is tried below range with 0 and above it with 300 or 257.
        for (int[] size : new int[][]{{0, 17}, {17, 0}, {300, 17}, {17, 257}}) {
            String chat = send(11300, 10100, "free_builtin_gray", size[0], size[1], 5, true, false);
            assertTrue(chat.contains("[chat] Error: Invalid size! Must be 1-256"), chat);
        }
        String chat = send(11300, 10100, "free_builtin_gray", 17, 17, 101, true, false);
        assertTrue(chat.contains("[chat] Error: Invalid clear height or fill depth! Must be 0-100"), chat);
        // After every refusal the block still stands, and the 17x17x6 box below it is all air:
        // 1734, so nothing was built.
        assertEquals("easyplatform:free_platform[facing=north]\n", Game.run("block 11300 64 10100"));
        assertEquals("1734 minecraft:air\n", count("11300 58 10100 11316 63 10116"));
        // 256 is still in range
        Game.run("place free_platform 11300 64 10400 south");
        send(11300, 10400, "free_builtin_gray", 256, 1, 0, false, false);
        // A 256x1 strip gets markers every 4, 64 of them at offsets 0..252, and the other 192
        // blocks are smooth stone.
        assertEquals("192 minecraft:smooth_stone\n64 minecraft:stone_bricks\n", count("11300 63 10400 11555 63 10400"));
    }
}
