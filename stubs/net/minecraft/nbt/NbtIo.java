// Stand-in for Minecraft 1.20.1's NbtIo: reads and writes named root compounds (adventure-nbt's binary format).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTagIO;

public class NbtIo {
    /** Reads a named root compound, failing past the accounter's quota; gzip is the caller's to unwrap. */
    public static CompoundTag m_128934_(DataInput input, NbtAccounter accounter) throws IOException {
        return new CompoundTag(BinaryTagIO.reader(accounter.quota).read(input));
    }

    public static CompoundTag m_128928_(DataInput input) throws IOException {
        return new CompoundTag(BinaryTagIO.unlimitedReader().read(input));
    }

    /** Writes the compound as a named root, uncompressed. */
    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        BinaryTagIO.writer().write(tag.toBinary(), file.toPath(), BinaryTagIO.Compression.NONE);
    }
}
