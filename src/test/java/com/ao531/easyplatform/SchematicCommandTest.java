/*
 * Runs /platform schematic list and reload on the shared game and checks the chat lines they
 * print, writing schematic files of its own and deleting them in finally blocks so the folder is
 * left as found.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.blueprint.SchematicManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class SchematicCommandTest {

    /** The chat lines of what the actions printed, without the "[chat] " prefix. */
    private static List<String> chat(String out) {
        // "[chat] " is seven characters, hence substring(7).
        return out.lines().filter(l -> l.startsWith("[chat] ")).map(l -> l.substring(7)).toList();
    }

    @Test
    void listShowsEachSchematicWithItsSizeAndMarksTheActiveOne() throws Exception {
        Path file = SchematicFiles.write(Game.schematics(), "c6_list", 48, 1, 32, (x, y, z) -> "minecraft:bricks");
        try {
            Game.run("/platform schematic reload");
            // Which line carries the checkmark depends on what is active on the shared game, so
            // the name is read from the server's manager instead of assumed.
            String active = SchematicManager.get(ServerLifecycleHooks.getCurrentServer()).getActiveSchematicName();
            List<String> lines = chat(Game.run("/platform schematic list"));
            assertEquals("=== Available Schematics ===", lines.get(0), lines.toString());
            assertEquals("default".equals(active) ? "  default \u2713 (active)" : "  default (built-in)", lines.get(1));
            // Checked with contains, not by position, since only the header and the default line
            // have fixed places.
            for (String[] row : new String[][]{{"builtin_classic_gray", "16x1x16"}, {"builtin_deepslate", "16x1x16"},
                    {"c6_list", "48x1x32"}}) {
                String mark = row[0].equals(active) ? " \u2713" : "";
                assertTrue(lines.contains("  " + row[0] + mark + " (" + row[1] + ")"), row[0] + " in " + lines);
            }
            // Exactly one line carries the checkmark, whichever schematic is active.
            assertEquals(1, lines.stream().filter(l -> l.contains("\u2713")).count(), lines.toString());
            assertTrue(lines.get(lines.size() - 1).startsWith("Use '/platform schematic"), lines.toString());

            // typos list nothing and say so in chat
            List<String> typos = chat(Game.run("/platform schematic lst", "/platfrom"));
            // The unknown literal lst fails under platform, and <--[HERE] marks where parsing
            // stopped.
            assertEquals(List.of("Incorrect argument for command", "platform schematic lst<--[HERE]"), typos.subList(0, 2));
            assertTrue(typos.get(2).startsWith("Unknown") && typos.get(3).equals("platfrom<--[HERE]"), typos.toString());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void reloadCountsTheSchematicsAndThePlatformScreenFollows() throws Exception {
        int before = reloaded(Game.run("/platform schematic reload"));
        // the count is every schematic the list then shows: all lines but header, default and hint
        assertEquals(chat(Game.run("/platform schematic list")).size() - 3, before);

        // Written after the first count, so the next reload must report one more.
        Path file = SchematicFiles.write(Game.schematics(), "c6_reload", 32, 1, 32, (x, y, z) -> "minecraft:bricks");
        String out = Game.run("/platform schematic reload");
        assertEquals(List.of("Reloading schematics...", "\u2713 Reloaded " + (before + 1) + " schematic(s)"), chat(out));
        Game.run("place platform 20008 64 20008");
        try {
            assertTrue(Game.run("use 20008 64 20008", "screen", "close").contains("entry c6_reload "));

            Files.delete(file);
            assertEquals(before, reloaded(Game.run("/platform schematic reload")));
            String screen = Game.run("use 20008 64 20008", "screen", "close");
            assertTrue(screen.contains("entry builtin_deepslate ") && !screen.contains("c6_reload"), screen);
        } finally {
            // Runs even when an assertion fails, so neither the file nor the platform at 20008
            // reaches later tests.
            Files.deleteIfExists(file);
            Game.run("break 20008 64 20008");
        }
    }

    private static int reloaded(String out) {
        // The first chat line is "Reloading schematics..."; the count line comes second.
        String line = chat(out).get(1);
        assertTrue(line.matches("\u2713 Reloaded \\d+ schematic\\(s\\)"), line);
        // Split on spaces, the line gives the checkmark, "Reloaded", the number and
        // "schematic(s)", so index 2 is the count.
        return Integer.parseInt(line.split(" ")[2]);
    }
}
