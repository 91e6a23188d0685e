package com.ao531.easyplatform;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * The game stand-in booted once per test JVM through its start, and the player's actions on it
 */
public final class Game {
    /**
     * Shared by all tests in the JVM; it is wiped only on the first get().
     */
    public static final Path DIR = Path.of("test-game").toAbsolutePath();
    private static Main main;

    public static synchronized Main get() {
        if (main == null) {
            try {
                delete(DIR);
                // main stays null if boot throws, so the next call tries again.
                main = Main.boot(DIR);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return main;
    }

    /** Runs the actions, one a line, and returns what they printed. */
    public static String run(String... actions) {
        StringBuilder out = new StringBuilder();
        for (String action : actions) {
            out.append(get().run(action));
        }
        return out.toString();
    }

    /** Clicks widget n of the open screen that many times. */
    public static String click(int widget, int times) {
        // Zero times sends no action and returns "".
        return run(Collections.nCopies(times, "click " + widget).toArray(String[]::new));
    }

    /** Starts the game in another JVM on that game directory, feeds it the actions and returns all it printed. */
    public static String start(Path dir, String... actions) throws Exception {
        // Uses the same java binary and class path as this JVM, running Main on dir.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), dir.toString())
                .redirectErrorStream(true).start();
        // quit is appended so the child ends after the actions once stdin is closed.
        process.getOutputStream().write((String.join("\n", actions) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Output is read to the end before waitFor, so the child never blocks on a full pipe; the
        // result of the wait is not checked.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    public static Path schematics() {
        get();
        return DIR.resolve("schematics").resolve("plat");
    }

    public static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes entries before the directories that hold them.
                files.sorted(Comparator.reverseOrder()).forEach(file -> {
                    try {
                        Files.delete(file);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }
    }
}
