// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.crafting.Ingredient (not Mojang code): the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * This has no matching methods, unlike Minecraft's Ingredient.
 */
public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }
}
