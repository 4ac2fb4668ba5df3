// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level (not Mojang code): a dimension's blocks, block entities and entities.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final List<TickingBlockEntity> pendingBlockEntityTickers = new ArrayList<>();
    private boolean tickingBlockEntities;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Fixed at -64 here for every dimension; the game reads it from the dimension type.
     */
    public int getMinBuildHeight() {
        return MIN_BUILD_HEIGHT;
    }

    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public LevelChunk getChunkIfLoaded(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_BUILD_HEIGHT || pos.getY() >= MAX_BUILD_HEIGHT;
    }

    /**
     * Outside build height this gives stone below and air above, where the game gives void air,
     * and an unloaded chunk is read as ground rather than loaded.
     */
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = getChunkIfLoaded(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? LevelChunk.ground(pos.getY()) : chunk.getBlockState(pos);
    }

    /**
     * The flags are ignored here, so no neighbour updates or client syncing happen as in the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        return getChunkAt(pos).setBlockState(pos, state) != null;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkIfLoaded(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    /**
     * An unloaded chunk gives 64 here; the game returns the minimum build height for a chunk that
     * is not loaded.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = getChunkIfLoaded(x >> 4, z >> 4);
        return chunk == null ? LevelChunk.GROUND_TOP + 1 : chunk.getHeight(type, x, z);
    }

    public void addBlockEntityTicker(TickingBlockEntity ticker) {
        if (tickingBlockEntities) {
            pendingBlockEntityTickers.add(ticker);
        } else {
            blockEntityTickers.add(ticker);
        }
    }

    /**
     * Ticks every live ticker here; the game skips tickers whose position is not in ticking range.
     */
    protected void tickBlockEntities() {
        tickingBlockEntities = true;
        if (!pendingBlockEntityTickers.isEmpty()) {
            blockEntityTickers.addAll(pendingBlockEntityTickers);
            pendingBlockEntityTickers.clear();
        }
        var iterator = blockEntityTickers.iterator();
        while (iterator.hasNext()) {
            TickingBlockEntity ticker = iterator.next();
            if (ticker.isRemoved()) {
                iterator.remove();
            } else {
                ticker.tick();
            }
        }
        tickingBlockEntities = false;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.containsKey(entity.getUUID())) {
            return false;
        }
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        getChunkAt(entity.blockPosition());
        return true;
    }

    public void onEntityRemoved(Entity entity) {
        entities.remove(entity.getUUID(), entity);
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return Collections.unmodifiableList(players);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
