// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderBuffers (not Mojang code): the client's shared vertex buffers.
package net.minecraft.client.renderer;

/** Holds the buffer source the world render draws through. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource;

    public RenderBuffers(MultiBufferSource.Sink sink) {
        this.bufferSource = new MultiBufferSource.BufferSource(sink);
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
