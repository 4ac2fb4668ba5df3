package dev.daltelor.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared visual vocabulary for the Daltelor HUD surfaces, so they read as one instrument rather
 * than loosely-related boxes.
 *
 * <p>The language is a translucent dark panel with a severity-coloured accent bar down its left
 * edge and a bevel that catches light from the top-left. Severity colour rides the accent and
 * emphasised values; body text stays a calm grey so the eye lands on the numbers that matter.
 */
public final class HudTheme {
    private HudTheme() {
    }

    // --- Panel surface ---
    private static final int BACKGROUND_TOP = 0xD0_0E1116;
    /**
     * Colours are ARGB, and the 0xD0 alpha leaves the world partly visible through the panel.
     */
    private static final int BACKGROUND_BOTTOM = 0xD0_070A0E;
    private static final int EDGE_LIGHT = 0x30_FFFFFF;
    private static final int EDGE_DARK = 0x60_000000;

    // --- Geometry shared across widgets ---
    /** Width of the severity bar running down a panel's left edge. */
    public static final int ACCENT_WIDTH = 2;

    /** Inner padding between a panel's edge and its content, left edge measured past the accent. */
    public static final int PADDING = 4;

    // --- Text ---
    public static final int TEXT_DIM = 0xFF_8892A0;
    public static final int TEXT_NORMAL = 0xFF_D8DEE6;
    public static final int TEXT_TITLE = 0xFF_AEB8C4;

    // --- Severity and identity ---
    public static final int GREEN = 0xFF_6ABE30;
    public static final int ORANGE = 0xFF_E0A030;
    public static final int RED = 0xFF_D04040;
    public static final int AMBER = 0xFF_F2A227;

    /**
     * Draws a translucent panel with a severity accent bar on its left edge. An {@code accent} of
     * {@code 0} draws the plain panel with no bar.
     */
    public static void panel(GuiGraphics graphics, int x, int y, int width, int height, int accent) {
        // Right and bottom are exclusive edges, so the last drawn pixel sits at right - 1 and
        // bottom - 1.
        int right = x + width;
        int bottom = y + height;
        // Translucent body with the corner pixels left out.
        graphics.fillGradient(x + 1, y, right - 1, bottom, BACKGROUND_TOP, BACKGROUND_BOTTOM);
        // The two one-pixel side strips skip their top and bottom pixels, which leaves the corners
        // empty and gives a rounded look.
        graphics.fillGradient(x, y + 1, x + 1, bottom - 1, BACKGROUND_TOP, BACKGROUND_BOTTOM);
        graphics.fillGradient(right - 1, y + 1, right, bottom - 1, BACKGROUND_TOP, BACKGROUND_BOTTOM);
        // Light top/left edges, dark bottom/right edges.
        graphics.hLine(x + 1, right - 2, y, EDGE_LIGHT);
        graphics.vLine(x, y + 1, bottom - 2, EDGE_LIGHT);
        graphics.hLine(x + 1, right - 2, bottom - 1, EDGE_DARK);
        graphics.vLine(right - 1, y + 1, bottom - 2, EDGE_DARK);
        if (accent != 0) {
            // The accent sits inside the one-pixel edge, so it never covers the bevel lines.
            graphics.fill(x + 1, y + 1, x + 1 + ACCENT_WIDTH, bottom - 1, accent);
        }
    }

    /** A thin severity-coloured usage bar on a recessed track, filled to {@code ratio} (0–1). */
    public static void gauge(GuiGraphics graphics, int x, int y, int width, int height, double ratio, int accent) {
        // The track is always drawn, so an empty gauge still shows as a recessed strip.
        graphics.fill(x, y, x + width, y + height, 0x50_000000);
        // The ratio is clamped to the range 0 to 1 before scaling. For example, a ratio of 1.4 at
        // a width of 86 fills all 86 pixels, and a negative ratio fills nothing.
        int filled = (int) Math.round(Math.max(0.0, Math.min(1.0, ratio)) * width);
        if (filled > 0) {
            graphics.fill(x, y, x + filled, y + height, accent);
        }
    }

    /** Colour for a rising cost: green, then orange, then red at the danger line. */
    public static int severity(double millis, double warnAt, double dangerAt) {
        // Danger is checked first, so a cost at or above both lines shows red. Each threshold
        // includes its own value.
        return millis >= dangerAt ? RED : (millis >= warnAt ? ORANGE : GREEN);
    }

    /** Scales an ARGB colour's RGB channels toward black by {@code factor} (0–1), keeping alpha. */
    public static int dim(int argb, double factor) {
        // The unsigned shift keeps alpha in the range 0 to 255. A signed shift would sign-extend
        // opaque colours.
        int alpha = argb >>> 24 & 0xFF;
        // Each channel is truncated toward zero. For example, 0xFF scaled by 0.5 gives 127. A
        // factor above 1 can overflow into the next channel.
        int red = (int) ((argb >> 16 & 0xFF) * factor);
        int green = (int) ((argb >> 8 & 0xFF) * factor);
        int blue = (int) ((argb & 0xFF) * factor);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
}
