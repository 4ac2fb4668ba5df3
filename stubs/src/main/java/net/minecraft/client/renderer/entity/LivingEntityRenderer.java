// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.LivingEntityRenderer (not Mojang code): a model plus layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity: turns to its body yaw, enters model space (16 pixels a block, x and y
 * flipped, origin 24 pixels above the feet), poses and draws the model, then runs each layer.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** Height of the model origin above the feet, in blocks. */
    private static final float MODEL_ORIGIN = 24.0F / 16.0F;

    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** The layers added so far, in drawing order. */
    public List<RenderLayer<T, M>> layers() {
        return List.copyOf(layers);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        // Yaw 0 faces +Z; the model's face points to -Z, hence the half turn.
        poseStack.rotateY((float) Math.toRadians(180.0F - entityYaw));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -MODEL_ORIGIN, 0.0F);
        float headPitch = entity.getXRot();
        model.setupAnim(entity, 0.0F, 0.0F, 0.0F, 0.0F, headPitch);
        renderModel(poseStack, buffers, entity);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, 0.0F, 0.0F, headPitch);
        }
        poseStack.popPose();
    }

    /** Draws the posed model; the pose stack is in model space. */
    protected abstract void renderModel(PoseStack poseStack, MultiBufferSource buffers, T entity);
}
