/*
 * Boots the mod. Static DeferredRegisters declare the two platform blocks and their block items.
 * The constructor hooks those registers, the setup and creative-tab listeners, this instance's
 * @SubscribeEvent methods and the COMMON config spec into Forge. Later, common setup registers the
 * network handlers, the creative-tab event adds the plain platform as its block and the free
 * platform as its item to one tab, and server start calls SchematicManager.get.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.NetworkHandler;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EasyPlatform模组主类
 */
@Mod(Platform.MODID)
public class Platform {
    // 模组ID
    public static final String MODID = "easyplatform";

    // 日志记录器
    private static final Logger LOGGER = LoggerFactory.getLogger(Platform.class);

    // 方块注册器
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    // 物品注册器
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    // 传统平台方块 - 使用DeferredRegister注册
    public static final RegistryObject<Block> PLATFORM_BLOCK = BLOCKS.register("platform",
            () -> new PlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()
                    .m_60999_()));

    // 平台方块物品
    public static final RegistryObject<Item> PLATFORM_BLOCK_ITEM = ITEMS.register("platform",
            () -> new BlockItem(PLATFORM_BLOCK.get(), new Item.Properties()));

    // 自由放置平台方块
    public static final RegistryObject<Block> FREE_PLATFORM_BLOCK = BLOCKS.register("free_platform",
            () -> new FreePlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283875_)
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_154677_)
                    .m_60955_()
                    .m_60999_()));

    // 自由放置平台方块物品
    public static final RegistryObject<Item> FREE_PLATFORM_BLOCK_ITEM = ITEMS.register("free_platform",
            () -> new BlockItem(FREE_PLATFORM_BLOCK.get(), new Item.Properties()));

    /**
     * Forge creates this class once at load. The DeferredRegisters must be attached to the mod bus
     * here, before registry events fire, or their suppliers never run. The two block suppliers
     * above differ only in map color and sound type.
     */
    public Platform() {
        LOGGER.info("Initializing EasyPlatform mod...");

        // 获取模组事件总线
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册方块和物品
        BLOCKS.register(modEventBus);
        // Items go on the same bus as blocks. Each item supplier calls its block's get(), so it
        // relies on Forge filling the block registry before the item registry.
        ITEMS.register(modEventBus);

        // 注册通用设置事件
        modEventBus.addListener(this::commonSetup);

        // 注册创造模式物品添加事件
        modEventBus.addListener(this::addCreative);

        // 注册服务端事件到Forge事件总线
        MinecraftForge.EVENT_BUS.register(this);

        // 注册配置
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PlatformConfig.SPEC);

        // Logged at the end of the constructor, after all listeners and the config are registered.
        // None of the hooked events has fired yet at this point.
        LOGGER.info("EasyPlatform mod initialized successfully");
    }

    /**
     * 通用设置方法 - 在模组初始化后执行
     * 用于注册网络处理器等需要在通用侧设置的内容
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // 将网络处理器的注册放入工作队列执行
        event.enqueueWork(() -> {
            LOGGER.info("Registering network handlers...");
            // Queued through enqueueWork so NetworkHandler.register runs on the main thread rather
            // than during the parallel setup work.
            NetworkHandler.register();
            LOGGER.info("Network handlers registered");
        });
    }

    /**
     * 将平台方块和自由放置平台方块添加到创造模式物品栏
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // 检查当前标签是否为目标标签
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            // 添加传统平台方块
            event.m_246326_(PLATFORM_BLOCK.get());
            // 添加自由放置平台方块
            event.m_246326_(FREE_PLATFORM_BLOCK_ITEM.get());
        }
    }

    /**
     * 监听服务器启动事件，主动初始化 SchematicManager
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Server starting, initializing schematic manager...");
        // The return value is unused; the call is made so SchematicManager.get runs with this
        // server at start-up.
        SchematicManager.get(event.getServer());
    }
}
