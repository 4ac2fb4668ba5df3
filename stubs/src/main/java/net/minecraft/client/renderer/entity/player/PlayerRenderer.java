// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.player.PlayerRenderer (not Mojang code): draws players.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

/** Draws a player as its model's boxes: flat-coloured faces with dark outlines. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final int SKIN = 0xFFC89A74;
    private static final int SHIRT = 0xFF2E8C9A;
    private static final int TROUSERS = 0xFF35388F;

    public PlayerRenderer(boolean slim) {
        super(new PlayerModel<>(slim));
    }

    @Override
    protected void renderModel(PoseStack poseStack, MultiBufferSource buffers, AbstractClientPlayer entity) {
        var parts = model.parts();
        for (int i = 0; i < parts.size(); i++) {
            // Order of PlayerModel.parts(): head, body, right arm, left arm, right leg, left leg.
            int colour = i == 0 || i == 2 || i == 3 ? SKIN : i == 1 ? SHIRT : TROUSERS;
            ModelPart part = parts.get(i);
            poseStack.pushPose();
            part.translateAndRotate(poseStack);
            float[] min = part.min();
            float[] max = part.max();
            LevelRenderer.renderFilledBox(poseStack, buffers.getBuffer(RenderType.debugQuads()),
                    min[0] / 16, min[1] / 16, min[2] / 16, max[0] / 16, max[1] / 16, max[2] / 16, colour);
            LevelRenderer.renderLineBox(poseStack, buffers.getBuffer(RenderType.lines()),
                    min[0] / 16, min[1] / 16, min[2] / 16, max[0] / 16, max[1] / 16, max[2] / 16,
                    0.1F, 0.1F, 0.1F, 1.0F);
            poseStack.popPose();
        }
    }
}
