package dev.daltelor.client;

import dev.daltelor.item.DaltelorItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Le badge des lunettes : allumees ou non, mode chunk ou bloc, et les touches qui les pilotent.
 * Stacked under the own-cost panel at the same anchor, and only while the goggles are carried.
 */
public final class GogglesHud {
    /** Gap between a row's label and its value, in pixels (same as the cost panel). */
    private static final int GAP = 10;
    /** Vertical space between two rows, in pixels. */
    private static final int ROW_GAP = 3;

    private GogglesHud() {
    }

    /**
     * Draws the badge.
     *
     * @param costHeight height of the cost panel already drawn at {@code anchor}, {@code 0} if none
     */
    public static void render(GuiGraphics graphics, Minecraft minecraft, String anchor, int costHeight) {
        // Same test as the keys: without the goggles there is nothing to show.
        if (minecraft.player == null || !DaltelorItems.canSeeThrough(minecraft.player)) {
            return;
        }
        boolean active = DaltelorClientState.gogglesActive();
        // Amber is the goggles' own colour; switched off, the badge keeps no accent and greys out.
        int accent = active ? HudTheme.AMBER : 0;

        Component title = Component.translatable("daltelor.goggles.title");
        Component state = Component.translatable(active ? "daltelor.goggles.on" : "daltelor.goggles.off");
        Component mode = Component.translatable(DaltelorClientState.blockMode()
                ? "daltelor.goggles.mode.block" : "daltelor.goggles.mode.chunk");
        Component keys = Component.translatable("daltelor.goggles.keys",
                GogglesInput.toggleKeyName(), GogglesInput.modeKeyName());

        Font font = minecraft.font;
        int accentInset = HudTheme.ACCENT_WIDTH + HudTheme.PADDING;
        // The body width is the widest of three rows: title plus gap plus state, the mode row, and
        // the key hints. For example, title 40 + gap 10 + state 15 = 65 against keys 90 gives a
        // body of 90.
        int body = Math.max(font.width(title) + GAP + font.width(state), Math.max(font.width(mode), font.width(keys)));
        int width = accentInset + body + HudTheme.PADDING;
        // Three text rows with two row gaps between them, plus padding above and below.
        int height = HudTheme.PADDING + font.lineHeight + ROW_GAP       // title row
                + font.lineHeight + ROW_GAP                             // mode row
                + font.lineHeight + HudTheme.PADDING;                   // key hints

        int x = HudRenderer.anchoredX(anchor, graphics.guiWidth(), width);
        // costHeight shifts the badge past the cost panel at the same anchor; with 0 it sits at
        // the anchor itself.
        int y = HudRenderer.stackedY(anchor, graphics.guiHeight(), height, costHeight);

        HudTheme.panel(graphics, x, y, width, height, accent);

        int contentX = x + accentInset;
        int contentRight = x + width - HudTheme.PADDING;
        int row = y + HudTheme.PADDING;
        graphics.drawString(font, title, contentX, row, HudTheme.TEXT_TITLE, false);
        // The state is right-aligned against the inner right edge.
        graphics.drawString(font, state, contentRight - font.width(state), row,
                active ? HudTheme.AMBER : HudTheme.TEXT_DIM, false);
        row += font.lineHeight + ROW_GAP;
        graphics.drawString(font, mode, contentX, row, active ? HudTheme.TEXT_NORMAL : HudTheme.TEXT_DIM, false);
        row += font.lineHeight + ROW_GAP;
        graphics.drawString(font, keys, contentX, row, HudTheme.TEXT_DIM, false);
    }
}
