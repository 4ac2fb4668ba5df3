// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.geom.ModelPart (not Mojang code): one posed box of a model.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * A model part: a pivot point (model pixels, y down) and rotations about it, plus the box drawn
 * around the pivot (from {@code min} to {@code max}, model pixels relative to the pivot).
 */
public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    private final float[] min;
    private final float[] max;

    public ModelPart(float x, float y, float z, float[] min, float[] max) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.min = min.clone();
        this.max = max.clone();
    }

    /** Moves the pose to this part's pivot (in blocks: 16 model pixels each) and applies its rotation. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (zRot != 0.0F) {
            poseStack.rotateZ(zRot);
        }
        if (yRot != 0.0F) {
            poseStack.rotateY(yRot);
        }
        if (xRot != 0.0F) {
            poseStack.rotateX(xRot);
        }
    }

    /** The box's lower corner, model pixels from the pivot. */
    public float[] min() {
        return min.clone();
    }

    /** The box's upper corner, model pixels from the pivot. */
    public float[] max() {
        return max.clone();
    }
}
