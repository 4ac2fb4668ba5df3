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

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    /**
     * These listener lists are not part of Minecraft's MinecraftServer. In this stub, tickServer
     * calls them at the start and end of each tick.
     */
    public static final List<Consumer<MinecraftServer>> TICK_START_LISTENERS = new CopyOnWriteArrayList<>();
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

    public MinecraftServer(Path serverDirectory, Path worldDirectory, boolean dedicated) {
        Bootstrap.bootStrap();
        this.serverDirectory = serverDirectory;
        this.worldDirectory = worldDirectory;
        this.dedicated = dedicated;
        // Only the overworld and the nether are created here. Minecraft builds levels from the
        // world's dimension registry, which normally includes the End as well.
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
            // In Minecraft, the nether keeps its files under DIM-1 and the End under DIM1. Only
            // other dimensions go under dimensions/namespace/path. This stub puts every
            // non-overworld level in that last form.
            dataFolder = worldDirectory.resolve("dimensions").resolve(dimension.location().getNamespace())
                    .resolve(dimension.location().getPath()).resolve("data").toFile();
        }
        levels.put(dimension, new ServerLevel(this, dimension, dataFolder));
    }

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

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

    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }

    public int getOperatorUserPermissionLevel() {
        return OPERATOR_LEVEL;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return CommandSourceStack.console(this, level, Vec3.atLowerCornerOf(level.getSharedSpawnPos()), this::sendSystemMessage);
    }

    public void sendSystemMessage(Component message) {
        consoleOutput.accept(message);
    }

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

    @Override
    public void execute(Runnable task) {
        // Always queues the task for the next tickServer. Minecraft's event loop may run a task at
        // once when it is called on the server thread.
        pendingTasks.add(task);
    }

    public int getTickCount() {
        return tickCount;
    }

    public long[] getTickTimesNanos() {
        return tickTimesNanos;
    }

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

    /**
     * Minecraft's loop also warns when it can't keep up and skips ahead by whole ticks. This stub
     * simply resets its schedule when a tick overruns.
     */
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
                next = System.nanoTime();
            }
        }
        stopServer();
    }

    public boolean isRunning() {
        return running;
    }

    public void halt() {
        running = false;
    }

    /**
     * Takes no arguments and saves only level data and the profile cache. Minecraft's
     * saveEverything takes three boolean flags and also saves players and chunks.
     */
    public void saveEverything() {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        profileCache.save();
    }

    public void stopServer() {
        running = false;
        for (var player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        saveEverything();
        LOGGER.info("Server stopped after {} ticks", tickCount);
    }
}
