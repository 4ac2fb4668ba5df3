// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.OverlayTexture (not Mojang code): packed overlay coordinates.
package net.minecraft.client.renderer.texture;

/** Overlay coordinates (hurt flash, white flash) packed into one int: u low 16 bits, v high. */
public final class OverlayTexture {
    /** No hurt tint and no white flash. */
    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
