/*
 * Checks across two separate game processes on one fresh directory that a schematic picked in the
 * platform screen stays active after restart. The first run builds with it and must write
 * config/platform_schematics.cfg, and the second run's list command must mark it with a check mark
 * and its size.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ActiveSchematicTest {

    @Test
    void schematicBuiltWithIsActiveAfterRestart() throws Exception {
        Path dir = Path.of("c6-active").toAbsolutePath();
        // Leftovers from an earlier run are deleted first, so the config file checked below can
        // only come from this build.
        Game.delete(dir);
        String first = Game.start(dir, "place platform 20008 64 20008", "use 20008 64 20008",
                "select builtin_classic_gray", "click 8");
        assertTrue(first.contains("Platform generated successfully!"), first);
        assertTrue(Files.exists(dir.resolve("config/platform_schematics.cfg")));

        String second = Game.start(dir, "/platform schematic list");
        assertTrue(second.contains("[chat]   builtin_classic_gray \u2713 (16x1x16)")
                && second.contains("[chat]   default (built-in)"), second);
    }
}
