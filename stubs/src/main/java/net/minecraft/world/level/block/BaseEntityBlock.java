// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.BaseEntityBlock (not Mojang code): the stand-in blocks with a block entity.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BaseEntityBlock extends Block implements EntityBlock {
    private final Supplier<? extends BlockEntityType<?>> type;
    private final boolean ticking;
    private final int defaultWorkMicros;

    public BaseEntityBlock(Supplier<? extends BlockEntityType<?>> type, boolean ticking, int defaultWorkMicros) {
        this.type = type;
        this.ticking = ticking;
        this.defaultWorkMicros = defaultWorkMicros;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        BlockEntity blockEntity = type.get().create(pos, state);
        blockEntity.setWorkMicros(defaultWorkMicros);
        return blockEntity;
    }

    /**
     * The game's BaseEntityBlock leaves getTicker null unless a block overrides it; here each
     * server-side block of this class with ticking set busy-waits.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        if (!ticking || level.isClientSide || blockEntityType != type.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> blockEntity.serverWork();
    }
}
