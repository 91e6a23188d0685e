/*
 * Boots the shared game and checks what loading leaves behind. That is both blocks and their items
 * in the Forge registries, the channel's message types, the common config file with its default
 * radius and heights, the schematics folder, and the two built-ins in the list command.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.network.NetworkHandler;

import java.nio.file.Files;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void bootRegistersBlocksItemsMessagesConfigAndSchematics() throws Exception {
        Game.get();
        for (String name : new String[]{"platform", "free_platform"}) {
            assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(Platform.MODID, name)) != null, name);
            assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation(Platform.MODID, name)) != null, name);
        }
        // Six message types are registered on the channel, and adding or dropping a packet changes
        // this count.
        assertEquals(6, NetworkHandler.CHANNEL.getMessages().size());
        String config = Files.readString(Game.DIR.resolve("config/easyplatform-common.toml"));
        assertTrue(config.contains("horizontalChunkRadius = 1") && config.contains("verticalUp = 20")
                && config.contains("verticalDown = 5"), config);
        assertTrue(Files.isDirectory(Game.schematics()));
        String list = Game.run("/platform schematic list");
        assertTrue(list.contains("builtin_classic_gray (16x1x16)") && list.contains("builtin_deepslate (16x1x16)"), list);
    }
}
