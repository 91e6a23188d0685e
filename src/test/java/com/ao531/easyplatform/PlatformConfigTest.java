/*
 * Starts the game in a directory of its own whose config sets chunk radius 2, clear height 30 and
 * an out-of-range fill depth, then checks the preview boxes, the size line and a Default build.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class PlatformConfigTest {

    @Test
    void configReachesPreviewScreenAndDefaultBuild() throws Exception {
        Path dir = Path.of("c6-config").toAbsolutePath();
        Game.delete(dir);
        Files.createDirectories(dir.resolve("config"));
        // verticalDown out of range: the default 5 is used
        Files.writeString(dir.resolve("config/easyplatform-common.toml"),
                "horizontalChunkRadius = 2\nverticalUp = 30\nverticalDown = 500\n");

        // x 20008 lies in chunk 1250 (20008 / 16 = 1250.5); radius 2 gives chunks 1248..1252, so x
        // and z run from 1248 * 16 = 19968 to 1253 * 16 = 20048, 80 blocks.
        String out = Game.start(dir, "place platform 20008 64 20008", "render", "use 20008 64 20008", "screen",
                "click 8", "count 19968 63 19968 20047 63 20047");
        // 5x5 chunks around chunk 1250: x and z 19968 .. 20048
        assertTrue(out.contains("box 19968,63,19968 .. 20048,64,20048 #FFDD00"), out);
        // The clear box runs from 64 to 64 + 30 = 94, the verticalUp from the config.
        assertTrue(out.contains("box 19968,64,19968 .. 20048,94,20048 #66AAFF"), out);
        assertTrue(out.contains("box 19968,58,19968 .. 20048,63,20048 #FF6622"), out);
        assertTrue(out.contains("Size: 80x80 (Default)"), out);
        // Confirm with Default builds those 80x80 blocks
        String layer = out.substring(out.indexOf("> count"));
        assertTrue(out.contains("Platform generated successfully!") && !layer.contains("minecraft:air"), layer);
    }
}
