// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.BlockEntity (not Mojang code): the extra state of a block in place.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block entity of the stand-in game. Instead of a real one's game work, a ticking one busy-works
 * for {@link #getWorkMicros()} microseconds on each server tick.
 */
public class BlockEntity {

    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;
    protected boolean remove;
    private int workMicros;
    private static volatile long blackhole;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    /** Microseconds of work per server tick. */
    public int getWorkMicros() {
        return workMicros;
    }

    public void setWorkMicros(int micros) {
        this.workMicros = Math.max(0, micros);
    }

    /** One server tick's work: spins for {@link #getWorkMicros()} microseconds. */
    public void serverWork() {
        long end = System.nanoTime() + workMicros * 1_000L;
        long sink = worldPosition.asLong();
        while (System.nanoTime() < end) {
            sink = sink * 6364136223846793005L + 1442695040888963407L;
        }
        // Kept alive so the JIT cannot drop the work.
        blackhole = sink;
    }

    @Override
    public String toString() {
        return type + "@" + worldPosition;
    }
}
