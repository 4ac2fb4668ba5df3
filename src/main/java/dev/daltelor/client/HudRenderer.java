package dev.daltelor.client;

import dev.daltelor.Daltelor;
import dev.daltelor.config.DaltelorConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Draws the own-cost HUD panel and hands the remaining space to the goggles badge, anchored at the
 * configured corner. All data is read from {@link DaltelorClientState}.
 */
public final class HudRenderer {
    /**
     * Distance in pixels between a panel and the screen edges it is anchored to, and between
     * stacked panels.
     */
    private static final int MARGIN = 4;
    /** Gap between a row's label and its value, in pixels. */
    private static final int GAP = 10;
    /** Minimum content width, so the header bar and the cost gauge always fit. */
    private static final int MIN_BODY = 86;
    /** Height of the cost gauge under the header. */
    private static final int GAUGE_HEIGHT = 2;
    /** Server-time share that fills the gauge; anything beyond this clamps to a full bar. */
    private static final double GAUGE_FULL_PERCENT = 50.0;

    private HudRenderer() {
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while the GUI is hidden or any screen is open, and the goggles badge is
        // skipped too.
        if (minecraft.options.hideGui || minecraft.screen != null) {
            return;
        }
        DaltelorConfig config = Daltelor.config();
        // Order matters: the goggles badge needs this height to stack below the cost panel, and a
        // height of 0 puts it at the anchor itself.
        int costHeight = renderOwnCost(graphics, minecraft, config);
        GogglesHud.render(graphics, minecraft, config.hudAnchor, costHeight);
    }

    /**
     * Draws the own-cost readout and returns the pixel height it occupied, or {@code 0} when
     * nothing was drawn, so the goggles badge can stack beneath it.
     */
    private static int renderOwnCost(GuiGraphics graphics, Minecraft minecraft, DaltelorConfig config) {
        if (!DaltelorClientState.hasHud()) {
            return 0;
        }
        double cost = DaltelorClientState.ownMillis();
        // Costs under the configured threshold hide the panel, and the badge then takes the
        // corner.
        if (cost < config.hudThresholdMillis) {
            return 0;
        }
        double share = DaltelorClientState.sharePercent();
        Locale locale = ClientLocale.get();

        Component title = Component.translatable("daltelor.hud.title");
        Component costLabel = Component.translatable("daltelor.hud.cost", String.format(locale, "%.1f", cost));
        Component shareLabel = Component.translatable("daltelor.hud.share", String.format(locale, "%.0f", share));
        Component msptLabel = Component.translatable(
                "daltelor.hud.server", String.format(locale, "%.1f", DaltelorClientState.msptMillis()));
        int accent = HudTheme.severity(cost, config.hudWarnMillis, config.hudDangerMillis);

        Font font = minecraft.font;
        int accentInset = HudTheme.ACCENT_WIDTH + HudTheme.PADDING;
        int headerWidth = font.width(title) + GAP + font.width(costLabel);
        int detailWidth = font.width(msptLabel) + GAP + font.width(shareLabel);
        // The body is the wider of the two rows, but never under MIN_BODY. For example, rows of 60
        // and 70 pixels still give a body of 86.
        int body = Math.max(Math.max(headerWidth, detailWidth), MIN_BODY);
        // Width is the accent inset (2 + 4), then the body, then right padding 4. A body of 86
        // gives a width of 96.
        int width = accentInset + body + HudTheme.PADDING;
        int height = HudTheme.PADDING + font.lineHeight + 3             // header row
                + GAUGE_HEIGHT + 3                                      // cost gauge
                + font.lineHeight + HudTheme.PADDING;                   // detail row

        int x = anchoredX(config.hudAnchor, graphics.guiWidth(), width);
        int y = anchoredY(config.hudAnchor, graphics.guiHeight(), height);

        HudTheme.panel(graphics, x, y, width, height, accent);

        int contentX = x + accentInset;
        int contentRight = x + width - HudTheme.PADDING;
        int row = y + HudTheme.PADDING;
        graphics.drawString(font, title, contentX, row, HudTheme.TEXT_TITLE, false);
        // The value is right-aligned to the content's right edge, so the label and value are at
        // least GAP apart only because the body includes GAP.
        graphics.drawString(font, costLabel, contentRight - font.width(costLabel), row, accent, false);
        row += font.lineHeight + 3;
        // A share of 25% fills half the gauge, and anything from 50% up fills it completely.
        HudTheme.gauge(graphics, contentX, row, body, GAUGE_HEIGHT, share / GAUGE_FULL_PERCENT, accent);
        row += GAUGE_HEIGHT + 3;
        graphics.drawString(font, msptLabel, contentX, row, HudTheme.TEXT_DIM, false);
        graphics.drawString(font, shareLabel, contentRight - font.width(shareLabel), row, HudTheme.TEXT_DIM, false);

        return height;
    }

    // --- Geometry ---

    static int anchoredX(String anchor, int screenWidth, int width) {
        // Any anchor ending in "RIGHT" hugs the right edge, and every other anchor hugs the left.
        return anchor.endsWith("RIGHT") ? screenWidth - width - MARGIN : MARGIN;
    }

    static int anchoredY(String anchor, int screenHeight, int height) {
        // Any anchor starting with "BOTTOM" hugs the bottom edge, and every other anchor hugs the
        // top.
        return anchor.startsWith("BOTTOM") ? screenHeight - height - MARGIN : MARGIN;
    }

    /**
     * The y of a panel stacked beneath a first panel of {@code firstHeight} already drawn at the
     * same anchor (top corners stack downward, bottom corners upward).
     */
    static int stackedY(String anchor, int screenHeight, int height, int firstHeight) {
        // When no first panel was drawn (height 0), there is no offset, so no stray margin is
        // added.
        int offset = firstHeight == 0 ? 0 : firstHeight + MARGIN;
        return anchor.startsWith("BOTTOM")
                ? anchoredY(anchor, screenHeight, height) - offset
                : anchoredY(anchor, screenHeight, height) + offset;
    }
}
