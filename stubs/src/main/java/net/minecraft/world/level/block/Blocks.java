// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks (not Mojang code): the stand-in game's blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    /**
     * Plain BaseEntityBlocks here with fixed tick costs in microseconds; the game has dedicated
     * hopper, furnace and chest classes.
     */
    public static final Block HOPPER = register("hopper", new BaseEntityBlock(() -> BlockEntityType.HOPPER, true, 20));
    public static final Block FURNACE = register("furnace", new BaseEntityBlock(() -> BlockEntityType.FURNACE, true, 40));
    public static final Block CHEST = register("chest", new BaseEntityBlock(() -> BlockEntityType.CHEST, false, 0));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    public static void bootstrap() {
    }
}
