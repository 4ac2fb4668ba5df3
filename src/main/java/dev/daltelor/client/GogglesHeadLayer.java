package dev.daltelor.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.daltelor.item.DaltelorItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Les lunettes dessinees sur la tete d'un joueur qui les porte.
 *
 * <p>The goggles are a helmet whose armour material has no texture layer, so the armour layer
 * draws nothing for them: this layer draws the item's own model on the head instead. Held goggles
 * are left to the item-in-hand layer.
 */
public class GogglesHeadLayer<T extends LivingEntity, M extends EntityModel<T> & HeadedModel> extends RenderLayer<T, M> {
    /**
     * The head cube is 8 model pixels high above its pivot at the neck, and model space points y
     * down: its centre is half a head (4/16 of a block) up.
     */
    private static final float HEAD_CENTRE = -0.25F;
    /** A 16-pixel item model shown at 10/16 of a block, a little wider than the 8-pixel head. */
    private static final float ITEM_SCALE = 0.625F;

    public GogglesHeadLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        Item goggles = DaltelorItems.goggles();
        ItemStack worn = entity.getItemBySlot(EquipmentSlot.HEAD);
        // Only the head slot counts here, unlike canSeeThrough which also accepts a held pair.
        if (goggles == null || !worn.is(goggles)) {
            return;
        }
        // Push and pop keep these transforms local, so the layers drawn after this one get the
        // pose unchanged.
        poseStack.pushPose();
        // Follows the head as it turns and nods.
        getParentModel().getHead().translateAndRotate(poseStack);
        // This runs after the head transform, so the offset is in head space and moves with the
        // head.
        poseStack.translate(0.0F, HEAD_CENTRE, 0.0F);
        // Negative x and y are a half turn about z: the model's y-down space becomes the item's
        // y-up one, and the item model's own head transform then turns and lifts it onto the face,
        // as for any item worn on the head.
        poseStack.scale(-ITEM_SCALE, -ITEM_SCALE, ITEM_SCALE);
        // The worn stack itself is drawn, not a fresh one. The entity id is passed as the render
        // seed.
        Minecraft.getInstance().getItemRenderer().renderStatic(worn, ItemDisplayContext.HEAD, packedLight,
                OverlayTexture.NO_OVERLAY, poseStack, buffers, entity.level(), entity.getId());
        poseStack.popPose();
    }
}
