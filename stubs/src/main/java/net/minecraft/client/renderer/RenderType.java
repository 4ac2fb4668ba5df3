// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderType (not Mojang code): how a batch of vertices is drawn.
package net.minecraft.client.renderer;

/** A way of drawing vertices: as line segments (pairs) or as filled quads (fours). */
public final class RenderType {
    private static final RenderType LINES = new RenderType("lines", 2);
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads", 4);

    private final String name;
    private final int verticesPerPrimitive;

    private RenderType(String name, int verticesPerPrimitive) {
        this.name = name;
        this.verticesPerPrimitive = verticesPerPrimitive;
    }

    /** Line segments: every two vertices make one line. */
    public static RenderType lines() {
        return LINES;
    }

    /** Flat-coloured quads: every four vertices make one filled quad. */
    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    /** How many vertices make one primitive (2 for lines, 4 for quads). */
    public int verticesPerPrimitive() {
        return verticesPerPrimitive;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}
