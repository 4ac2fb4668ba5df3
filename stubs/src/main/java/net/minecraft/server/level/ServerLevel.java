// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel (not Mojang code): a dimension as the server runs it.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final LongSet forcedChunks = new LongOpenHashSet();
    /**
     * Fixed here with no setter. Minecraft reads the spawn point from the world's level data, and
     * commands can change it.
     */
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return Collections.unmodifiableList(players);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Iterable<Entity> getAllEntities() {
        return Collections.unmodifiableCollection(entities.values());
    }

    public LongSet getForcedChunks() {
        return LongSets.unmodifiable(forcedChunks);
    }

    public boolean setChunkForced(int x, int z, boolean forced) {
        long key = ChunkPos.asLong(x, z);
        if (forced) {
            getChunk(x, z);
        }
        // Forced chunks live only in this in-memory set. Minecraft records them in the level's
        // saved data, so they survive a restart.
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    int loadedChunkCount() {
        return chunks.size();
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void removePlayerImmediately(ServerPlayer player) {
        onEntityRemoved(player);
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof ServerPlayer player) {
            players.remove(player);
        }
    }

    public void tick() {
        tickBlockEntities();
        // Minecraft's level tick also advances time, weather and chunk ticking. Here it only ticks
        // block entities and entities that are not passengers.
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                tickNonPassenger(entity);
            }
        }
    }

    public void tickNonPassenger(Entity entity) {
        entity.tickCount++;
        entity.tick();
    }

    public void save() {
        dataStorage.save();
    }
}
