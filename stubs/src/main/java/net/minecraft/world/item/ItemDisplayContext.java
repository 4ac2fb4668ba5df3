// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemDisplayContext (not Mojang code): where an item model is shown.
package net.minecraft.world.item;

/**
 * Only HEAD exists here, unlike Minecraft's full enum.
 */
public enum ItemDisplayContext {
    HEAD
}
