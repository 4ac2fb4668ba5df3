// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderType (not Mojang code): how a batch of vertices is drawn.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType();

    private RenderType() {
    }

    public static RenderType lines() {
        return LINES;
    }
}
