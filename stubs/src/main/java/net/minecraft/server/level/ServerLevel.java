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

/**
 * One tick ({@link #tick()}) runs every ticking block entity, then every entity through
 * {@link #tickNonPassenger(Entity)}.
 */
public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    /** @param dataFolder where this level's SavedData files live */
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

    /** Every entity in this level, players included. */
    public Iterable<Entity> getAllEntities() {
        return Collections.unmodifiableCollection(entities.values());
    }

    /** Keys ({@link ChunkPos#toLong()}) of the chunks kept loaded whatever the players do. */
    public LongSet getForcedChunks() {
        return LongSets.unmodifiable(forcedChunks);
    }

    /** Forces or releases chunk (x, z); true when that changed anything. */
    public boolean setChunkForced(int x, int z, boolean forced) {
        long key = ChunkPos.asLong(x, z);
        if (forced) {
            getChunk(x, z);
            return forcedChunks.add(key);
        }
        return forcedChunks.remove(key);
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos) {
        this.spawnPos = pos;
    }

    /** Number of chunks this level holds. */
    int loadedChunkCount() {
        return chunks.size();
    }

    // -- players -------------------------------------------------------------------------

    /** A joining player enters this level. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /** A leaving player is taken out of this level at once. */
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

    // -- ticking -------------------------------------------------------------------------

    /** One server tick of this level: block entities, then entities. */
    public void tick() {
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                tickNonPassenger(entity);
            }
        }
    }

    /** One tick of an entity that rides nothing. */
    public void tickNonPassenger(Entity entity) {
        entity.tickCount++;
        entity.tick();
    }

    /** Writes this level's dirty SavedData. */
    public void save() {
        dataStorage.save();
    }
}
