// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items (not Mojang code): the stand-in game's items, one per block.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = registerAir();
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item HOPPER = registerBlock(Blocks.HOPPER);
    public static final Item FURNACE = registerBlock(Blocks.FURNACE);
    public static final Item CHEST = registerBlock(Blocks.CHEST);

    private Items() {
    }

    /**
     * A plain Item under the air block's key here; the game's air item is an AirItem.
     */
    private static Item registerAir() {
        Item air = new Item(new Item.Properties());
        Item.BY_BLOCK.put(Blocks.AIR, air);
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(Blocks.AIR), air);
    }

    private static Item registerBlock(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block),
                new BlockItem(block, new Item.Properties()));
    }

    public static void bootstrap() {
    }
}
