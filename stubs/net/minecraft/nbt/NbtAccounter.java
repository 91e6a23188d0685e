// Stand-in for Minecraft 1.20.1's NbtAccounter: the most bytes a read may take.
package net.minecraft.nbt;

public class NbtAccounter {
    /**
     * Only holds the quota; the game's also counts bytes read.
     */
    final long quota;

    public NbtAccounter(long quota) {
        this.quota = quota;
    }
}
