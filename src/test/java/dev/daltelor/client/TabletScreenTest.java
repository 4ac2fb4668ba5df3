package dev.daltelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.daltelor.net.DaltelorPayloads.TabletUpdate;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabletScreenTest {

    // The 854x480 window at GUI scale 2 is 427x240: the glass spans x 34..393 from y 34, five
    // tabs of 71 with their underline on y 47, the content box is y 51..193, the bar at x 390.
    private static final int GLASS_X = 34;
    private static final int TAB = 71;
    private static final int UNDERLINE_Y = 47;
    private static final int CONTENT_Y = 51;
    private static final int BAR_X = 390;

    @TempDir
    Path dir;

    private Minecraft minecraft;
    private final AtomicInteger requests = new AtomicInteger();

    @BeforeEach
    void client() {
        minecraft = new Minecraft(dir.toFile(), 854, 480, 2);
        Minecraft.setInstance(minecraft);
        // Counts refresh requests instead of sending them, so the test can check how often the
        // screen asks.
        TabletScreen.bindRefresher(requests::incrementAndGet);
        List<TabletUpdate.Page> pages = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Page 2 holds 40 rows, far more than the content box shows.
            List<TabletUpdate.Row> rows = Collections.nCopies(i == 2 ? 40 : 1,
                    new TabletUpdate.Row(Component.literal("row"), Component.literal("1.0"), 1));
            pages.add(new TabletUpdate.Page(Component.literal("P" + i),
                    List.of(new TabletUpdate.Section(Component.literal("S" + i), rows))));
        }
        DaltelorClientState.acceptTablet(new TabletUpdate(pages));
        TabletScreen.open();
    }

    private int gui(int x, int y) {
        // At GUI scale 2 each GUI pixel covers 2x2 framebuffer pixels, so GUI coordinates are
        // doubled before reading.
        return minecraft.getMainRenderTarget().image().getRGB(x * 2, y * 2);
    }

    /** Renders a frame and returns the tabs underlined in amber. */
    private List<Integer> activeTabs() {
        minecraft.render();
        // Reads two pixels into each tab on the underline row; only the selected tab's underline
        // is amber, so this yields the selected index.
        return IntStream.range(0, 5).filter(i -> gui(GLASS_X + TAB * i + 2, UNDERLINE_Y) == HudTheme.AMBER)
                .boxed().toList();
    }

    /** Renders a frame and returns the top of the amber scroll thumb, or -1 without a bar. */
    private int thumbTop() {
        minecraft.render();
        return IntStream.range(CONTENT_Y, 193).filter(y -> gui(BAR_X + 1, y) == HudTheme.AMBER)
                .findFirst().orElse(-1);
    }

    /** A fingerprint of the last frame's content box, left of the scroll bar. */
    private int content() {
        // 700x280 framebuffer pixels are 350x140 GUI pixels from (34, 51): right to x 384, short
        // of the bar at 390, and down to y 191.
        return Arrays.hashCode(minecraft.getMainRenderTarget().image()
                .getRGB(GLASS_X * 2, CONTENT_Y * 2, 700, 280, null, 0, 700));
    }

    private void key(int code) {
        minecraft.screen.keyPressed(code, 0, 0);
    }

    @Test
    void arrowsFlipPagesWithWraparoundAndClickingATabSelectsIt() {
        assertEquals(List.of(0), activeTabs());
        // GLFW key codes: 262 is the right arrow, 263 the left arrow.
        key(262);
        assertEquals(List.of(1), activeTabs());
        key(263);
        // Two lefts from tab 1 go to 0, then wrap round to the last tab, 4.
        key(263);
        assertEquals(List.of(4), activeTabs());
        key(262);
        assertEquals(List.of(0), activeTabs());

        // y 40 is above the underline at 47, inside the tab row; x is 10 pixels into tab 3.
        minecraft.screen.mouseClicked(GLASS_X + TAB * 3 + 10, 40, 0);
        assertEquals(List.of(3), activeTabs());
    }

    @Test
    void theWheelScrollsOnlyAnOverflowingPageWithinItsExtentAndAPageChangeRewinds() {
        assertEquals(-1, thumbTop());
        int shortPage = content();
        // Scrolling a page that fits neither draws a bar nor moves the content.
        minecraft.screen.mouseScrolled(200, 120, 0, -1);
        assertEquals(-1, thumbTop());
        assertEquals(shortPage, content());

        key(262);
        key(262);
        assertEquals(CONTENT_Y, thumbTop());
        int top = content();
        minecraft.screen.mouseScrolled(200, 120, 0, -1);
        // 22 of 313 hidden pixels moves the 44-pixel thumb 6 of its 98 pixels of travel.
        assertEquals(CONTENT_Y + 6, thumbTop());
        assertNotEquals(top, content());
        // An oversized delta clamps at the end: 142-pixel box minus 44-pixel thumb gives 98.
        minecraft.screen.mouseScrolled(200, 120, 0, -100);
        assertEquals(CONTENT_Y + 98, thumbTop());
        minecraft.screen.mouseScrolled(200, 120, 0, 100);
        assertEquals(CONTENT_Y, thumbTop());

        // Scroll away, then leave and come back: the page starts at the top again.
        minecraft.screen.mouseScrolled(200, 120, 0, -3);
        key(262);
        key(263);
        assertEquals(CONTENT_Y, thumbTop());
    }

    @Test
    void openingAsksOnceThenTicksAskAgainOnlyAfterASecond() throws InterruptedException {
        TabletScreen.open();
        assertEquals(1, requests.get());
        minecraft.tick();
        assertEquals(1, requests.get());
        // Just over one second, so the next tick is due a request; the second tick within that
        // second adds none.
        Thread.sleep(1_010);
        minecraft.tick();
        minecraft.tick();
        assertEquals(2, requests.get());
    }
}
