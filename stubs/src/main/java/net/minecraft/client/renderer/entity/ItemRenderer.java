// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.ItemRenderer (not Mojang code): submits item stacks.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    // An item is submitted as the outline of a flat 1x1 block-unit card.
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        if (!stack.isEmpty()) {
            // Level and seed are ignored, unlike Minecraft, which draws the item's model.
            LevelRenderer.renderLineBox(poseStack, buffers.getBuffer(RenderType.lines()),
                    -0.5, -0.5, -0.03, 0.5, 0.5, 0.03, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    public static int colourOf(ItemStack stack) {
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return 0xFF000000 | (id.hashCode() & 0x9F9F9F) + 0x303030;
    }
}
