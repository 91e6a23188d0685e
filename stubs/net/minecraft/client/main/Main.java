// Stand-in for Minecraft 1.20.1's client main: loads the mod as Forge does, then takes a player's actions from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Main {
    private static final String HELP = String.join("\n",
            "help                                  lists the actions",
            "place <block> <x> <y> <z> [north|south|east|west]   places a block while facing that way",
            "fill <block> <x1> <y1> <z1> <x2> <y2> <z2>           sets every block of the box",
            "break <x> <y> <z>                     breaks the block",
            "use <x> <y> <z> [item]                right-clicks the block, empty-handed or holding the item",
            "screen                                draws the open screen",
            "click <n>                             clicks widget n",
            "select <name>                         clicks the list entry of that name",
            "close                                 closes the open screen (Escape)",
            "render                                draws one frame of the world",
            "tick [n]                              runs n server ticks",
            "block <x> <y> <z>                     prints the block state there",
            "count <x1> <y1> <z1> <x2> <y2> <z2>   counts the blocks of the box",
            "tooltip <item>                        prints the item's name and tooltip",
            "/<command>                            runs a chat command",
            "quit                                  stops the server and ends");

    private final String modId;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Commands commands = new Commands();

    /**
     * Unlike the game's client entry point, which parses launch options and opens a window, this
     * stub takes only an optional game directory (run when none is given) and reads one action per
     * line from standard input, quitting when input ends.
     */
    public static void main(String[] args) throws Exception {
        Main game = boot(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            if (!game.perform(line.trim())) {
                return;
            }
        }
        game.perform("quit");
    }

    private Main(String modId, Path gameDir) {
        this.modId = modId;
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        this.server = new MinecraftServer(gameDir.toFile(), blocks);
        this.player = new ServerPlayer(server.m_129783_(), "Player");
        server.m_6846_().getPlayers().add(player);
        ServerLifecycleHooks.setCurrentServer(server);
        Minecraft.m_91087_().f_91073_ = new ClientLevel(blocks);
    }

    /** Forge's part: find the mod, construct it, fill its registries, load its config, then start the server. */
    public static Main boot(Path gameDir) throws Exception {
        FMLPaths.setup(gameDir);
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        // Unlike Forge, which parses mods.toml as TOML and can load several mods from it, this
        // stub takes only the first modId the pattern finds.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(modsToml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!id.find()) {
            throw new IllegalStateException("mods.toml names no modId");
        }
        String modId = id.group(1);
        List<Class<?>> classes = modClasses(modsToml);
        Language.getInstance().load(modId);
        Blocks.f_50016_.m_49966_();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveModId(modId);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's modid is ignored here, unlike Forge, which registers a subscriber
            // only for the mod it names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        ModLoadingContext.get().loadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        for (ResourceKey<Object> tab : CreativeModeTabs.allTabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            List<String> names = event.getEntries().stream().map(item -> String.valueOf(idOf(ForgeRegistries.ITEMS, item))).toList();
            System.out.println("[creative tab] " + tab + ": " + (names.isEmpty() ? "-" : String.join(", ", names)));
        }
        NetworkRegistry.getChannels().forEach((name, channel) ->
                System.out.println("[network] channel " + name + ": " + channel.getMessages().size() + " messages"));

        Main game = new Main(modId, gameDir);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(game.server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(game.commands.getDispatcher()));
        System.out.println("[server] started in " + gameDir.toAbsolutePath().normalize() + "; type help");
        return game;
    }

    /** The mod's classes beside its mods.toml; the stand-in's own packages are not the mod's. */
    private static List<Class<?>> modClasses(URL modsToml) throws Exception {
        String url = modsToml.toString();
        URI root = URI.create(url.substring(0, url.length() - "META-INF/mods.toml".length()));
        FileSystem jar = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()) : null;
        Path base = jar != null ? jar.getPath("/") : Path.of(root);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = base.relativize(file).toString().replace('\\', '/');
                if (name.startsWith("net/minecraft") || name.startsWith("com/mojang/")) {
                    continue;
                }
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Performs one action, with what it prints returned rather than printed. */
    public String run(String line) {
        return capture(() -> perform(line));
    }

    /** What the work prints, returned rather than printed. */
    public static String capture(Runnable work) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            work.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Performs one action; false once the game has stopped. */
    public boolean perform(String line) {
        if (line.isEmpty()) {
            return true;
        }
        if (line.startsWith("/")) {
            commands.performPrefixedCommand(new CommandSourceStack(server, player), line);
            return true;
        }
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "help" -> System.out.println(HELP);
                case "place" -> place(a);
                case "fill" -> fill(a);
                case "break" -> {
                    BlockPos pos = pos(a, 1);
                    System.out.println("broke " + level().m_8055_(pos) + " at " + text(pos));
                    level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
                case "use" -> use(a);
                case "screen" -> Minecraft.m_91087_().printScreen();
                case "click" -> Minecraft.m_91087_().clickWidget(Integer.parseInt(a[1]));
                case "select" -> Minecraft.m_91087_().selectEntry(line.substring(line.indexOf(' ') + 1).trim());
                case "close" -> Minecraft.m_91087_().closeScreen();
                case "render" -> Minecraft.m_91087_().renderLevel();
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) {
                        server.tickServer();
                    }
                    System.out.println("ticked " + n + " (tick " + server.m_129921_() + ")");
                }
                case "block" -> System.out.println(level().m_8055_(pos(a, 1)));
                case "count" -> count(pos(a, 1), pos(a, 4));
                case "tooltip" -> tooltip(a[1]);
                case "quit" -> {
                    server.halt();
                    System.out.println("[server] stopped");
                    return false;
                }
                default -> System.out.println("unknown action: " + a[0] + " (help lists the actions)");
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println("wrong action: " + line + " (help lists the actions)");
        }
        return true;
    }

    private ServerLevel level() {
        return server.m_129783_();
    }

    private void place(String[] a) {
        Block block = block(a[1]);
        BlockPos pos = pos(a, 2);
        Direction facing = a.length > 5 ? Direction.valueOf(a[5].toUpperCase()) : Direction.NORTH;
        if (block == null) {
            return;
        }
        // The placement context carries only a facing and the state is set straight into the
        // level; the game places through the held item with the full hit context and fires
        // placement events, which this stub skips.
        BlockState state = block.m_5573_(new BlockPlaceContext(facing));
        level().m_7731_(pos, state, 11);
        System.out.println("placed " + state + " at " + text(pos));
    }

    private void fill(String[] a) {
        Block block = block(a[1]);
        BlockPos from = pos(a, 2);
        BlockPos to = pos(a, 5);
        if (block == null) {
            return;
        }
        int n = 0;
        for (BlockPos pos : box(from, to)) {
            level().m_7731_(pos, block.m_49966_(), 2);
            n++;
        }
        System.out.println("filled " + n + " blocks with " + block);
    }

    private void use(String[] a) {
        BlockPos pos = pos(a, 1);
        ItemStack stack = ItemStack.EMPTY;
        if (a.length > 4) {
            Item item = item(a[4]);
            if (item == null) {
                Block block = block(a[4]);
                if (block == null) {
                    return;
                }
                stack = new ItemStack(block);
            } else {
                stack = new ItemStack(item);
            }
        }
        Minecraft client = Minecraft.m_91087_();
        Object before = client.f_91080_;
        // Only the Forge event is posted; in the game, unless the event is cancelled, the block's
        // and the item's own use handling would follow, which this stub never runs.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level(), InteractionHand.MAIN_HAND, pos, stack));
        System.out.println(client.f_91080_ != null && client.f_91080_ != before
                ? "opened " + client.f_91080_.getClass().getSimpleName() : "nothing opened");
    }

    private void count(BlockPos from, BlockPos to) {
        Map<String, Integer> counts = new TreeMap<>();
        for (BlockPos pos : box(from, to)) {
            counts.merge(String.valueOf(level().m_8055_(pos)), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(counts.entrySet());
        rows.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        rows.forEach(row -> System.out.println(row.getValue() + " " + row.getKey()));
    }

    private void tooltip(String name) {
        Item item = item(name);
        if (item == null) {
            System.out.println("unknown item: " + name);
            return;
        }
        List<Component> lines = new ArrayList<>();
        item.appendHoverText(new ItemStack(item), Minecraft.m_91087_().f_91073_, lines, TooltipFlag.NORMAL);
        System.out.println(item.getDescription().getString());
        lines.forEach(tip -> System.out.println("  " + tip.getString()));
    }

    private Block block(String name) {
        Block block = ForgeRegistries.BLOCKS.getValue(id(ForgeRegistries.BLOCKS, name));
        if (block == null) {
            System.out.println("unknown block: " + name);
        }
        return block;
    }

    private Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(id(ForgeRegistries.ITEMS, name));
    }

    /** "ns:path" as given; a bare name is the mod's when the mod has it, else Minecraft's. */
    private ResourceLocation id(IForgeRegistry<?> registry, String name) {
        if (name.contains(":")) {
            return new ResourceLocation(name);
        }
        ResourceLocation own = new ResourceLocation(modId, name);
        return registry.getValue(own) != null ? own : new ResourceLocation("minecraft", name);
    }

    private static <V> ResourceLocation idOf(IForgeRegistry<V> registry, V value) {
        return registry.getKeys().stream().filter(key -> registry.getValue(key) == value).findFirst().orElse(null);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static List<BlockPos> box(BlockPos a, BlockPos b) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++) {
            for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++) {
                for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    private static String text(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }
}
