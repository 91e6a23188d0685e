// Stand-in for Minecraft 1.20.1's Direction (the horizontal ones the mod uses).
package net.minecraft.core;

public enum Direction {
    NORTH("north"),
    SOUTH("south"),
    WEST("west"),
    EAST("east");

    private final String name;

    Direction(String name) {
        this.name = name;
    }

    public Direction m_122424_() {
        return switch (this) {
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public String getSerializedName() {
        return name;
    }
}
