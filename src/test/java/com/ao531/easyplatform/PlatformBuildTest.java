/*
 * Builds chunk-aligned platforms through the platform screen and checks the blocks with count and
 * block queries. Each build places a block at (x, 64, 8), so with the default radius 1 the area is
 * the 3x3 chunks around chunk x >> 4. That is 48 blocks from (x >> 4) * 16 - 16 on x, and z
 * -16..31. Widgets are clicked by number: 1 turns Clear Above off, 4 lowers fill depth, 7 toggles
 * hollow and 8 confirms.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlatformBuildTest {

    @BeforeAll
    static void writeSchematics() throws Exception {
        // 48x48 is three chunks, exactly the default 3x3 area.
        SchematicFiles.write(Game.schematics(), "p4_Grid48", 48, 1, 48,
                (x, y, z) -> (x + z) % 2 == 0 ? "minecraft:oak_planks" : "minecraft:bricks");
        SchematicFiles.write(Game.schematics(), "p4_s32", 32, 1, 32, (x, y, z) -> "minecraft:deepslate_bricks");
        // only the size matters for these
        int[][] sizes = {{32, 1, 16}, {24, 1, 24}, {16, 2, 16}, {208, 1, 208}};
        String[] names = {"p4_rect", "p4_odd", "p4_tall", "p4_huge"};
        for (int i = 0; i < sizes.length; i++) {
            SchematicFiles.write(Game.schematics(), names[i], sizes[i][0], sizes[i][1], sizes[i][2],
                    (x, y, z) -> x + y + z == 0 ? "minecraft:bricks" : null);
        }
        // Reloads so the server knows the new files before any test selects them.
        Game.run("/platform schematic reload");
    }

    /** Places a platform at (x, 64, 8), opens its screen, performs the actions there and confirms. */
    private static String build(int x, String... actions) {
        // Closing first keeps a screen left open by an earlier test from taking these actions.
        Game.run("close", "place platform " + x + " 64 8", "use " + x + " 64 8");
        Game.run(actions);
        return Game.run("click 8");
    }

    private static String count(int x1, int y1, int z1, int x2, int y2, int z2) {
        return Game.run("count " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2);
    }

    @Test
    void confirmBuildsTheDefaultPatternWithFillClearingAndTorches() {
        assertTrue(build(264).contains("[chat] Platform generated successfully!"));
        // chunks 15..17 on x, -1..1 on z: x 240..287, z -16..31
        String surface = count(240, 63, -16, 287, 63, 31);
        // Each chunk's edge ring is 60 blocks, and 9 chunks give 540.
        assertTrue(surface.lines().toList().contains("540 minecraft:deepslate_tiles") && !surface.contains("air"), surface);
        // all 540 border blocks are the chunk edges: no chunk's inside has one
        for (int cx = 240; cx < 288; cx += 16) {
            for (int cz = -16; cz < 32; cz += 16) {
                String inside = count(cx + 1, 63, cz + 1, cx + 14, 63, cz + 14);
                assertFalse(inside.contains("deepslate_tiles") || inside.contains("air"), inside);
            }
        }
        // 48 * 48 * 5 = 11520 stone under the layer.
        assertEquals("11520 minecraft:stone\n", count(240, 58, -16, 287, 62, 31));
        // the block stands on a torch spot until its effect removes it
        assertEquals("2225 minecraft:air\n78 minecraft:torch\n1 easyplatform:platform\n", count(240, 64, -16, 287, 64, 31));
        // Clearing reaches y 83: 48 * 48 * 19 = 43776 air from y 65 up.
        assertEquals("43776 minecraft:air\n", count(240, 65, -16, 287, 83, 31));
    }

    @Test
    void builtInDesignsAndACustomSchematicLayTheirBlocks() {
        build(328, "select builtin_classic_gray");
        // one chunk (320..335, 0..15): outer frame, inner frame, fill; stone below it; nothing around it
        assertEquals("12288 minecraft:air\n1280 minecraft:stone\n144 minecraft:smooth_stone\n60 minecraft:stone_bricks\n"
                + "52 minecraft:polished_andesite\n", count(304, 58, -16, 351, 63, 31));
        // The outer frame row at z 0 is 16 stone bricks.
        assertEquals("16 minecraft:stone_bricks\n", count(320, 63, 0, 335, 63, 0));
        // The inner frame one block in is 14 andesite.
        assertEquals("14 minecraft:polished_andesite\n", count(321, 63, 1, 334, 63, 1));

        build(392, "select builtin_deepslate");
        assertEquals("144 minecraft:deepslate_tiles\n60 minecraft:deepslate_bricks\n52 minecraft:polished_deepslate\n",
                count(384, 63, 0, 399, 63, 15));

        // the custom schematic from the corner of chunks 27..29, -1..1; bedrock in its way stays
        build(456, "fill minecraft:bedrock 470 63 10 470 63 10", "select p4_Grid48");
        // The bedrock takes the place of one oak plank, since (470 - 432) + (10 + 16) is even.
        assertEquals("1152 minecraft:bricks\n1151 minecraft:oak_planks\n1 minecraft:bedrock\n", count(432, 63, -16, 479, 63, 31));
        // The pattern counts from corner 432,-16: an even offset sum is oak and an odd one is
        // bricks, and the far corner at 94 is oak.
        assertEquals("minecraft:oak_planks\nminecraft:bricks\nminecraft:oak_planks\n",
                Game.run("block 432 63 -16", "block 433 63 -16", "block 479 63 31"));
    }

    @Test
    void hollowLeavesThreeLayersInsideStoneWallsFromDepthFourWithTorchesSpaced() {
        build(520, "click 7");
        // chunks 30..32: x 496..543, z -16..31; the walls are the outer edge only
        assertEquals("6284 minecraft:air\n564 minecraft:stone\n64 minecraft:torch\n", count(496, 60, -16, 543, 62, 31));
        assertEquals("6284 minecraft:air\n64 minecraft:torch\n", count(497, 60, -15, 542, 62, 30));
        // Below the hollow, y 58..59 stays solid: 48 * 48 * 2.
        assertEquals("4608 minecraft:stone\n", count(496, 58, -16, 543, 59, 31));
        // hollow torches every 6 from the inner corner at y 60; surface torches every 8 from the corner
        // and every 4 two blocks in from the edge
        assertEquals("minecraft:torch\nminecraft:torch\nminecraft:torch\nminecraft:air\n",
                Game.run("block 497 60 -15", "block 503 60 -15", "block 539 60 27", "block 498 60 -15"));
        assertEquals("minecraft:torch\nminecraft:torch\nminecraft:torch\nminecraft:air\n",
                Game.run("block 496 64 -16", "block 504 64 -16", "block 498 64 -14", "block 497 64 -16"));
        assertEquals("2225 minecraft:air\n78 minecraft:torch\n1 easyplatform:platform\n", count(496, 64, -16, 543, 64, 31));

        // depth 3 is too shallow for a hollow: solid stone, no torches below
        build(584, "click 4", "click 4", "click 7");
        assertEquals("6912 minecraft:stone\n2304 minecraft:air\n", count(560, 59, -16, 607, 62, 31));
    }

    @Test
    void bedrockIsKeptInTheFillThePlatformLayerAndTheClearing() {
        Game.run("fill minecraft:bedrock 652 58 8 652 70 8");
        build(648);
        // All 13 bedrock blocks, in the fill, the layer and the clearing, stay in place.
        assertEquals("13 minecraft:bedrock\n", count(652, 58, 8, 652, 70, 8));
    }

    @Test
    void withClearAboveOffTheBlockStandsUntilTick100() {
        // The stone stands inside the clearing height, so it only survives because Clear Above is
        // off.
        Game.run("place stone 716 70 8");
        build(712, "click 1");
        assertEquals("easyplatform:platform\nminecraft:stone\n", Game.run("block 712 64 8", "block 716 70 8"));
        assertTrue(Game.run("tick 99", "block 712 64 8").endsWith("easyplatform:platform\n"));
        assertTrue(Game.run("tick", "block 712 64 8").endsWith("minecraft:air\n"));
    }

    @Test
    void refusesSchematicsOfTheWrongShapeAndFallsBackWhenTheRadiusDoesNotFit() {
        Object[][] refusals = {
                {776, "p4_rect", "[chat] Error: Schematic must be square!"},
                {840, "p4_odd", "[chat] Error: Schematic size must be multiple of 16!"},
                {904, "p4_tall", "[chat] Error: Schematic height must be 1! Current: 2"},
                {968, "p4_huge", "[chat] Error: Schematic size exceeds limit! Max: 11x11 chunks"}};
        for (Object[] refusal : refusals) {
            int x = (int) refusal[0];
            assertEquals(refusal[2] + "\n", build(x, "select " + refusal[1]));
            // The 3x3 area starts one chunk before the block's chunk.
            int minX = (x >> 4) * 16 - 16;
            // The 48x27x48 box holds 62208 blocks, all air but the block, so nothing was built.
            assertEquals("62207 minecraft:air\n1 easyplatform:platform\n", count(minX, 58, -16, minX + 47, 84, 31));
        }

        // a clear height or fill depth the screen cannot give
        Game.run("place platform 1096 64 8");
        assertEquals("[chat] Error: Invalid clear height or fill depth! Must be 0-100\n", Main.capture(() -> NetworkHandler.sendToServer(
                new PlatformGenerationPacket(new BlockPos(1096, 64, 8), "default", true, 20, 101, false, false))));
        // The refusal leaves the whole area untouched too.
        assertEquals("62207 minecraft:air\n1 easyplatform:platform\n", count(1072, 58, -16, 1119, 84, 31));

        // 32x32 gives radius 0, which needs 16x16: the default pattern on the one chunk, and a notice
        assertEquals(List.of("[chat] Schematic 'p4_s32' is invalid: incorrect size (expected 16x16, got 32x32). "
                        + "Built with the default pattern instead.", "[chat] Platform generated successfully!"),
                build(1032, "select p4_s32").lines().toList());
        // Only chunk 64 (x 1024..1039) is built. Its 60 edge blocks are the default pattern's
        // tiles, with none of the schematic's deepslate bricks.
        String surface = count(1024, 63, 0, 1039, 63, 15);
        assertTrue(surface.contains("60 minecraft:deepslate_tiles") && !surface.contains("deepslate_bricks")
                && !surface.contains("air"), surface);
    }
}
