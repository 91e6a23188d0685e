// Stand-in for Minecraft 1.20.1's ResourceKey: a typed key naming a registry entry.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(String id) {
        return new ResourceKey<>(new ResourceLocation(id));
    }

    public ResourceLocation location() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
