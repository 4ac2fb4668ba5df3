// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.geom.ModelPart (not Mojang code): one posed part of a model.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelPart {
    public float xRot;
    public float yRot;

    public void translateAndRotate(PoseStack poseStack) {
        // Unlike Minecraft, there is no pivot offset, z-rotation or scale.
        poseStack.rotateY(yRot);
        poseStack.rotateX(xRot);
    }
}
