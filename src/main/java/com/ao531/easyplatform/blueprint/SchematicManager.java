/*
 * Tracks the chosen platform schematic for a server, keeps custom structure templates read from
 * .nbt files, and places the chosen one on request. get stores the instance in the server's
 * saved-data storage under "platform_schematics". The constructor registers an info entry for each
 * BuiltInType, reads every custom file into the schematics map, then reads the active name from a
 * config file; a saved tag may then override that name. setActiveSchematic writes the config file
 * and calls m_77762_, and m_7176_ stores only the name. applySchematic sends "default" to
 * PlatformEventHandler.generateCustomPlatform and built-in names to BuiltInSchematics.apply; any
 * other name gets a size check and is then placed as a template.
 */
package com.ao531.easyplatform.blueprint;

import com.ao531.easyplatform.event.PlatformEventHandler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 结构方块管理器
 * 负责管理平台结构方块的加载、保存和应用
 *
 * 每个实例在构造函数中加载结构文件并存储到内存中。
 *
 * 注意：在专用服务器上运行时，结构保存在 <服务器目录>/schematics/plat/ 目录下，
 *       配置保存在 <服务器目录>/config/platform_schematics.cfg。
 *       在单机模式下，结构保存在 game/schematics/plat/ 目录下，
 *       配置保存在 game/config/platform_schematics.cfg。
 */
public class SchematicManager extends SavedData {

    private static final Logger LOGGER = LoggerFactory.getLogger(SchematicManager.class);

    private static final String FOLDER_NAME = "schematics";

    private static final String SUBFOLDER_NAME = "plat";

    private static final String CONFIG_FILE = "platform_schematics.cfg";

    private static final String DEFAULT_SCHEMATIC = "default";

    private static final String NBT_EXTENSION = ".nbt";

    /**
     * 512 * 1024 is computed as an int (524288), and the L makes the last multiplication long,
     * giving 536870912. This is the read quota for each file.
     */
    private static final long NBT_MAX_SIZE = 512 * 1024 * 1024L; // 512MB

    private final MinecraftServer server;
    /**
     * Holds custom files only, keyed by file name without the extension. Built-ins and "default"
     * never get a template here.
     */
    private final Map<String, StructureTemplate> schematics = new HashMap<>();
    /**
     * Holds built-in and custom entries together, and getSchematicInfoList reads from it.
     */
    private final Map<String, SchematicInfo> schematicInfoMap = new HashMap<>();
    /**
     * Only loadConfig and the tag constructor replace this value, and only with a name that
     * isKnownSchematic accepts; loadConfig may also reset it to "default".
     */
    private String activeSchematic = DEFAULT_SCHEMATIC;

    /**
     * 结构信息类
     */
    public static class SchematicInfo {
        private final String name;
        private final Vec3i size;
        private final int blockCount;
        private final long lastModified;
        private final boolean builtIn;

        public SchematicInfo(String name, Vec3i size, int blockCount, long lastModified) {
            this(name, size, blockCount, lastModified, false);
        }

        public SchematicInfo(String name, Vec3i size, int blockCount, long lastModified, boolean builtIn) {
            this.name = name;
            this.size = size;
            this.blockCount = blockCount;
            this.lastModified = lastModified;
            this.builtIn = builtIn;
        }

        public String getName() {
            return name;
        }

        public Vec3i getSize() {
            return size;
        }

        public int getBlockCount() {
            return blockCount;
        }

        public long getLastModified() {
            return lastModified;
        }

        public boolean isBuiltIn() {
            return builtIn;
        }

        /**
         * 检查该结构是否适用于给定的区块半径
         * @param horizontalChunkRadius 水平区块半径
         * @return 结构尺寸与指定半径匹配返回 true，否则返回 false
         */
        public boolean isValidForRadius(int horizontalChunkRadius) {
            // Radius 0 needs 16, radius 1 needs 48 and radius 2 needs 80, and the height must be
            // exactly 1. This is the same rule that applySchematic checks.
            int requiredSize = (2 * horizontalChunkRadius + 1) * 16;
            return size.m_123342_() == 1 && size.m_123341_() == requiredSize && size.m_123343_() == requiredSize;
        }
    }

    /**
     * 构造函数（在服务器端加载）
     */
    public SchematicManager(MinecraftServer server) {
        // With a null server nothing is loaded: both maps stay empty and the name stays "default".
        this.server = server;
        // 有服务器实例时加载结构文件和配置，无论单机还是多人模式
        if (shouldLoadSchematics()) {
            loadSchematics();
        } else {
            LOGGER.info("Client connected to dedicated server - schematics will be managed by server");
        }
    }

    /**
     * 构造函数（从 NBT 加载）
     */
    public SchematicManager(MinecraftServer server, CompoundTag tag) {
        // The full load runs first, so the config value is already set. A tag value that
        // isKnownSchematic accepts then overrides it.
        this(server);
        // 仅在存档中的结构仍然存在时采用，否则保留配置文件中的值
        String savedSchematic = tag.m_128461_("active");
        if (isKnownSchematic(savedSchematic)) {
            this.activeSchematic = savedSchematic;
        }
    }

    /**
     * 结构是否存在（默认、自定义或内置）
     */
    private boolean isKnownSchematic(String name) {
        // Null fails all three checks. Free built-in ids are not recognised here unless a custom
        // file carries that exact name.
        return DEFAULT_SCHEMATIC.equals(name) || schematics.containsKey(name) || BuiltInSchematics.getType(name) != null;
    }

    /**
     * 检查当前实例是否应该加载结构
     * 单机模式和多人模式都需要加载
     * @return 只要有服务器实例就加载，返回 true
     */
    private boolean shouldLoadSchematics() {
        // 只要有服务器实例就加载文件
        // 单机模式：游戏内置服务器加载 GAMEDIR/schematics/plat/
        // 多人模式：服务器加载 <服务器目录>/schematics/plat/
        if (server == null) {
            return false;
        }

        // Logs at info level on every call, including the call saveConfig makes before each save.
        if (server.m_6982_()) {
            LOGGER.info("Running on dedicated server - loading schematics");
        } else {
            LOGGER.info("Running in single-player mode - loading schematics");
        }

        return true;
    }

    /**
     * 获取结构文件的基础路径
     * 专用服务器使用服务器目录，否则使用游戏目录
     * @return 基础路径
     */
    private Path getSchematicsBasePath() {
        // 专用服务器：使用服务器目录
        if (server != null && server.m_6982_()) {
            // Taken when server is non-null and m_6982_ holds. The static getSchematicsDirectory
            // and getConfigPath repeat this test, so all three must be changed together.
            return server.m_6237_().toPath();
        }

        // 回退到游戏目录（用于初始化和单机模式）
        return FMLPaths.GAMEDIR.get();
    }

    /**
     * 从磁盘加载所有结构
     * 扫描结构目录下的所有 .nbt 文件
     */
    public void loadSchematics() {
        // Clearing first makes a reload forget files that have been removed. Built-in entries are
        // added back right after.
        schematics.clear();
        schematicInfoMap.clear();

        // 首先加载内置结构
        loadBuiltInSchematics();

        Path schematicsDir = getSchematicsDirectory();

        try {
            if (!Files.exists(schematicsDir)) {
                Files.createDirectories(schematicsDir);
                LOGGER.info("Created schematics directory at: {}", schematicsDir);
            }

            List<Path> nbtFiles;
            try (Stream<Path> files = Files.list(schematicsDir)) {
                // Files.list does not recurse and the suffix test is case-sensitive, so "a.NBT"
                // and files in subfolders are ignored.
                nbtFiles = files.filter(path -> path.toString().endsWith(NBT_EXTENSION)).toList();
            }

            LOGGER.info("Found {} schematic file(s) in {}", nbtFiles.size(), schematicsDir);

            for (Path file : nbtFiles) {
                // Each file catches its own errors, so one unreadable file does not stop the rest.
                loadSchematicFile(file);
            }

            // Runs after every file is read, so a configured custom name can be found. If creating
            // or listing the directory throws, this call is skipped and the current name is kept.
            loadConfig();
            // The first count includes the built-in entries; the last counts custom templates
            // only.
            LOGGER.info("Successfully loaded {} schematic(s) ({} built-in, {} custom)",
                schematicInfoMap.size(), BuiltInSchematics.getBuiltInIds().size(), schematics.size());
        } catch (IOException e) {
            LOGGER.error("Failed to load schematics from directory: {}", schematicsDir, e);
        }
    }

    /**
     * 加载内置结构占位符
     * 将内置结构注册到 schematicInfoMap，使其显示在 GUI 列表中
     */
    private void loadBuiltInSchematics() {
        // 为每个内置结构类型创建信息条目
        int[] size = BuiltInSchematics.getSize();
        Vec3i sizeVec = new Vec3i(size[0], size[1], size[2]);

        for (BuiltInSchematics.BuiltInType type : BuiltInSchematics.BuiltInType.values()) {
            String id = type.getId();
            // 16x16 = 256个方块
            schematicInfoMap.put(id, new SchematicInfo(id, sizeVec, 256, System.currentTimeMillis(), true));
            LOGGER.debug("Registered built-in schematic: {}", id);
        }

        LOGGER.info("Loaded {} built-in schematics", BuiltInSchematics.getBuiltInIds().size());
    }

    /**
     * 加载单个结构文件
     */
    private void loadSchematicFile(Path filePath) {
        // replace removes every ".nbt", not just the suffix, so "a.nbt.nbt" becomes "a". It then
        // collides with "a.nbt", and whichever loads later wins.
        String fileName = filePath.getFileName().toString().replace(NBT_EXTENSION, "");

        // 跳过以内置前缀开头的名称（为内置结构保留）
        if (BuiltInSchematics.isBuiltIn(fileName)) {
            // A name starting with "builtin_" would overwrite a built-in entry in
            // schematicInfoMap. Names starting with "free_builtin_" pass this check.
            LOGGER.warn("Custom schematic '{}' uses reserved built-in prefix, skipping", fileName);
            return;
        }

        // The file is read as gzip-compressed NBT; a file that is not gzip fails here and is only
        // logged.
        try (DataInputStream stream = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(
                        Files.newInputStream(filePath, StandardOpenOption.READ))))) {

            CompoundTag nbt = NbtIo.m_128934_(stream, new NbtAccounter(NBT_MAX_SIZE));

            StructureTemplate template = new StructureTemplate();
            // Needs the server's registry lookup; the constructor only reaches this path when
            // server is non-null.
            template.m_246595_(server.m_206579_().m_255025_(Registries.f_256747_), nbt);

            int blockCount = 0;
            // Tag ids 9 (list) and 10 (compound) come from the NBT format. Only the first
            // palette's "blocks" list is counted, so a file without a non-empty "palettes" list
            // reports 0 blocks.
            if (nbt.m_128425_("palettes", 9)) {
                ListTag palettes = nbt.m_128437_("palettes", 10);
                if (!palettes.isEmpty()) {
                    CompoundTag palette = palettes.m_128728_(0);
                    if (palette.m_128425_("blocks", 9)) {
                        blockCount = palette.m_128437_("blocks", 10).size();
                    }
                }
            }

            schematics.put(fileName, template);
            schematicInfoMap.put(fileName, new SchematicInfo(fileName, template.m_163801_(), blockCount,
                    Files.getLastModifiedTime(filePath).toMillis()));

            LOGGER.info("Loaded schematic '{}': size {}x{}x{}, {} blocks",
                    fileName, template.m_163801_().m_123341_(), template.m_163801_().m_123342_(),
                    template.m_163801_().m_123343_(), blockCount);
        } catch (IOException e) {
            LOGGER.error("Failed to load schematic file: {}", filePath, e);
        } catch (Exception e) {
            LOGGER.error("Unexpected error loading schematic file: {}", filePath, e);
        }
    }

    /**
     * 加载配置文件
     */
    private void loadConfig() {
        Path configPath = getConfigPath();

        if (Files.exists(configPath)) {
            try (DataInputStream stream = new DataInputStream(
                    Files.newInputStream(configPath, StandardOpenOption.READ))) {

                // Read as plain NBT with no gzip, unlike the schematic files; saveConfig writes
                // the file through m_128955_.
                CompoundTag nbt = NbtIo.m_128928_(stream);
                if (nbt.m_128441_("active")) {
                    String loadedSchematic = nbt.m_128461_("active");
                    // 验证加载的结构是否存在（自定义、内置或默认）
                    if (isKnownSchematic(loadedSchematic)) {
                        activeSchematic = loadedSchematic;
                        LOGGER.info("Loaded active schematic from config: {}", activeSchematic);
                    } else {
                        LOGGER.warn("Configured schematic '{}' not found, using default", loadedSchematic);
                        // An unknown name resets to "default"; a file without an "active" key
                        // leaves the current name unchanged.
                        activeSchematic = DEFAULT_SCHEMATIC;
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Failed to load config file: {}", configPath, e);
            }
        }
    }

    /**
     * 保存配置文件
     * 只有在服务端上执行此操作
     */
    private void saveConfig() {
        // 只有在可以加载结构的实例上才允许保存配置
        if (!shouldLoadSchematics()) {
            LOGGER.debug("Skipping config save - not running on schematic-loading instance");
            return;
        }

        Path configPath = getConfigPath();

        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("active", activeSchematic);

        try {
            // If the write fails the error is only logged, and the in-memory name still holds the
            // new value.
            NbtIo.m_128955_(nbt, configPath.toFile());
            LOGGER.debug("Saved config: active schematic = {}", activeSchematic);
        } catch (IOException e) {
            LOGGER.error("Failed to save config file: {}", configPath, e);
        }
    }

    /**
     * 获取结构文件存储目录
     * @return 结构目录路径（服务器: <server>/schematics/plat/，或单机: <game>/schematics/plat/）
     */
    public Path getSchematicsDirectory() {
        return getSchematicsBasePath().resolve(FOLDER_NAME).resolve(SUBFOLDER_NAME);
    }

    /**
     * 获取结构文件存储目录（静态方法，可从GUI调用）
     * @param server 服务器实例（单机模式可能为null）
     * @return 结构目录路径（服务器: <server>/schematics/plat/，或单机: <game>/schematics/plat/）
     */
    public static Path getSchematicsDirectory(MinecraftServer server) {
        if (server != null && server.m_6982_()) {
            // 服务器端：使用服务器目录
            return server.m_6237_().toPath().resolve(FOLDER_NAME).resolve(SUBFOLDER_NAME);
        } else {
            // 单机模式或无服务器：使用游戏目录
            return FMLPaths.GAMEDIR.get().resolve(FOLDER_NAME).resolve(SUBFOLDER_NAME);
        }
    }

    /**
     * 获取配置文件路径
     * @return 配置文件路径（服务器: <server>/config/platform_schematics.cfg，或单机: <game>/config/platform_schematics.cfg）
     */
    private Path getConfigPath() {
        if (server != null && server.m_6982_()) {
            // 服务器端：使用服务器目录
            return server.m_6237_().toPath().resolve("config").resolve(CONFIG_FILE);
        } else {
            // 单机模式或无服务器：使用游戏配置目录
            return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE);
        }
    }

    /**
     * 获取所有可用结构名称列表
     * @return 结构名称列表（内置 + 自定义）
     */
    public List<String> getAvailableSchematics() {
        List<String> names = new ArrayList<>();
        // 添加内置结构
        names.addAll(BuiltInSchematics.getBuiltInIds());
        // 添加自定义结构
        List<String> customNames = new ArrayList<>(schematics.keySet());
        // Natural String order puts uppercase before lowercase. Built-ins stay first in enum
        // order, and neither "default" nor free ids appear in the list.
        Collections.sort(customNames);
        names.addAll(customNames);
        return names;
    }

    /**
     * 获取所有结构实例
     * @return 结构名称到结构实例的映射
     */
    public Map<String, StructureTemplate> getSchematics() {
        // Returns the live map, so changes made by a caller affect later placement.
        return schematics;
    }

    /**
     * 获取所有结构信息列表
     * @return 结构信息列表
     */
    public List<SchematicInfo> getSchematicInfoList() {
        // Returns a new list in HashMap iteration order, which is unsorted.
        return new ArrayList<>(schematicInfoMap.values());
    }

    /**
     * 获取指定结构的信息
     * @param name 结构名称
     * @return 结构信息，如果不存在则返回null
     */
    public SchematicInfo getSchematicInfo(String name) {
        return schematicInfoMap.get(name);
    }

    /**
     * 获取当前激活的结构
     * @return 激活的结构实例，如果未加载、使用默认结构或为内置结构则返回 null
     */
    public StructureTemplate getActiveSchematic() {
        // Null for "default", for built-in names and for a custom name whose file failed to load.
        return schematics.get(activeSchematic);
    }

    /**
     * 获取当前激活结构的名称
     * @return 结构名称
     */
    public String getActiveSchematicName() {
        return activeSchematic;
    }

    /**
     * 检查当前是否使用默认生成
     * @return 使用默认生成返回 true，否则返回 false
     */
    public boolean isDefaultSchematic() {
        return DEFAULT_SCHEMATIC.equals(activeSchematic);
    }

    /**
     * 检查当前是否使用内置结构
     * @return 内置结构返回 true，否则返回 false
     */
    public boolean isBuiltInSchematic() {
        return BuiltInSchematics.isBuiltIn(activeSchematic);
    }

    /**
     * 设置激活结构
     * @param schematicName 结构名称
     * @return 设置成功返回 true，否则返回 false
     */
    public boolean setActiveSchematic(String schematicName) {
        // Null, empty or whitespace-only names return false and change no state.
        if (schematicName == null || schematicName.trim().isEmpty()) {
            LOGGER.warn("Attempted to set empty schematic name");
            return false;
        }

        // Lowercasing is used only for the "default" test, so " Default " selects default
        // generation.
        String normalizedName = schematicName.trim().toLowerCase();

        // 允许设置 "default" 使用默认生成
        if (DEFAULT_SCHEMATIC.equals(normalizedName)) {
            this.activeSchematic = DEFAULT_SCHEMATIC;
            saveConfig();
            this.m_77762_();
            LOGGER.info("Active schematic set to: {} (built-in generation)", DEFAULT_SCHEMATIC);
            return true;
        }

        // 允许设置内置结构
        if (BuiltInSchematics.isBuiltIn(schematicName)) {
            // The built-in branch uses the untrimmed argument with exact case. "Builtin_Deepslate"
            // falls through to the custom lookup and fails, while "builtin_unknown" returns false
            // here without the custom files being searched.
            BuiltInSchematics.BuiltInType type = BuiltInSchematics.getType(schematicName);
            if (type != null) {
                this.activeSchematic = schematicName;
                saveConfig();
                this.m_77762_();
                LOGGER.info("Active schematic set to built-in: {}", schematicName);
                return true;
            }
            LOGGER.warn("Built-in schematic '{}' not found", schematicName);
            return false;
        }

        // 自定义结构按文件名查找，保留大小写
        String customName = schematicName.trim();
        // The trimmed name is matched case-sensitively. Free built-in ids land here and succeed
        // only if a file of that name was loaded.
        if (!schematics.containsKey(customName)) {
            LOGGER.warn("Schematic '{}' not found", schematicName);
            return false;
        }

        this.activeSchematic = customName;
        // As in the other successful branches, this writes the config file and calls m_77762_;
        // m_7176_ reads the same field.
        saveConfig();
        this.m_77762_();
        LOGGER.info("Active schematic set to: {}", customName);
        return true;
    }

    /**
     * 在目标区域应用激活的结构
     * 如果结构尺寸不正确，将回退到默认生成
     * @param level 目标世界
     * @param center 平台中心位置
     * @param topY 平台表面的 Y 坐标
     * @param horizontalChunkRadius 水平区块半径
     */
    public void applySchematic(ServerLevel level, BlockPos center, int topY, int horizontalChunkRadius) {
        // 如果使用默认生成，直接调用默认生成方法
        if (isDefaultSchematic()) {
            // Default generation receives the center and radius but not topY.
            PlatformEventHandler.generateCustomPlatform(level, center, horizontalChunkRadius);
            LOGGER.debug("Applied default platform generation at {}", center);
            return;
        }

        // 如果使用内置结构，调用内置结构生成器
        if (isBuiltInSchematic()) {
            BuiltInSchematics.BuiltInType type = BuiltInSchematics.getType(activeSchematic);
            if (type != null) {
                // 内置结构只覆盖中心区块，半径不符时仅记录警告
                if (horizontalChunkRadius != 0) {
                    // A built-in always covers one 16x16 chunk and ignores topY, placing its layer
                    // one below center instead; a nonzero radius is only logged.
                    LOGGER.warn("Built-in schematic requires chunk radius 0, but got {}. Using built-in anyway.",
                        horizontalChunkRadius);
                }
                BuiltInSchematics.apply(level, center, type);
                LOGGER.info("Applied built-in schematic '{}' at {}", activeSchematic, center);
                return;
            } else {
                LOGGER.error("Built-in schematic '{}' type not found, falling back to default", activeSchematic);
                PlatformEventHandler.generateCustomPlatform(level, center, horizontalChunkRadius);
                return;
            }
        }

        StructureTemplate schematic = getActiveSchematic();

        // 在应用前校验结构尺寸
        int requiredSize = (2 * horizontalChunkRadius + 1) * 16;
        boolean useDefault = false;
        String reason = "";

        if (schematic == null) {
            useDefault = true;
            reason = "schematic not loaded";
        } else {
            Vec3i size = schematic.m_163801_();
            if (size.m_123342_() != 1) {
                useDefault = true;
                reason = String.format("incorrect height (expected 1, got %d)", size.m_123342_());
            } else if (size.m_123341_() != requiredSize || size.m_123343_() != requiredSize) {
                useDefault = true;
                reason = String.format("incorrect size (expected %dx%d, got %dx%d)",
                    requiredSize, requiredSize, size.m_123341_(), size.m_123343_());
            }
        }

        // 结构无效或尺寸错误，回退到默认生成
        if (useDefault) {
            // Default generation runs before the warning and the notice, so the area still gets a
            // platform.
            PlatformEventHandler.generateCustomPlatform(level, center, horizontalChunkRadius);
            LOGGER.warn("Schematic '{}' validation failed: {}. Using default generation.", activeSchematic, reason);

            // 通知玩家结构尺寸不正确
            if (level.m_7654_() != null) {
                // Sends the translatable key "easyplatform.schematic.invalid", with the name and
                // reason, through m_240416_ on the server's m_6846_ object.
                level.m_7654_().m_6846_().m_240416_(
                    Component.m_237110_(
                        "easyplatform.schematic.invalid", activeSchematic, reason),
                    false);
            }
            return;
        }

        // 计算用于应用的区块边界
        int chunkX = center.m_123341_() >> 4;
        int chunkZ = center.m_123343_() >> 4;
        // Uses the same floor shift as BuiltInSchematics.apply: center x 37 with radius 1 gives
        // chunkX 2, minX 16 and maxX 63. That span is 48 wide, matching requiredSize.
        int minX = (chunkX - horizontalChunkRadius) * 16;
        int maxX = (chunkX + horizontalChunkRadius) * 16 + 15;
        int minZ = (chunkZ - horizontalChunkRadius) * 16;
        int maxZ = (chunkZ + horizontalChunkRadius) * 16 + 15;

        Vec3i size = schematic.m_163801_();

        // 结构放置位置（区域最小角，高度为 topY）
        BlockPos placePos = new BlockPos(minX, topY, minZ);

        // 保存所有基岩位置（在放置新结构之前）
        List<BlockPos> bedrockPositions = new ArrayList<>();
        // Must run before placement, because the template overwrites these cells and the earlier
        // blocks could not be found afterwards. Only the topY layer is scanned, which matches the
        // enforced height of 1.
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                BlockPos worldPos = placePos.m_7918_(x, 0, z).m_175288_(topY);
                if (level.m_8055_(worldPos).m_60713_(Blocks.f_50752_)) {
                    bedrockPositions.add(worldPos.m_7949_());
                }
            }
        }

        // 放置结构（这可能覆盖基岩）
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74379_(Rotation.NONE)
                .m_74377_(Mirror.NONE)
                .m_74392_(true)
                .m_163782_(false);

        // Rotation and mirror are NONE, so template cell (0, 0) lands on placePos. placePos is
        // passed twice, along with the level's f_46441_ random source.
        schematic.m_230328_(level, placePos, placePos, settings, level.f_46441_, 3);

        // 在之前记录的所有位置恢复基岩
        for (BlockPos pos : bedrockPositions) {
            // Puts Blocks.f_50752_ back on each recorded cell after the template has been placed.
            level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 3);
        }

        LOGGER.info("Applied schematic '{}' at {} (size: {}x{}x{})",
                activeSchematic, center, size.m_123341_(), size.m_123342_(), size.m_123343_());
    }

    /**
     * 获取 SchematicManager 实例
     * 数据保存在主世界的 SavedData 存储中
     *
     * 首次获取时会创建实例，并在构造时加载结构文件。
     */
    public static SchematicManager get(MinecraftServer server) {
        // The first lambda builds the manager from a stored tag and the second builds a new one.
        // Either way the constructor reads every schematic file.
        return server.m_129783_().m_8895_().m_164861_(
            tag -> new SchematicManager(server, tag),
            () -> new SchematicManager(server),
            "platform_schematics"
        );
    }

    /**
     * SavedData 序列化
     */
    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        // Only the name is written. The tag constructor accepts it back only if isKnownSchematic
        // does, and templates are always re-read from disk.
        compound.m_128359_("active", activeSchematic);
        return compound;
    }
}
