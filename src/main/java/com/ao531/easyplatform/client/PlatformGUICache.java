package com.ao531.easyplatform.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Cache for storing GUI settings per platform position
 * Settings are lost when the game closes (not persisted between sessions)
 */
public class PlatformGUICache {

    /**
     * GUI settings stored for a specific platform
     */
    public static class GUISettings {
        public String selectedSchematic;
        public boolean clearAbove;
        public int clearHeight;
        public int fillDepth;
        public boolean placeTorches;
        public boolean hollow;

        public GUISettings(String schematic, boolean clearAbove, int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
            this.selectedSchematic = schematic;
            this.clearAbove = clearAbove;
            this.clearHeight = clearHeight;
            this.fillDepth = fillDepth;
            this.placeTorches = placeTorches;
            this.hollow = hollow;
        }

        public static GUISettings createDefault() {
            // These values match the screen's field initializers.
            return new GUISettings("default", true, 20, 5, true, false);
        }
    }

    // Cache for platform GUI settings
    private static final Map<BlockPos, GUISettings> settingsCache = new ConcurrentHashMap<>();

    /**
     * Save settings for a platform position
     */
    public static void saveSettings(BlockPos pos, GUISettings settings) {
        // Stored under pos.m_7949_(). getSettings, removeSettings and hasSettings look up pos as
        // given.
        settingsCache.put(pos.m_7949_(), settings);
    }

    /**
     * Get cached settings for a platform position, or default settings if not cached
     */
    public static GUISettings getSettings(BlockPos pos) {
        // On a miss, a new default is built but not stored, so hasSettings stays false.
        return settingsCache.getOrDefault(pos, GUISettings.createDefault());
    }

    /**
     * Remove cached settings for a platform position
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
     * Check if settings exist for a position
     */
    public static boolean hasSettings(BlockPos pos) {
        return settingsCache.containsKey(pos);
    }
}
