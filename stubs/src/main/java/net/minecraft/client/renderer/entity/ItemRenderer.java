// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.ItemRenderer (not Mojang code): draws item stacks.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws an item as a flat one-unit square (a thin box) in a colour taken from the item's id, with
 * an outline: centred on the pose, or for {@link ItemDisplayContext#HEAD} on the front (+Z) face
 * of a one-unit cube centred on the pose, as worn on a head.
 */
public class ItemRenderer {
    private static final double HALF_THICKNESS = 1.0 / 32.0;

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        int colour = colourOf(stack);
        double z = context == ItemDisplayContext.HEAD ? 0.5 + HALF_THICKNESS : 0.0;
        LevelRenderer.renderFilledBox(poseStack, buffers.getBuffer(RenderType.debugQuads()),
                -0.5, -0.5, z - HALF_THICKNESS, 0.5, 0.5, z + HALF_THICKNESS, colour);
        LevelRenderer.renderLineBox(poseStack, buffers.getBuffer(RenderType.lines()),
                -0.5, -0.5, z - HALF_THICKNESS, 0.5, 0.5, z + HALF_THICKNESS, 0.05F, 0.05F, 0.05F, 1.0F);
    }

    /** An opaque colour derived from the item's registry id. */
    public static int colourOf(ItemStack stack) {
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return 0xFF000000 | (id.hashCode() & 0x9F9F9F) + 0x303030;
    }
}
