// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunk (not Mojang code): a 16x16 column of blocks and block entities,
// on a flat world's ground (stone up to GROUND_TOP) wherever no block was set.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    public static final int GROUND_TOP = 63;

    private final Level level;
    private final ChunkPos chunkPos;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BoundTickingBlockEntity<?>> tickersInLevel = new HashMap<>();

    public LevelChunk(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? ground(pos.getY()) : state;
    }

    /** The flat world's block at that height, where none was set. */
    public static BlockState ground(int y) {
        return (y <= GROUND_TOP ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * No onPlace or onRemove calls and no heightmap updates here, unlike the game; only the block
     * entity is swapped.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockPos key = pos;
        BlockState old = getBlockState(key);
        if (old == state) {
            return null;
        }
        states.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            removeBlockEntity(key);
        }
        if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(key)) {
            BlockEntity blockEntity = block.newBlockEntity(key, state);
            if (blockEntity != null) {
                addAndRegisterBlockEntity(blockEntity);
            }
        }
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        removeBlockEntity(pos);
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        blockEntities.put(pos, blockEntity);
        updateBlockEntityTicker(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
        tickersInLevel.remove(pos);
    }

    private <T extends BlockEntity> void updateBlockEntityTicker(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock block)) {
            return;
        }
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = block.getTicker(level, state,
                (BlockEntityType<T>) blockEntity.getType());
        if (ticker == null) {
            tickersInLevel.remove(blockEntity.getBlockPos());
            return;
        }
        BoundTickingBlockEntity<T> bound = new BoundTickingBlockEntity<>(blockEntity, ticker);
        tickersInLevel.put(blockEntity.getBlockPos(), bound);
        level.addBlockEntityTicker(bound);
    }

    /**
     * Scans set blocks each call; the game's chunk reads a stored heightmap and returns one less,
     * which its Level adds back.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = GROUND_TOP;
        for (BlockPos pos : states.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) {
                top = Math.max(top, pos.getY());
            }
        }
        for (int y = top; y >= level.getMinBuildHeight(); y--) {
            if (type.counts(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return level.getMinBuildHeight();
    }

    public class BoundTickingBlockEntity<T extends BlockEntity> implements TickingBlockEntity {
        private final T blockEntity;
        private final BlockEntityTicker<T> ticker;

        BoundTickingBlockEntity(T blockEntity, BlockEntityTicker<T> ticker) {
            this.blockEntity = blockEntity;
            this.ticker = ticker;
        }

        @Override
        public void tick() {
            if (!blockEntity.isRemoved() && blockEntity.hasLevel()) {
                BlockPos pos = blockEntity.getBlockPos();
                BlockState state = LevelChunk.this.getBlockState(pos);
                // The game also needs the chunk to be ticking and logs a warning once on a
                // mismatched state; here a mismatch is skipped silently.
                if (blockEntity.getType().isValid(state)) {
                    ticker.tick(LevelChunk.this.level, pos, state, blockEntity);
                }
            }
        }

        @Override
        public boolean isRemoved() {
            // Also removed once a newer ticker took its position; the game rebinds one wrapper per
            // position instead.
            return blockEntity.isRemoved() || tickersInLevel.get(blockEntity.getBlockPos()) != this;
        }

        @Override
        public String toString() {
            return "Ticking " + blockEntity;
        }
    }
}
