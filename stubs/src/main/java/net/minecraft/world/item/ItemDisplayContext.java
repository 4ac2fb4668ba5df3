// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemDisplayContext (not Mojang code): where an item model is shown.
package net.minecraft.world.item;

/** The place an item is drawn in, which picks the item model's display transform. */
public enum ItemDisplayContext {
    /** Worn on an entity's head. */
    HEAD
}
