// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.TickingBlockEntity (not Mojang code): a level's handle on a ticking block entity.
package net.minecraft.world.level.block.entity;

/**
 * Only tick and isRemoved, unlike Minecraft, which also exposes position and type.
 */
public interface TickingBlockEntity {
    void tick();

    boolean isRemoved();
}
