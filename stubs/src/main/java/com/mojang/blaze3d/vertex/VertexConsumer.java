// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexConsumer (not Mojang code): receives the vertices of a shape.
package com.mojang.blaze3d.vertex;

/** Takes vertices one by one: a position (transformed by a pose), then its colour. */
public interface VertexConsumer {
    /** Starts a vertex at {@code (x, y, z)} transformed by {@code pose}. */
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    /** Sets the colour (0-1 channels) of the vertex just added. */
    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
