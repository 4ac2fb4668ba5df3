// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer (not Mojang code): the server, its levels, players, commands and tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A server with the stand-in game's two levels (overworld and nether). Whoever runs it calls
 * {@link #tickServer()} once per tick (or {@link #runServer()} for a loop at 20 ticks per second).
 * World data lives under the world folder: {@code data/} for the overworld,
 * {@code dimensions/<namespace>/<path>/data/} for the others.
 */
public class MinecraftServer implements Executor {

    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    /** The one hook for the loaders' "server tick start" events, run at the start of each tick. */
    public static final List<Consumer<MinecraftServer>> TICK_START_LISTENERS = new CopyOnWriteArrayList<>();
    /** The one hook for the loaders' "server tick end" events, run at the end of each tick. */
    public static final List<Consumer<MinecraftServer>> TICK_END_LISTENERS = new CopyOnWriteArrayList<>();

    public static final long MS_PER_TICK = 50L;
    private static final int TICK_TIMES_LENGTH = 100;
    private static final int AUTOSAVE_INTERVAL = 6000;
    private static final int MAX_PLAYERS = 20;
    private static final int OPERATOR_LEVEL = 4;

    private final Path serverDirectory;
    private final Path worldDirectory;
    private final boolean dedicated;
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache;
    private final Commands commands;
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final long[] tickTimesNanos = new long[TICK_TIMES_LENGTH];
    private int tickCount;
    private volatile boolean running = true;
    private Consumer<Component> consoleOutput = message -> System.out.println(message.getString());

    /**
     * @param serverDirectory where the server runs (user cache, configs)
     * @param worldDirectory  the world folder
     * @param dedicated       a dedicated server, or the one inside a client
     */
    public MinecraftServer(Path serverDirectory, Path worldDirectory, boolean dedicated) {
        Bootstrap.bootStrap();
        this.serverDirectory = serverDirectory;
        this.worldDirectory = worldDirectory;
        this.dedicated = dedicated;
        createLevel(Level.OVERWORLD);
        createLevel(Level.NETHER);
        this.playerList = new PlayerList(this, MAX_PLAYERS);
        this.profileCache = new GameProfileCache(serverDirectory.resolve("usercache.json").toFile());
        this.commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED,
                CommandBuildContext.simple(registryAccess));
    }

    private void createLevel(ResourceKey<Level> dimension) {
        File dataFolder;
        if (dimension == Level.OVERWORLD) {
            dataFolder = worldDirectory.resolve("data").toFile();
        } else {
            dataFolder = worldDirectory.resolve("dimensions").resolve(dimension.location().getNamespace())
                    .resolve(dimension.location().getPath()).resolve("data").toFile();
        }
        levels.put(dimension, new ServerLevel(this, dimension, dataFolder));
    }

    // -- levels, players, commands --------------------------------------------------------

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return Collections.unmodifiableSet(levels.keySet());
    }

    /** The level of that dimension, or null when this server has none. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    public int getMaxPlayers() {
        return playerList.getMaxPlayers();
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    /** The operator level a profile has on this server, 0 for a plain player. */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }

    /** The level given to players made operators. */
    public int getOperatorUserPermissionLevel() {
        return OPERATOR_LEVEL;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console as a command source: top rights, at the overworld spawn, answers to {@link #sendSystemMessage}. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return CommandSourceStack.console(this, level, Vec3.atLowerCornerOf(level.getSharedSpawnPos()), this::sendSystemMessage);
    }

    /** A message to the server console. */
    public void sendSystemMessage(Component message) {
        consoleOutput.accept(message);
    }

    /** Where console messages go (standard output by default). */
    public void setConsoleOutput(Consumer<Component> output) {
        this.consoleOutput = output;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public String getServerVersion() {
        return "1.21.1";
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public Path getWorldDirectory() {
        return worldDirectory;
    }

    // -- ticking -------------------------------------------------------------------------

    /** Queues {@code task}; it runs on the server thread at the start of the next tick. */
    @Override
    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Durations of the last 100 ticks, in nanoseconds, indexed by tick count modulo 100. */
    public long[] getTickTimesNanos() {
        return tickTimesNanos;
    }

    /**
     * One tick: the queued tasks, then the tick-start listeners, each level's tick, an autosave
     * every 6000 ticks, the tick's duration recorded, then the tick-end listeners.
     */
    public void tickServer() {
        runPendingTasks();
        long start = System.nanoTime();
        tickCount++;
        for (Consumer<MinecraftServer> listener : TICK_START_LISTENERS) {
            listener.accept(this);
        }
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        if (tickCount % AUTOSAVE_INTERVAL == 0) {
            saveEverything();
        }
        tickTimesNanos[tickCount % TICK_TIMES_LENGTH] = System.nanoTime() - start;
        for (Consumer<MinecraftServer> listener : TICK_END_LISTENERS) {
            listener.accept(this);
        }
    }

    private void runPendingTasks() {
        // Only the tasks queued before this tick; those they queue wait for the next one.
        int count = pendingTasks.size();
        for (int i = 0; i < count; i++) {
            Runnable task = pendingTasks.poll();
            if (task == null) {
                break;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task on Server", e);
            }
        }
    }

    /** Ticks at 20 per second on the calling thread until {@link #halt()}, then saves. */
    public void runServer() {
        long next = System.nanoTime();
        while (running) {
            tickServer();
            next += MS_PER_TICK * 1_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                // Running late: do not try to catch up in a burst.
                next = System.nanoTime();
            }
        }
        stopServer();
    }

    public boolean isRunning() {
        return running;
    }

    /** Asks {@link #runServer()} to stop after the current tick. */
    public void halt() {
        running = false;
    }

    /** Writes every level's data and the user cache. */
    public void saveEverything() {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        profileCache.save();
    }

    /** Stops: the players leave, then everything is saved. */
    public void stopServer() {
        running = false;
        for (var player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        saveEverything();
        LOGGER.info("Server stopped after {} ticks", tickCount);
    }
}
