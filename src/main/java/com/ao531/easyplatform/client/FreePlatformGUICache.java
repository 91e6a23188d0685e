package com.ao531.easyplatform.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Utility class to cache GUI settings per free platform position
 * This allows each platform block to remember its own GUI configuration settings
 * Includes schematic selection and dimension settings
 */
public class FreePlatformGUICache {

    /**
     * Data class to hold all GUI settings for a free platform
     */
    public static class GUISettings {
        /**
         * Public mutable fields. The screen copies them out and replaces whole objects rather than
         * editing them.
         */
        public String selectedSchematic;
        public int sizeX;
        public int sizeZ;
        public boolean clearAbove;
        public int clearHeight;
        public int fillDepth;
        public boolean placeTorches;
        public boolean hollow;

        public GUISettings(String selectedSchematic, int sizeX, int sizeZ, boolean clearAbove, int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
            this.selectedSchematic = selectedSchematic;
            this.sizeX = sizeX;
            this.sizeZ = sizeZ;
            this.clearAbove = clearAbove;
            this.clearHeight = clearHeight;
            this.fillDepth = fillDepth;
            this.placeTorches = placeTorches;
            this.hollow = hollow;
        }

        /**
         * Get default GUI settings
         */
        public static GUISettings createDefault() {
            // Same values as the screen's field initializers.
            return new GUISettings("free_builtin_gray", 17, 17, true, 20, 5, true, false);
        }
    }

    /**
     * Per-position settings held in memory only. The screen removes an entry after confirm.
     */
    private static final Map<BlockPos, GUISettings> settingsCache = new ConcurrentHashMap<>();

    /**
     * Save GUI settings for a specific platform position
     */
    public static void saveSettings(BlockPos pos, GUISettings settings) {
        settingsCache.put(pos.m_7949_(), settings);
    }

    /**
     * Retrieve GUI settings for a specific platform position
     * Returns default settings if none exist
     */
    public static GUISettings getSettings(BlockPos pos) {
        // The default is built on every call, even when an entry exists. It is never stored, so
        // hasSettings stays false until something saves.
        return settingsCache.getOrDefault(pos, GUISettings.createDefault());
    }

    /**
     * Remove cached settings for a specific platform position
     */
    public static void removeSettings(BlockPos pos) {
        settingsCache.remove(pos);
    }

    /**
     * Clear all cached settings
     */
    public static void clearAll() {
        settingsCache.clear();
    }

    /**
     * Check if settings exist for this position
     */
    public static boolean hasSettings(BlockPos pos) {
        return settingsCache.containsKey(pos);
    }
}
