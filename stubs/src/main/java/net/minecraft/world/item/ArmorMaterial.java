// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ArmorMaterial (not Mojang code): the properties shared by a set of armour.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * @param defense           armour points per piece
 * @param equipSound        played when a piece is put on
 * @param repairIngredient  what repairs the pieces
 * @param layers            the textures drawn on a wearer
 */
public record ArmorMaterial(
        Map<ArmorItem.Type, Integer> defense,
        int enchantmentValue,
        Holder<SoundEvent> equipSound,
        Supplier<Ingredient> repairIngredient,
        List<Layer> layers,
        float toughness,
        float knockbackResistance) {

    /** One texture layer drawn on a wearer. */
    public record Layer(ResourceLocation assetName) {
    }
}
