// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (not Mojang code): vertex buffers by render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    // Batches are only counted, never rasterised.
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> pending = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawnVertices = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, key -> new Buffer());
        }

        public void endBatch(RenderType type) {
            Buffer buffer = pending.remove(type);
            if (buffer != null) {
                drawnVertices.merge(type, buffer.vertices, Integer::sum);
            }
        }

        public void endBatch() {
            for (RenderType type : List.copyOf(pending.keySet())) {
                endBatch(type);
            }
        }

        public int drawnVertices(RenderType type) {
            return drawnVertices.getOrDefault(type, 0);
        }
    }

    final class Buffer implements VertexConsumer {
        private int vertices;

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            // Pose and position are ignored, and only the count grows.
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            return this;
        }
    }
}
