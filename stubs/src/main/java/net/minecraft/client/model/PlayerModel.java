// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.PlayerModel (not Mojang code): the player's body, head and limbs.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * The player model in model pixels (16 per block, y pointing down, origin 24 pixels above the
 * feet): an 8-pixel head on the neck pivot, a body, two arms (3 pixels wide when slim) and two legs.
 */
public class PlayerModel<T extends LivingEntity> extends EntityModel<T> implements HeadedModel {
    private final ModelPart head = new ModelPart(0, 0, 0, new float[] {-4, -8, -4}, new float[] {4, 0, 4});
    private final ModelPart body = new ModelPart(0, 0, 0, new float[] {-4, 0, -2}, new float[] {4, 12, 2});
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg = new ModelPart(-1.9F, 12, 0, new float[] {-2, 0, -2}, new float[] {2, 12, 2});
    private final ModelPart leftLeg = new ModelPart(1.9F, 12, 0, new float[] {-2, 0, -2}, new float[] {2, 12, 2});

    public PlayerModel(boolean slim) {
        float armWidth = slim ? 3 : 4;
        this.rightArm = new ModelPart(-5, 2, 0, new float[] {-armWidth + 1, -2, -2}, new float[] {1, 10, 2});
        this.leftArm = new ModelPart(5, 2, 0, new float[] {-1, -2, -2}, new float[] {armWidth - 1, 10, 2});
    }

    @Override
    public ModelPart getHead() {
        return head;
    }

    /** Every part, head first. */
    public List<ModelPart> parts() {
        return List.of(head, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing) * limbSwingAmount;
        rightArm.xRot = swing;
        leftArm.xRot = -swing;
        rightLeg.xRot = -swing;
        leftLeg.xRot = swing;
    }
}
