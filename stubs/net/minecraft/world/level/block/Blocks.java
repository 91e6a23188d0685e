// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod names, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Air is a plain Block here, where vanilla makes it an AirBlock.
     */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60955_()));
    public static final Block f_50081_ = register("torch", new TorchBlock(BlockBehaviour.Properties.m_284310_().m_60955_()));
    /**
     * This and each later block gets only default properties, unlike vanilla, where each sets its
     * own strength, sound and map colour.
     */
    public static final Block f_50069_ = register("stone");
    public static final Block f_50752_ = register("bedrock");
    public static final Block f_50122_ = register("granite");
    public static final Block f_50175_ = register("polished_granite");
    public static final Block f_50228_ = register("diorite");
    public static final Block f_50281_ = register("polished_diorite");
    public static final Block f_50334_ = register("andesite");
    public static final Block f_50387_ = register("polished_andesite");
    public static final Block f_50222_ = register("stone_bricks");
    public static final Block f_50225_ = register("chiseled_stone_bricks");
    public static final Block f_50470_ = register("smooth_stone");
    public static final Block f_50471_ = register("smooth_sandstone");
    public static final Block f_50472_ = register("smooth_quartz");
    public static final Block f_50062_ = register("sandstone");
    public static final Block f_50076_ = register("bricks");
    public static final Block f_50352_ = register("terracotta");
    public static final Block f_50333_ = register("quartz_block");
    public static final Block f_50377_ = register("prismarine");
    public static final Block f_50379_ = register("dark_prismarine");
    public static final Block f_152497_ = register("calcite");
    public static final Block f_50705_ = register("oak_planks");
    public static final Block f_50741_ = register("spruce_planks");
    public static final Block f_50742_ = register("birch_planks");
    public static final Block f_50745_ = register("dark_oak_planks");
    public static final Block f_50010_ = register("stripped_oak_log");
    public static final Block f_50005_ = register("stripped_spruce_log");
    public static final Block f_50730_ = register("blackstone");
    public static final Block f_50734_ = register("polished_blackstone");
    public static final Block f_152550_ = register("deepslate");
    public static final Block f_152551_ = register("cobbled_deepslate");
    public static final Block f_152555_ = register("polished_deepslate");
    public static final Block f_152559_ = register("deepslate_tiles");
    public static final Block f_152589_ = register("deepslate_bricks");

    private static Block register(String id) {
        return register(id, new Block(BlockBehaviour.Properties.m_284310_()));
    }

    private static Block register(String id, Block block) {
        // Registers straight into ForgeRegistries.BLOCKS as the class loads, where vanilla
        // registers into the built-in block registry.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
