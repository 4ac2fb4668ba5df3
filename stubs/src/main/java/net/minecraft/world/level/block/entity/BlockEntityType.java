// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.BlockEntityType (not Mojang code): a kind of block entity and its factory.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Each type here makes a plain BlockEntity; the game's hopper, furnace and chest types make
     * their own block entity classes.
     */
    public static final BlockEntityType<BlockEntity> HOPPER =
            register("hopper", (pos, state) -> new BlockEntity(BlockEntityType.HOPPER, pos, state), Blocks.HOPPER);
    public static final BlockEntityType<BlockEntity> FURNACE =
            register("furnace", (pos, state) -> new BlockEntity(BlockEntityType.FURNACE, pos, state), Blocks.FURNACE);
    public static final BlockEntityType<BlockEntity> CHEST =
            register("chest", (pos, state) -> new BlockEntity(BlockEntityType.CHEST, pos, state), Blocks.CHEST);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                new BlockEntityType<>(factory, Set.of(blocks)));
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(this);
        return "BlockEntityType{" + (id == null ? "unregistered" : id) + "}";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
