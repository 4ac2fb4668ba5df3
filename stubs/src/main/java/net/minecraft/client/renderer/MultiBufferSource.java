// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (not Mojang code): vertex buffers by render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** A vertex already transformed by its pose (view space), with an ARGB colour. */
    record Vertex(double x, double y, double z, int argb) {
    }

    /** Where finished batches are drawn. */
    @FunctionalInterface
    interface Sink {
        void draw(RenderType type, List<Vertex> vertices);
    }

    /**
     * Buffers that collect vertices per render type until {@link #endBatch(RenderType)} hands
     * them to the sink (the frame being drawn).
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> pending = new LinkedHashMap<>();
        private Sink sink;

        public BufferSource(Sink sink) {
            this.sink = sink;
        }

        public void setSink(Sink sink) {
            this.sink = sink;
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, key -> new Buffer());
        }

        /** Draws and clears the batch of one render type. */
        public void endBatch(RenderType type) {
            Buffer buffer = pending.remove(type);
            if (buffer != null && !buffer.vertices.isEmpty()) {
                sink.draw(type, List.copyOf(buffer.vertices));
            }
        }

        /** Draws and clears every pending batch. */
        public void endBatch() {
            for (RenderType type : List.copyOf(pending.keySet())) {
                endBatch(type);
            }
        }
    }

    /** One growing list of vertices. */
    final class Buffer implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            double[] p = pose.transform(x, y, z);
            vertices.add(new Vertex(p[0], p[1], p[2], 0xFFFFFFFF));
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            if (vertices.isEmpty()) {
                throw new IllegalStateException("setColor before addVertex");
            }
            Vertex last = vertices.remove(vertices.size() - 1);
            int argb = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
            vertices.add(new Vertex(last.x(), last.y(), last.z(), argb));
            return this;
        }

        private static int channel(float value) {
            return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
        }
    }
}
