// Stand-in for Minecraft 1.20.1's MinecraftServer: the integrated server, its overworld, players and ticks.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.block.state.BlockState;

public class MinecraftServer {
    private final File serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(File serverDirectory, Map<BlockPos, BlockState> blocks) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this, blocks);
    }

    public ServerLevel m_129783_() { return overworld; }
    public boolean m_6982_() { return false; }
    public File m_6237_() { return serverDirectory; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public boolean m_130010_() { return running; }
    public int m_129921_() { return tickCount; }
    public PlayerList m_6846_() { return playerList; }

    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    /** One server tick: the count goes up, then the tasks queued before it and due by now run. */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        for (TickTask task : List.copyOf(tasks)) {
            if (task.getTick() <= tickCount) {
                due.add(task);
            }
        }
        tasks.removeAll(due);
        due.forEach(TickTask::run);
    }

    /**
     * The game's halt takes a wait flag and can join the server thread; here it only clears the
     * running flag.
     */
    public void halt() {
        running = false;
    }
}
