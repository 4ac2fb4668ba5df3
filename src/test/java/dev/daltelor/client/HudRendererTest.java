/*
 * Renders the HUD into an ARGB image and measures the bounding box of every non-transparent pixel,
 * to check from which own cost the panel appears and where it sits. The expectations come from the
 * drawn pixels rather than from layout code, so they catch any change in the threshold, the margin
 * or the corner placement.
 */
package dev.daltelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.daltelor.Daltelor;
import dev.daltelor.net.DaltelorPayloads.HudUpdate;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudRendererTest {

    private static final int W = 400;
    private static final int H = 240;

    @TempDir
    Path dir;

    @BeforeEach
    void client() {
        Minecraft.setInstance(new Minecraft(dir.toFile(), W, H, 1));
    }

    @AfterEach
    void defaults() {
        // Config and client state are shared statics, so both are put back after each test.
        Daltelor.config().hudAnchor = "TOP_LEFT";
        DaltelorClientState.reset();
    }

    /** The bounds of everything the HUD draws for an own cost of {@code ownNanos}, or null. */
    private static Rectangle drawn(long ownNanos) {
        // The other two update fields stay fixed; only the own cost varies between calls.
        DaltelorClientState.acceptHud(new HudUpdate(ownNanos, 125, 20_000_000L));
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, 1);
        HudRenderer.render(graphics);
        graphics.close();
        Rectangle bounds = null;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // A pixel counts as drawn when its alpha, the top eight bits of the ARGB value, is
                // non-zero.
                if (image.getRGB(x, y) >>> 24 != 0) {
                    bounds = bounds == null ? new Rectangle(x, y, 1, 1) : bounds.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return bounds;
    }

    @Test
    void thePanelShowsFromTheThresholdUpInTheConfiguredCorner() {
        // 499 999 ns draws nothing and 500 000 ns draws the panel: the cut sits at exactly half a
        // millisecond, inclusive.
        assertNull(drawn(499_999L));
        Rectangle topLeft = drawn(500_000L);
        // A 4-pixel margin from the left and top edges.
        assertEquals(4, topLeft.x);
        assertEquals(4, topLeft.y);

        Daltelor.config().hudAnchor = "BOTTOM_RIGHT";
        assertNull(drawn(499_999L));
        Rectangle bottomRight = drawn(3_000_000L);
        // Bottom-right keeps the same 4-pixel margin from the right and bottom edges: the box ends
        // at 396 and 236 on a 400 by 240 screen.
        assertEquals(W - 4, (int) bottomRight.getMaxX());
        assertEquals(H - 4, (int) bottomRight.getMaxY());
        // The same panel, moved: nothing is left in the top-left corner.
        assertEquals(topLeft.getSize(), bottomRight.getSize());
    }
}
