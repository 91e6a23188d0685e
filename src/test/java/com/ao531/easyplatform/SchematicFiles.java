/*
 * Builds a structure tag in memory (a size, a palette of block ids and one entry per placed block
 * pointing into that palette) and writes it gzipped as name.nbt in the given folder, creating the
 * folder if needed.
 */
package com.ao531.easyplatform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/** Writes structure files as the game's structure block saves them (gzip, named NBT). */
final class SchematicFiles {
    /** The block id at (x, y, z) of the structure; null leaves that spot out. */
    interface BlockAt {
        String id(int x, int y, int z);
    }

    static Path write(Path dir, String name, int sizeX, int sizeY, int sizeZ, BlockAt blockAt) throws IOException {
        List<String> palette = new ArrayList<>();
        List<BinaryTag> blocks = new ArrayList<>();
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                // x varies fastest, then z, then y, so blocks are listed layer by layer.
                for (int x = 0; x < sizeX; x++) {
                    String id = blockAt.id(x, y, z);
                    // A null id leaves no block entry, though the size still counts that spot.
                    if (id == null) {
                        continue;
                    }
                    // The palette keeps ids in first-seen order without duplicates; a structure of
                    // bricks only has one entry, and every block's state is 0.
                    if (!palette.contains(id)) {
                        palette.add(id);
                    }
                    blocks.add(CompoundBinaryTag.builder().put("pos", ints(x, y, z)).putInt("state", palette.indexOf(id)).build());
                }
            }
        }
        List<BinaryTag> states = new ArrayList<>();
        // Each palette entry carries only a Name, so every block is written without block-state
        // properties.
        palette.forEach(id -> states.add(CompoundBinaryTag.builder().put("Name", StringBinaryTag.stringBinaryTag(id)).build()));
        CompoundBinaryTag root = CompoundBinaryTag.builder()
                .put("size", ints(sizeX, sizeY, sizeZ))
                .put("palette", ListBinaryTag.listBinaryTag(BinaryTagTypes.COMPOUND, states))
                .put("blocks", ListBinaryTag.listBinaryTag(BinaryTagTypes.COMPOUND, blocks))
                .put("entities", ListBinaryTag.empty())
                .putInt("DataVersion", 3465)
                .build();
        Files.createDirectories(dir);
        Path file = dir.resolve(name + ".nbt");
        BinaryTagIO.writer().write(root, file, BinaryTagIO.Compression.GZIP);
        return file;
    }

    /**
     * Turns the values into an NBT list of ints, the form both size and pos use.
     */
    private static ListBinaryTag ints(int... values) {
        List<BinaryTag> list = new ArrayList<>();
        for (int v : values) {
            list.add(IntBinaryTag.intBinaryTag(v));
        }
        return ListBinaryTag.listBinaryTag(BinaryTagTypes.INT, list);
    }
}
