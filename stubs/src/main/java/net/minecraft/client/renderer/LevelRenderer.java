// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LevelRenderer (not Mojang code): draws the world into the frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the world seen from the camera into the frame image: a sky, the block faces around the
 * camera (flat colours, far faces first), the entities, then the after-translucent hooks (where
 * loaders draw). Everything goes through the render buffers; a finished batch is projected with a
 * 70-degree vertical field of view.
 */
public class LevelRenderer {
    /** Blocks drawn around the camera: horizontal and vertical reach. */
    private static final int REACH = 20;
    private static final int REACH_Y = 16;
    private static final double FOV_DEGREES = 70.0;
    private static final double NEAR = 0.05;
    /** Full block and sky light, packed as entity renderers take it. */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final RenderBuffers renderBuffers;
    private final List<BiConsumer<PoseStack, Camera>> afterTranslucent = new ArrayList<>();
    private Graphics2D frame;
    private int frameWidth;
    private int frameHeight;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.renderBuffers = new RenderBuffers(this::drawBatch);
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /**
     * The hook where loaders draw in the world, run once a frame after translucent blocks, with
     * the world pose stack (camera rotation applied, no translation) and the camera.
     */
    public void addAfterTranslucentHook(BiConsumer<PoseStack, Camera> hook) {
        afterTranslucent.add(hook);
    }

    /** Draws the world for {@code camera} into {@code target}. */
    public void renderLevel(Camera camera, BufferedImage target) {
        frame = target.createGraphics();
        frameWidth = target.getWidth();
        frameHeight = target.getHeight();
        try {
            frame.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            frame.setPaint(new GradientPaint(0, 0, new Color(0x78A7FF), 0, frameHeight, new Color(0xC3D8FF)));
            frame.fillRect(0, 0, frameWidth, frameHeight);
            frame.setPaint(null);

            PoseStack poseStack = new PoseStack();
            poseStack.rotateX((float) Math.toRadians(camera.getXRot()));
            poseStack.rotateY((float) Math.toRadians(camera.getYRot() + 180.0F));
            MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
            Vec3 eye = camera.getPosition();
            ClientLevel level = minecraft.level;
            if (level != null) {
                renderBlocks(level, poseStack, eye, buffers);
            }
            Entity viewer = camera.getEntity();
            if (viewer != null && camera.isDetached()) {
                poseStack.pushPose();
                Vec3 feet = viewer.position();
                poseStack.translate(feet.x - eye.x, feet.y - eye.y, feet.z - eye.z);
                minecraft.getEntityRenderDispatcher().render(viewer, viewer.getYRot(), 1.0F, poseStack, buffers, FULL_BRIGHT);
                poseStack.popPose();
            }
            buffers.endBatch();
            for (BiConsumer<PoseStack, Camera> hook : List.copyOf(afterTranslucent)) {
                hook.accept(poseStack, camera);
            }
            buffers.endBatch();
        } finally {
            frame.dispose();
            frame = null;
        }
    }

    /** The exposed faces of the blocks around the eye, sorted far to near. */
    private void renderBlocks(ClientLevel level, PoseStack poseStack, Vec3 eye, MultiBufferSource.BufferSource buffers) {
        record Face(double distance, double[] corners, int colour) {
        }
        List<Face> faces = new ArrayList<>();
        int ex = (int) Math.floor(eye.x);
        int ey = (int) Math.floor(eye.y);
        int ez = (int) Math.floor(eye.z);
        for (int x = ex - REACH; x <= ex + REACH; x++) {
            for (int z = ez - REACH; z <= ez + REACH; z++) {
                for (int y = ey - REACH_Y; y <= ey + REACH_Y; y++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.isAir()) {
                        continue;
                    }
                    int colour = colourOf(state);
                    double bx = x - eye.x;
                    double by = y - eye.y;
                    double bz = z - eye.z;
                    // A face is kept when its neighbour is air and the eye is on its outer side.
                    if (eye.y > y + 1 && level.getBlockState(new BlockPos(x, y + 1, z)).isAir()) {
                        faces.add(new Face(dist(bx + 0.5, by + 1, bz + 0.5), new double[] {
                            bx, by + 1, bz, bx + 1, by + 1, bz, bx + 1, by + 1, bz + 1, bx, by + 1, bz + 1}, colour));
                    }
                    if (eye.y < y && level.getBlockState(new BlockPos(x, y - 1, z)).isAir()) {
                        faces.add(new Face(dist(bx + 0.5, by, bz + 0.5), new double[] {
                            bx, by, bz, bx + 1, by, bz, bx + 1, by, bz + 1, bx, by, bz + 1}, shade(colour, 0.5)));
                    }
                    if (eye.x < x && level.getBlockState(new BlockPos(x - 1, y, z)).isAir()) {
                        faces.add(new Face(dist(bx, by + 0.5, bz + 0.5), new double[] {
                            bx, by, bz, bx, by + 1, bz, bx, by + 1, bz + 1, bx, by, bz + 1}, shade(colour, 0.7)));
                    }
                    if (eye.x > x + 1 && level.getBlockState(new BlockPos(x + 1, y, z)).isAir()) {
                        faces.add(new Face(dist(bx + 1, by + 0.5, bz + 0.5), new double[] {
                            bx + 1, by, bz, bx + 1, by + 1, bz, bx + 1, by + 1, bz + 1, bx + 1, by, bz + 1}, shade(colour, 0.7)));
                    }
                    if (eye.z < z && level.getBlockState(new BlockPos(x, y, z - 1)).isAir()) {
                        faces.add(new Face(dist(bx + 0.5, by + 0.5, bz), new double[] {
                            bx, by, bz, bx + 1, by, bz, bx + 1, by + 1, bz, bx, by + 1, bz}, shade(colour, 0.85)));
                    }
                    if (eye.z > z + 1 && level.getBlockState(new BlockPos(x, y, z + 1)).isAir()) {
                        faces.add(new Face(dist(bx + 0.5, by + 0.5, bz + 1), new double[] {
                            bx, by, bz + 1, bx + 1, by, bz + 1, bx + 1, by + 1, bz + 1, bx, by + 1, bz + 1}, shade(colour, 0.85)));
                    }
                }
            }
        }
        faces.sort(Comparator.comparingDouble(Face::distance).reversed());
        VertexConsumer quads = buffers.getBuffer(RenderType.debugQuads());
        PoseStack.Pose pose = poseStack.last();
        for (Face face : faces) {
            double[] c = face.corners();
            float[] rgba = rgba(face.colour());
            for (int i = 0; i < 12; i += 3) {
                quads.addVertex(pose, (float) c[i], (float) c[i + 1], (float) c[i + 2])
                        .setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
            }
        }
        buffers.endBatch(RenderType.debugQuads());
    }

    private static double dist(double x, double y, double z) {
        return x * x + y * y + z * z;
    }

    /** A flat colour per block: a few known ones, a colour from the block's id otherwise. */
    private static int colourOf(BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return switch (id) {
            case "stone" -> 0xFF7D7D7D;
            case "grass_block" -> 0xFF5E9C3A;
            case "dirt" -> 0xFF86603E;
            case "hopper" -> 0xFF3E3E44;
            case "furnace" -> 0xFF5C5C5C;
            case "chest" -> 0xFFA26C2A;
            default -> 0xFF000000 | (id.hashCode() & 0x7F7F7F) + 0x303030;
        };
    }

    private static int shade(int argb, double factor) {
        int r = (int) ((argb >> 16 & 0xFF) * factor);
        int g = (int) ((argb >> 8 & 0xFF) * factor);
        int b = (int) ((argb & 0xFF) * factor);
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }

    private static float[] rgba(int argb) {
        return new float[] {(argb >> 16 & 0xFF) / 255.0F, (argb >> 8 & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F,
            (argb >>> 24) / 255.0F};
    }

    /** Projects a finished batch onto the frame: lines as 2-pixel strokes, quads filled. */
    private void drawBatch(RenderType type, List<MultiBufferSource.Vertex> vertices) {
        if (frame == null) {
            return;
        }
        double focal = frameHeight / 2.0 / Math.tan(Math.toRadians(FOV_DEGREES / 2.0));
        int step = type.verticesPerPrimitive();
        if (step == 4) {
            // Painter's order within the batch: the quads farthest from the eye first.
            List<List<MultiBufferSource.Vertex>> quads = new ArrayList<>();
            for (int i = 0; i + 4 <= vertices.size(); i += 4) {
                quads.add(vertices.subList(i, i + 4));
            }
            quads.sort(Comparator.comparingDouble(quad -> quad.stream().mapToDouble(v -> v.x() * v.x() + v.y() * v.y() + v.z() * v.z()).sum()));
            Collections.reverse(quads);
            vertices = quads.stream().flatMap(List::stream).toList();
        }
        frame.setStroke(new BasicStroke(2.0F));
        for (int i = 0; i + step <= vertices.size(); i += step) {
            if (step == 2) {
                MultiBufferSource.Vertex a = vertices.get(i);
                MultiBufferSource.Vertex b = vertices.get(i + 1);
                // Clip the segment to the part in front of the near plane (view looks down -Z).
                if (a.z() > -NEAR && b.z() > -NEAR) {
                    continue;
                }
                if (a.z() > -NEAR) {
                    a = clip(b, a);
                } else if (b.z() > -NEAR) {
                    b = clip(a, b);
                }
                frame.setColor(new Color(a.argb(), true));
                frame.drawLine(screenX(a, focal), screenY(a, focal), screenX(b, focal), screenY(b, focal));
            } else {
                // Keep the part of the polygon in front of the near plane (one-plane clipping).
                List<MultiBufferSource.Vertex> kept = new ArrayList<>();
                for (int k = 0; k < step; k++) {
                    MultiBufferSource.Vertex current = vertices.get(i + k);
                    MultiBufferSource.Vertex next = vertices.get(i + (k + 1) % step);
                    boolean currentIn = current.z() <= -NEAR;
                    boolean nextIn = next.z() <= -NEAR;
                    if (currentIn) {
                        kept.add(current);
                    }
                    if (currentIn != nextIn) {
                        kept.add(currentIn ? clip(current, next) : clip(next, current));
                    }
                }
                if (kept.size() >= 3) {
                    Polygon polygon = new Polygon();
                    for (MultiBufferSource.Vertex v : kept) {
                        polygon.addPoint(screenX(v, focal), screenY(v, focal));
                    }
                    frame.setColor(new Color(vertices.get(i).argb(), true));
                    frame.fillPolygon(polygon);
                }
            }
        }
    }

    /** The point of segment {@code inside}-{@code outside} on the near plane. */
    private static MultiBufferSource.Vertex clip(MultiBufferSource.Vertex inside, MultiBufferSource.Vertex outside) {
        double t = (-NEAR - inside.z()) / (outside.z() - inside.z());
        return new MultiBufferSource.Vertex(inside.x() + (outside.x() - inside.x()) * t,
                inside.y() + (outside.y() - inside.y()) * t, -NEAR, inside.argb());
    }

    private int screenX(MultiBufferSource.Vertex v, double focal) {
        return (int) Math.round(frameWidth / 2.0 + focal * v.x() / -v.z());
    }

    private int screenY(MultiBufferSource.Vertex v, double focal) {
        return (int) Math.round(frameHeight / 2.0 - focal * v.y() / -v.z());
    }

    /** The 12 edges of a box as line segments, in one colour. */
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
                consumer.addVertex(pose, (float) c[0], (float) c[1], (float) c[2]).setColor(red, green, blue, alpha);
            }
        }
    }

    /** The 6 faces of a box as quads, in one ARGB colour shaded per face. */
    public static void renderFilledBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
                                       double minZ, double maxX, double maxY, double maxZ, int argb) {
        PoseStack.Pose pose = poseStack.last();
        double[][] faces = {
            {minX, minY, minZ, maxX, minY, minZ, maxX, maxY, minZ, minX, maxY, minZ},
            {minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ},
            {minX, minY, minZ, minX, maxY, minZ, minX, maxY, maxZ, minX, minY, maxZ},
            {maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, maxX, minY, maxZ},
            {minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ, minX, minY, maxZ},
            {minX, maxY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, minX, maxY, maxZ}};
        double[] light = {0.85, 0.85, 0.7, 0.7, 1.0, 0.55};
        for (int f = 0; f < faces.length; f++) {
            float[] rgba = rgba(shade(argb, light[f]));
            for (int i = 0; i < 12; i += 3) {
                consumer.addVertex(pose, (float) faces[f][i], (float) faces[f][i + 1], (float) faces[f][i + 2])
                        .setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
            }
        }
    }
}
