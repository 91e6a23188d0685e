// Stand-in for Forge 47's FMLPaths: the game directory and its config folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    private Path path;

    public Path get() {
        if (path == null) {
            throw new IllegalStateException("FMLPaths." + name() + " used before FMLPaths.setup");
        }
        return path;
    }

    // Loader: sets the game directory; config/ inside it is created
    public static void setup(Path gameDir) {
        Path game = gameDir.toAbsolutePath().normalize();
        Path config = game.resolve("config");
        try {
            Files.createDirectories(config);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create " + config, e);
        }
        GAMEDIR.path = game;
        CONFIGDIR.path = config;
    }
}
