// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderBuffers (not Mojang code): the client's shared vertex buffers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
