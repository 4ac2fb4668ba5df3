// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LevelRenderer (not Mojang code): runs the world-render hooks; no world is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final List<BiConsumer<PoseStack, Camera>> afterTranslucent = new ArrayList<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void addAfterTranslucentHook(BiConsumer<PoseStack, Camera> hook) {
        afterTranslucent.add(hook);
    }

    // Only the viewer's renderer (seen from outside, so its layers run) and the hooks are run.
    public void renderLevel(Camera camera) {
        PoseStack poseStack = new PoseStack();
        poseStack.rotateX((float) Math.toRadians(camera.getXRot()));
        poseStack.rotateY((float) Math.toRadians(camera.getYRot() + 180.0F));
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        Entity viewer = camera.getEntity();
        if (viewer != null && camera.isDetached()) {
            poseStack.pushPose();
            Vec3 eye = camera.getPosition();
            Vec3 feet = viewer.position();
            poseStack.translate(feet.x - eye.x, feet.y - eye.y, feet.z - eye.z);
            minecraft.getEntityRenderDispatcher().render(viewer, viewer.getYRot(), 1.0F, poseStack, buffers, 0xF000F0);
            poseStack.popPose();
        }
        buffers.endBatch();
        for (BiConsumer<PoseStack, Camera> hook : List.copyOf(afterTranslucent)) {
            hook.accept(poseStack, camera);
        }
        buffers.endBatch();
    }

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
                                     double minZ, double maxX, double maxY, double maxZ,
                                     float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        double[][] corners = {
            {minX, minY, minZ}, {maxX, minY, minZ}, {maxX, minY, maxZ}, {minX, minY, maxZ},
            {minX, maxY, minZ}, {maxX, maxY, minZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}};
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        for (int[] edge : edges) {
            for (int end : edge) {
                double[] c = corners[end];
                // Vertices carry colour but no normal, whereas Minecraft's line boxes also set
                // normals.
                consumer.addVertex(pose, (float) c[0], (float) c[1], (float) c[2]).setColor(red, green, blue, alpha);
            }
        }
    }
}
