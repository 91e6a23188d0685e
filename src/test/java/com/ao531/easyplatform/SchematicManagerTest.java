/*
 * Builds fresh SchematicManager instances on the shared game to check which names can become
 * active and how loading treats names that no longer exist; the active-schematic cfg is saved
 * before each test and written back, or removed, afterwards, and the test's schematic files are
 * deleted.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.blueprint.SchematicManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A manager of its own on the shared game directory; the active schematic file is put back afterwards. */
class SchematicManagerTest {
    private final Path cfg = Game.DIR.resolve("config/platform_schematics.cfg");
    /**
     * Null when no cfg existed, so restoring deletes the one a test created.
     */
    private byte[] savedCfg;

    @BeforeEach
    void keepCfg() throws Exception {
        Game.get();
        savedCfg = Files.exists(cfg) ? Files.readAllBytes(cfg) : null;
    }

    @AfterEach
    void restoreCfg() throws Exception {
        for (String name : new String[]{"c6_rule", "c6_gone", "builtin_c6_fake"}) {
            Files.deleteIfExists(Game.schematics().resolve(name + ".nbt"));
        }
        if (savedCfg != null) {
            Files.write(cfg, savedCfg);
        } else {
            Files.deleteIfExists(cfg);
        }
    }

    private static SchematicManager manager() {
        // A new manager each time, not the server's own from SchematicManager.get, so it loads the
        // files as they are at that moment.
        return new SchematicManager(ServerLifecycleHooks.getCurrentServer());
    }

    @Test
    void setActiveSchematicTakesDefaultBuiltInsAndLoadedCustomsOnly() throws Exception {
        SchematicFiles.write(Game.schematics(), "c6_rule", 16, 1, 16, (x, y, z) -> "minecraft:bricks");
        SchematicManager manager = manager();
        assertTrue(manager.setActiveSchematic("builtin_deepslate"));
        assertTrue(manager.setActiveSchematic("default"));
        assertTrue(manager.setActiveSchematic("c6_rule"));
        // Unknown customs, unknown builtin_ names and a blank name are refused, and the refusals
        // leave c6_rule active.
        assertFalse(manager.setActiveSchematic("c6_unknown"));
        assertFalse(manager.setActiveSchematic("builtin_c6_unknown"));
        assertFalse(manager.setActiveSchematic(" "));
        assertEquals("c6_rule", manager.getActiveSchematicName());
    }

    @Test
    void loadingFallsBackToDefaultForAGoneNameAndSkipsReservedFileNames() throws Exception {
        Path gone = SchematicFiles.write(Game.schematics(), "c6_gone", 16, 1, 16, (x, y, z) -> "minecraft:bricks");
        // A custom file whose name starts with builtin_ is not loaded, as the two asserts below
        // check.
        SchematicFiles.write(Game.schematics(), "builtin_c6_fake", 16, 1, 16, (x, y, z) -> "minecraft:bricks");
        SchematicManager manager = manager();
        assertNull(manager.getSchematicInfo("builtin_c6_fake"));
        assertFalse(manager.getAvailableSchematics().contains("builtin_c6_fake"));

        assertTrue(manager.setActiveSchematic("c6_gone"));
        // Deleting the active file and reloading turns the active name back to default.
        Files.delete(gone);
        manager.loadSchematics();
        assertEquals("default", manager.getActiveSchematicName());

        // a built-in name the mod no longer has
        CompoundTag tag = new CompoundTag();
        // A cfg naming a built-in that does not exist makes a new manager start on default.
        tag.m_128359_("active", "builtin_c6_fake");
        NbtIo.m_128955_(tag, cfg.toFile());
        assertEquals("default", manager().getActiveSchematicName());
    }
}
