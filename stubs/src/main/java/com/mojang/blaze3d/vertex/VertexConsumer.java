// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexConsumer (not Mojang code): receives the vertices of a shape.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
