package dev.daltelor.client;

import dev.daltelor.net.DaltelorPayloads;

import java.util.List;

/**
 * The latest data received from the server, read by the HUD, goggles and tablet renderers.
 *
 * <p>Also holds the client-side goggles toggles.
 */
public final class DaltelorClientState {
    // --- HUD ---
    private static long ownNanos;
    /**
     * The share is stored in permille, so 125 means 12.5%.
     */
    private static int sharePermil;
    private static long msptNanos;
    /**
     * This stays false until the first HudUpdate arrives, which keeps the HUD from showing zeros.
     */
    private static boolean hasHud;

    // --- Goggles ---
    private static boolean gogglesActive;
    /** Whether the player currently carries the goggles item, as last reported. */
    private static boolean gogglesCarried;
    private static boolean blockMode;
    /**
     * Defaults are empty immutable lists, so readers never see null.
     */
    private static List<DaltelorPayloads.GogglesResponse.Entry> heatmap = List.of();
    private static List<DaltelorPayloads.GogglesBlockResponse.Entry> blocks = List.of();
    /**
     * One timestamp shared by every caller of shouldRequest.
     */
    private static long lastRequestMs;

    // --- Tablet ---
    /** The tablet's most recent page set, replaced wholesale by each {@code TabletUpdate}. */
    private static List<DaltelorPayloads.TabletUpdate.Page> tabletPages = List.of();

    private DaltelorClientState() {
    }

    // --- HUD accessors ---

    public static void acceptHud(DaltelorPayloads.HudUpdate update) {
        ownNanos = update.ownNanos();
        sharePermil = update.sharePermil();
        msptNanos = update.msptNanos();
        hasHud = true;
    }

    public static boolean hasHud() {
        return hasHud;
    }

    public static double ownMillis() {
        return ownNanos / 1_000_000.0;
    }

    public static double sharePercent() {
        return sharePermil / 10.0;
    }

    public static double msptMillis() {
        return msptNanos / 1_000_000.0;
    }

    // --- Goggles accessors/toggles ---

    public static boolean gogglesActive() {
        return gogglesActive;
    }

    /** Flips the goggles toggle and returns the new state. */
    public static boolean toggleGoggles() {
        return setGogglesActive(!gogglesActive);
    }

    /**
     * Sets the goggles toggle directly and returns it. Disabling clears any stored heatmap.
     */
    public static boolean setGogglesActive(boolean active) {
        gogglesActive = active;
        if (!gogglesActive) {
            // Turning the goggles off drops stale data, so re-enabling them never shows an old
            // heatmap.
            forgetHeatmaps();
        }
        return gogglesActive;
    }

    /**
     * Records whether the goggles item is currently carried.
     *
     * @return {@code true} only when the item is carried now but was not before, so the caller can
     *         announce the pickup once
     */
    public static boolean noteGogglesCarried(boolean carried) {
        boolean newlyCarried = carried && !gogglesCarried;
        gogglesCarried = carried;
        return newlyCarried;
    }

    public static boolean blockMode() {
        return blockMode;
    }

    public static boolean toggleMode() {
        blockMode = !blockMode;
        // Switching between chunk and block mode clears both lists, so one mode's data is never
        // drawn in the other.
        forgetHeatmaps();
        return blockMode;
    }

    public static void acceptHeatmap(DaltelorPayloads.GogglesResponse response) {
        heatmap = response.chunks();
    }

    public static void acceptBlocks(DaltelorPayloads.GogglesBlockResponse response) {
        blocks = response.blocks();
    }

    public static List<DaltelorPayloads.GogglesResponse.Entry> heatmap() {
        return heatmap;
    }

    public static List<DaltelorPayloads.GogglesBlockResponse.Entry> blocks() {
        return blocks;
    }

    // --- Tablet accessors ---

    public static void acceptTablet(DaltelorPayloads.TabletUpdate update) {
        tabletPages = update.pages();
    }

    public static List<DaltelorPayloads.TabletUpdate.Page> tabletPages() {
        return tabletPages;
    }

    private static void forgetHeatmaps() {
        heatmap = List.of();
        blocks = List.of();
    }

    /** Whether enough time has passed to permit another request; if so, records this one. */
    public static boolean shouldRequest(long nowMs, long intervalMs) {
        // The interval is measured from the last granted request. Because the start value is 0,
        // the first call passes for any ordinary clock time.
        if (nowMs - lastRequestMs < intervalMs) {
            return false;
        }
        lastRequestMs = nowMs;
        return true;
    }

    /** Clears all state back to its defaults. */
    public static void reset() {
        // This resets everything, including the pickup tracking, so carrying the goggles after a
        // reset counts as newly carried again.
        hasHud = false;
        ownNanos = 0L;
        sharePermil = 0;
        msptNanos = 0L;
        gogglesActive = false;
        gogglesCarried = false;
        blockMode = false;
        forgetHeatmaps();
        lastRequestMs = 0L;
        tabletPages = List.of();
    }
}
