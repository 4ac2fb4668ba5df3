// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunk (not Mojang code): a 16x16 column of blocks and block entities.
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
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockPos key = pos;
        BlockState old = getBlockState(key);
        if (old == state) {
            return null;
        }
        if (state.isAir()) {
            states.remove(key);
        } else {
            states.put(key, state);
        }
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

    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = level.getMinBuildHeight();
        for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.getX() == x && pos.getZ() == z && type.counts(entry.getValue()) && pos.getY() + 1 > top) {
                top = pos.getY() + 1;
            }
        }
        return top;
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
                if (blockEntity.getType().isValid(state)) {
                    ticker.tick(LevelChunk.this.level, pos, state, blockEntity);
                }
            }
        }

        @Override
        public boolean isRemoved() {
            return blockEntity.isRemoved() || tickersInLevel.get(blockEntity.getBlockPos()) != this;
        }

        @Override
        public String toString() {
            return "Ticking " + blockEntity;
        }
    }
}
