// Stand-in for Forge 47's ModLoadingContext: the mod being constructed and the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) {
            throw new IllegalStateException("registerConfig called outside a mod's construction");
        }
        configs.add(new ModConfig(type, spec, activeModId));
    }

    // Loader: the mod about to be constructed
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    // Loader: loads each registered config from the config folder
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }
}
