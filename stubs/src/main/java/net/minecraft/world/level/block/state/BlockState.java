// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockState (not Mojang code): a block in place.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    /**
     * Only air here; the game also replaces water and short grass.
     */
    public boolean canBeReplaced() {
        return isAir();
    }

    @Override
    public String toString() {
        return owner.toString();
    }
}
