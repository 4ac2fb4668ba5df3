package dev.daltelor.client;

import dev.daltelor.net.DaltelorPayloads;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * The tablet's on-screen face: a handheld device shell (grey casing with a bezel and a camera lens)
 * around a dark display. The display holds one or more content pages, reached by clicking the tabs
 * in the top bar or with the arrow keys; a vertical scroll bar on the right edge lets longer pages
 * be reached (mouse wheel, or drag the bar), and the selected tab is underlined in amber.
 *
 * <p>Every frame it renders whatever the server last pushed via {@link DaltelorClientState}, and it
 * asks for a fresh copy periodically while open.
 */
public final class TabletScreen extends Screen {
    // --- Shell (the device chassis, around the glass) ---
    /** Top bevel — catches the "light". */
    private static final int SHELL_LIGHT = 0xFF_646C79;
    private static final int SHELL = 0xFF_434953;
    /** Bottom/right bevel — in shadow. */
    private static final int SHELL_DARK = 0xFF_2A2E35;
    private static final int SHELL_EDGE = 0xFF_16181D;
    /** Display glass: a dark vertical gradient. */
    private static final int GLASS_TOP = 0xFF_0B0F14;
    private static final int GLASS_BOTTOM = 0xFF_060A0E;
    /** Thin translucent white separator line. */
    private static final int SEPARATOR = 0x2A_FFFFFF;

    private static final int BEZEL = 14;        // chassis thickness; the glass sits inside it
    /** Inner padding between the glass edge and page content. */
    private static final int INSET = 10;
    private static final int TAB_HEIGHT = 14;
    private static final int ROW_HEIGHT = 11;
    /** The vertical scroll bar hugging the display's right edge. */
    private static final int BAR_WIDTH = 3;
    /** Width of the bar's hit zone, wider than the bar itself so it is easier to grab. */
    private static final int BAR_GRAB = 8;
    /** The draggable thumb never shrinks below this, however long the page. */
    private static final int THUMB_MIN = 12;
    /** How often the screen asks the server for a fresh page. */
    private static final long REFRESH_MS = 1_000L;

    /** Client-side action that asks the server for fresh tablet data. */
    @FunctionalInterface
    public interface Refresher {
        void request();
    }

    /**
     * Until a refresher is bound, refresh requests do nothing, so the screen shows "connecting".
     */
    private static Refresher refresher = () -> {
    };

    /** Binds the action used to request fresh tablet data. */
    public static void bindRefresher(Refresher sender) {
        refresher = sender;
    }

    /** Opens the tablet unless it is already showing. */
    public static void open() {
        Minecraft minecraft = Minecraft.getInstance();
        if (!(minecraft.screen instanceof TabletScreen)) {
            minecraft.setScreen(new TabletScreen());
        }
    }

    private int page;
    /**
     * This tracks the time of the last refresh request, kept separately from DaltelorClientState's
     * goggles throttle.
     */
    private long lastRequestMs;
    /** The scroll offset of the page content and the most it can scroll. */
    private int scroll;
    /**
     * The overflow is measured during render. Until the first frame it is 0, so the scroll is
     * clamped to 0.
     */
    private int overflow;
    /** True while a drag that began on the scroll bar is still held. */
    private boolean draggingBar;

    public TabletScreen() {
        super(Component.translatable("daltelor.tablet.title"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        refresher.request();
        // The initial request is timestamped, so tick waits a full REFRESH_MS before asking again.
        lastRequestMs = System.currentTimeMillis();
    }

    @Override
    public void tick() {
        long now = System.currentTimeMillis();
        if (now - lastRequestMs >= REFRESH_MS) {
            lastRequestMs = now;
            refresher.request();
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Keep the world visible, but dimmed, so the device reads as the foreground object.
        graphics.fill(0, 0, width, height, 0xA0_000000);
    }

    /** The device's geometry, computed together so hit-testing matches what is drawn. */
    private record Layout(int glassX, int glassY, int glassWidth, int glassHeight,
                          int contentY, int contentHeight) {
        int contentBottom() {
            return contentY + contentHeight;
        }

        /** The x where the scroll bar sits, against the glass's right edge. */
        int barX() {
            return glassX + glassWidth - BAR_WIDTH;
        }
    }

    private Layout layout(Font font) {
        // The device leaves at least a 20-pixel margin on each side and is capped at 420 by 260.
        // On very small windows this can go negative.
        int width = Math.min(this.width - 40, 420);
        int height = Math.min(this.height - 40, 260);
        int x = (this.width - width) / 2;
        int y = (this.height - height) / 2;
        int glassX = x + BEZEL;
        int glassY = y + BEZEL;
        int glassWidth = width - BEZEL * 2;
        int glassHeight = height - BEZEL * 2;
        int contentY = glassY + TAB_HEIGHT + 3;
        // The content box excludes the tab bar, its 3-pixel gap and the footer line of lineHeight
        // + 4.
        int contentHeight = glassHeight - TAB_HEIGHT - 3 - (font.lineHeight + 4);
        return new Layout(glassX, glassY, glassWidth, glassHeight, contentY, contentHeight);
    }

    /** The tab under {@code (mouseX, mouseY)}, or -1. */
    private int tabAt(Layout layout, int pageCount, double mouseX, double mouseY) {
        if (pageCount <= 0 || mouseY < layout.glassY() || mouseY >= layout.glassY() + TAB_HEIGHT
                || mouseX < layout.glassX() || mouseX >= layout.glassX() + layout.glassWidth()) {
            return -1;
        }
        // The last tab absorbs any remainder width, so the hit index is capped at pageCount - 1.
        // Math.max guards against a zero tabWidth when tabs outnumber pixels.
        int tabWidth = layout.glassWidth() / pageCount;
        return Math.min(pageCount - 1, (int) (mouseX - layout.glassX()) / Math.max(1, tabWidth));
    }

    /** The scroll thumb's on-track height for a viewport over {@code overflow} hidden pixels. */
    private int thumbHeight(int contentHeight) {
        // The thumb is proportional to how much of the page is visible. For example, a 200-pixel
        // viewport over 200 hidden pixels gives a 100-pixel thumb, never less than 12.
        return Math.max(THUMB_MIN, contentHeight * contentHeight / (contentHeight + overflow));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        Layout layout = layout(font);
        // These must match layout(), because the shell origin is rebuilt from the glass position
        // minus BEZEL.
        int width = Math.min(this.width - 40, 420);
        int height = Math.min(this.height - 40, 260);
        shell(graphics, layout.glassX() - BEZEL, layout.glassY() - BEZEL, width, height);

        // Display glass: a dark vertical gradient.
        graphics.fillGradient(layout.glassX(), layout.glassY(), layout.glassX() + layout.glassWidth(),
                layout.glassY() + layout.glassHeight(), GLASS_TOP, GLASS_BOTTOM);

        List<DaltelorPayloads.TabletUpdate.Page> pages = DaltelorClientState.tabletPages();
        if (pages.isEmpty()) {
            graphics.drawCenteredString(font, Component.translatable("daltelor.tablet.connecting"),
                    layout.glassX() + layout.glassWidth() / 2, layout.glassY() + layout.glassHeight() / 2 - 4,
                    HudTheme.TEXT_DIM);
            // With no pages there is nothing to scroll, so dragging and wheel scrolling are cut
            // off.
            overflow = 0;
            return;
        }
        // A new update may hold fewer pages than before, so the selected index is pulled back into
        // range.
        page = Math.min(page, pages.size() - 1);

        tabs(graphics, pages, layout, tabAt(layout, pages.size(), mouseX, mouseY));

        // Section content below the tab bar, scrolled by `scroll`, clipped to the content box.
        graphics.enableScissor(layout.glassX(), layout.contentY(),
                layout.glassX() + layout.glassWidth(), layout.contentBottom());
        int contentWidth = layout.glassWidth() - INSET * 2;
        int drawn = sections(graphics, pages.get(page).sections(), layout.glassX() + INSET,
                layout.contentY() + 2 - scroll, contentWidth);
        graphics.disableScissor();

        // Overflow depends on the height drawn this frame, so it lags content changes by one
        // frame. The scroll is re-clamped right after.
        overflow = Math.max(0, drawn - layout.contentHeight());
        scroll = Math.min(scroll, overflow);
        if (overflow > 0) {
            // A faint fade over the bottom lip says "there is more below".
            int fade = layout.contentBottom();
            graphics.fillGradient(layout.glassX(), fade - 8, layout.glassX() + layout.glassWidth(), fade,
                    0x00060A0E, GLASS_BOTTOM);
            scrollbar(graphics, layout, mouseX, mouseY);
        } else {
            // If the content no longer overflows, any held drag is dropped so it cannot resume
            // later.
            draggingBar = false;
        }

        footer(graphics, layout);
    }

    /** The device chassis: body with bevels, a frame around the display and a top lens. */
    private static void shell(GuiGraphics graphics, int x, int y, int width, int height) {
        int right = x + width;
        int bottom = y + height;
        // Body fill (flat), with light top/left and shadow bottom/right outlines.
        graphics.fill(x + 1, y, right - 1, bottom, SHELL);
        graphics.fill(x, y + 1, x + 1, bottom - 1, SHELL);
        graphics.fill(right - 1, y + 1, right, bottom - 1, SHELL);
        graphics.hLine(x + 1, right - 2, y, SHELL_LIGHT);
        graphics.vLine(x, y + 2, bottom - 3, SHELL_LIGHT);
        graphics.hLine(x + 1, right - 2, bottom - 1, SHELL_EDGE);
        graphics.vLine(right - 1, y + 2, bottom - 3, SHELL_EDGE);
        // Recessed frame around the display opening.
        graphics.fill(x + BEZEL - 2, y + BEZEL - 2, right - BEZEL + 2, y + BEZEL - 1, SHELL_EDGE);
        graphics.fill(x + BEZEL - 2, bottom - BEZEL + 1, right - BEZEL + 2, bottom - BEZEL + 2, SHELL_DARK);
        graphics.fill(x + BEZEL - 2, y + BEZEL - 1, x + BEZEL - 1, bottom - BEZEL + 1, SHELL_EDGE);
        graphics.fill(right - BEZEL + 1, y + BEZEL - 1, right - BEZEL + 2, bottom - BEZEL + 1, SHELL_DARK);
        // Top lens — a small camera dot with a highlight.
        int lens = x + width / 2;
        graphics.fill(lens - 2, y + 5, lens + 2, y + 9, SHELL_EDGE);
        graphics.fill(lens - 1, y + 6, lens + 1, y + 8, HudTheme.AMBER);
    }

    /** The tab bar: page titles across the top, the selected one underlined in amber. */
    private void tabs(GuiGraphics graphics, List<DaltelorPayloads.TabletUpdate.Page> pages,
                      Layout layout, int hovered) {
        int x = layout.glassX();
        int y = layout.glassY();
        int width = layout.glassWidth();
        int tabWidth = width / pages.size();
        for (int i = 0; i < pages.size(); i++) {
            int left = x + tabWidth * i;
            // The last tab stretches to the glass edge to absorb integer-division leftovers.
            int right = i == pages.size() - 1 ? x + width : left + tabWidth;
            boolean active = i == page;
            if (active) {
                // A selection wash behind the active tab, plus an amber underline.
                graphics.fill(left, y, right, y + TAB_HEIGHT, 0x30_F2A227);
                graphics.hLine(left, right - 1, y + TAB_HEIGHT - 1, HudTheme.AMBER);
            } else if (i == hovered) {
                graphics.fill(left, y, right, y + TAB_HEIGHT, 0x18_FFFFFF);
                graphics.hLine(left, right - 1, y + TAB_HEIGHT - 1, 0x60_F2A227);
            }
            Component title = pages.get(i).title();
            int titleX = left + (right - left - font.width(title)) / 2;
            graphics.drawString(font, title, titleX, y + 3,
                    active ? HudTheme.AMBER : (i == hovered ? HudTheme.TEXT_NORMAL : HudTheme.TEXT_DIM), false);
        }
        // Thin separator line between the tab bar and the page content.
        graphics.hLine(x, x + width - 1, y + TAB_HEIGHT, SEPARATOR);
    }

    /** Draws every section and returns the total content height (for the scroll extent). */
    private int sections(GuiGraphics graphics, List<DaltelorPayloads.TabletUpdate.Section> sections,
                         int x, int y, int width) {
        int line = y;
        for (DaltelorPayloads.TabletUpdate.Section section : sections) {
            Component title = section.title();
            graphics.drawString(font, title, x, line, HudTheme.TEXT_TITLE, false);
            int ruleX = x + font.width(title) + 4;
            graphics.hLine(ruleX, x + width, line + font.lineHeight / 2, SEPARATOR);
            line += font.lineHeight + 2;
            for (DaltelorPayloads.TabletUpdate.Row row : section.rows()) {
                graphics.drawString(font, row.label(), x + 4, line, HudTheme.TEXT_NORMAL, false);
                Component value = row.value();
                int valueWidth = font.width(value);
                // Rows with an empty value draw only their label.
                if (valueWidth > 0) {
                    graphics.drawString(font, value, x + width - valueWidth, line, tint(row.tint()), false);
                }
                line += ROW_HEIGHT;
            }
            line += 4;
        }
        // The returned height includes each section's 4-pixel trailing gap. It is measured from
        // the unscrolled start, so it does not depend on the scroll.
        return line - y;
    }

    /** The vertical scroll bar on the display's right edge: a dim track and a draggable thumb. */
    private void scrollbar(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        int x = layout.barX();
        int y = layout.contentY();
        int height = layout.contentHeight();
        int thumb = thumbHeight(height);
        int travel = height - thumb;
        // The thumb offset is proportional to the scroll. For example, a travel of 100 at scroll
        // 50 of 200 puts it 25 pixels down.
        int at = overflow == 0 ? 0 : travel * scroll / overflow;
        boolean hot = draggingBar || overBar(layout, mouseX, mouseY);
        graphics.fill(x, y, x + BAR_WIDTH, y + height, hot ? 0x50_FFFFFF : 0x30_FFFFFF);
        graphics.fill(x, y + at, x + BAR_WIDTH, y + at + thumb, hot ? 0xFF_FFD79A : HudTheme.AMBER);
    }

    /** The bottom hint line: how to move between pages. */
    private void footer(GuiGraphics graphics, Layout layout) {
        Component hint = Component.translatable("daltelor.tablet.hint");
        int bottom = layout.glassY() + layout.glassHeight();
        graphics.hLine(layout.glassX(), layout.glassX() + layout.glassWidth() - 1,
                bottom - font.lineHeight - 4, SEPARATOR);
        graphics.drawString(font, hint,
                layout.glassX() + (layout.glassWidth() - font.width(hint)) / 2,
                bottom - font.lineHeight - 1, 0xFF_5A636E, false);
    }

    /** Maps a {@link DaltelorPayloads.TabletUpdate.Row} tint code to a palette colour. */
    private static int tint(int code) {
        return switch (code) {
            case DaltelorPayloads.TabletUpdate.TINT_GREEN -> HudTheme.GREEN;
            case DaltelorPayloads.TabletUpdate.TINT_ORANGE -> HudTheme.ORANGE;
            case DaltelorPayloads.TabletUpdate.TINT_RED -> HudTheme.RED;
            case DaltelorPayloads.TabletUpdate.TINT_ACCENT -> HudTheme.AMBER;
            default -> HudTheme.TEXT_DIM;
        };
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Right/left arrows flip pages; other keys go to super.
        int pageCount = DaltelorClientState.tabletPages().size();
        // Adding pageCount - 1 steps back one page with wraparound.
        if (pageCount > 0 && (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_LEFT)) {
            select((page + (keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : pageCount - 1)) % pageCount);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Negative y scrolls toward the bottom of the page.
        scroll = clampScroll(scroll - (int) (scrollY * ROW_HEIGHT * 2));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            Layout layout = layout(font);
            List<DaltelorPayloads.TabletUpdate.Page> pages = DaltelorClientState.tabletPages();
            int tab = tabAt(layout, pages.size(), mouseX, mouseY);
            // Tab clicks are checked before the bar, and select clears the scroll.
            if (tab >= 0) {
                select(tab);
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
            if (overflow > 0 && overBar(layout, mouseX, mouseY)) {
                draggingBar = true;
                dragTo(layout, mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar && button == 0) {
            dragTo(layout(font), mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            draggingBar = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /** Whether the cursor sits on the (slightly widened) scroll bar column. */
    private boolean overBar(Layout layout, double mouseX, double mouseY) {
        // The hit zone ends at the bar's right edge and reaches BAR_GRAB pixels to its left.
        return mouseX >= layout.barX() + BAR_WIDTH - BAR_GRAB && mouseX < layout.barX() + BAR_WIDTH
                && mouseY >= layout.contentY() && mouseY < layout.contentBottom();
    }

    /** Scrolls so the thumb's centre tracks the cursor, clamped to the page's extent. */
    private void dragTo(Layout layout, double mouseY) {
        int height = layout.contentHeight();
        int thumb = thumbHeight(height);
        int travel = height - thumb;
        if (travel <= 0) {
            scroll = 0;
            return;
        }
        // The cursor is centred on the thumb, then mapped from the thumb's travel onto the content
        // overflow.
        double at = mouseY - layout.contentY() - thumb / 2.0;
        scroll = clampScroll((int) Math.round(at * overflow / travel));
    }

    private int clampScroll(int value) {
        return Math.max(0, Math.min(value, overflow));
    }

    /** Switches page, resetting scroll — a new page is short until its content is measured. */
    private void select(int index) {
        // Overflow is reset to 0 until the next render measures the new page, which blocks
        // scrolling in between.
        page = index;
        scroll = 0;
        overflow = 0;
        draggingBar = false;
    }
}
