package dev.daltelor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.daltelor.Daltelor;
import dev.daltelor.config.DaltelorConfig;
import dev.daltelor.net.DaltelorPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * La heatmap des lunettes dans le monde : une boite par chunk couteux (mode chunk) ou par bloc
 * couteux (mode bloc), telle que le serveur l'a envoyee.
 *
 * <p>The colour follows the cost (the HUD's green/orange/red thresholds) and the ownership: the
 * player's own zones are drawn bright, other players' zones (seen by operators) dimmed.
 */
public final class GogglesRenderer {
    /** Side of a chunk, and height of the section-sized box drawn for it, in blocks. */
    private static final int CHUNK_SIZE = 16;
    /** Block boxes are grown a hair so their lines do not fight with the block's own faces. */
    private static final double BLOCK_INFLATE = 0.002;
    /** Brightness and opacity of other players' zones, against 1.0 for the player's own. */
    private static final double OTHERS_DIM = 0.6;
    private static final float OTHERS_ALPHA = 0.7F;

    private GogglesRenderer() {
    }

    /**
     * Draws the boxes. The pose stack is the world render's (camera rotation applied, no
     * translation), so world coordinates are shifted by the camera position here.
     */
    public static void render(PoseStack poseStack, Vec3 cameraPos) {
        if (!DaltelorClientState.gogglesActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        DaltelorConfig config = Daltelor.config();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());

        if (DaltelorClientState.blockMode()) {
            for (DaltelorPayloads.GogglesBlockResponse.Entry entry : DaltelorClientState.blocks()) {
                // posKey is a packed BlockPos long. Subtracting the camera position in doubles
                // keeps the coordinates small near the camera.
                double x = BlockPos.getX(entry.posKey()) - cameraPos.x;
                double y = BlockPos.getY(entry.posKey()) - cameraPos.y;
                double z = BlockPos.getZ(entry.posKey()) - cameraPos.z;
                box(poseStack, lines, x - BLOCK_INFLATE, y - BLOCK_INFLATE, z - BLOCK_INFLATE,
                        x + 1 + BLOCK_INFLATE, y + 1 + BLOCK_INFLATE, z + 1 + BLOCK_INFLATE,
                        entry.micros(), entry.owned(), config);
            }
        } else {
            // The server only sends chunks, not heights: each one is drawn as the 16-block-high
            // section the camera is in, so the boxes stay at eye level wherever the player flies.
            double sectionY = Math.floorDiv((int) Math.floor(cameraPos.y), CHUNK_SIZE) * CHUNK_SIZE - cameraPos.y;
            for (DaltelorPayloads.GogglesResponse.Entry entry : DaltelorClientState.heatmap()) {
                // chunkKey is a packed ChunkPos long.
                ChunkPos chunk = new ChunkPos(entry.chunkKey());
                double x = chunk.x * CHUNK_SIZE - cameraPos.x;
                double z = chunk.z * CHUNK_SIZE - cameraPos.z;
                box(poseStack, lines, x, sectionY, z, x + CHUNK_SIZE, sectionY + CHUNK_SIZE, z + CHUNK_SIZE,
                        entry.micros(), entry.owned(), config);
            }
        }
        // Flushed here: the world render has already drawn its own line batch by this stage.
        buffers.endBatch(RenderType.lines());
    }

    /** One line box, coloured by the cost (µs per tick) against the HUD thresholds (ms). */
    private static void box(PoseStack poseStack, VertexConsumer lines, double minX, double minY, double minZ,
                            double maxX, double maxY, double maxZ, int micros, boolean owned, DaltelorConfig config) {
        // Converts micros to milliseconds to match the thresholds, for example 2 500 µs becomes
        // 2.5 ms.
        int colour = HudTheme.severity(micros / 1_000.0, config.hudWarnMillis, config.hudDangerMillis);
        float alpha = 1.0F;
        if (!owned) {
            colour = HudTheme.dim(colour, OTHERS_DIM);
            alpha = OTHERS_ALPHA;
        }
        LevelRenderer.renderLineBox(poseStack, lines, minX, minY, minZ, maxX, maxY, maxZ,
                (colour >> 16 & 0xFF) / 255.0F, (colour >> 8 & 0xFF) / 255.0F, (colour & 0xFF) / 255.0F, alpha);
    }
}
