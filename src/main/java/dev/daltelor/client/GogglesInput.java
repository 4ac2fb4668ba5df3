package dev.daltelor.client;

import dev.daltelor.item.DaltelorItems;
import dev.daltelor.net.GogglesSettings;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Les deux touches des lunettes (allumer/eteindre, mode chunk/bloc), lues a chaque tick client
 * sous Fabric et une fois par image, a l'etape de rendu du monde, sous NeoForge
 * (NeoForgeClientHooks.onRenderLevel), et le rythme des requetes envoyees au serveur.
 *
 * <p>The goggles come on by themselves when picked up and go off when no longer carried (worn or
 * held); without them the keys do nothing.
 */
public final class GogglesInput {
    /**
     * Display names of the bound keys, handed over by the loader so common code never sees its
     * key class. Until bound, a plain "?" stands for a key nobody set.
     */
    private static Supplier<Component> toggleKeyName = () -> Component.literal("?");
    private static Supplier<Component> modeKeyName = () -> Component.literal("?");

    private GogglesInput() {
    }

    /** Binds the getters of the two keys' current names (they follow the player's rebinding). */
    public static void bindKeyNames(Supplier<Component> toggle, Supplier<Component> mode) {
        // The suppliers are read on every call, so a key the player rebinds shows its new name at
        // once.
        toggleKeyName = toggle;
        modeKeyName = mode;
    }

    static Component toggleKeyName() {
        return toggleKeyName.get();
    }

    static Component modeKeyName() {
        return modeKeyName.get();
    }

    /**
     * Applies this tick's key presses to {@link DaltelorClientState}.
     *
     * @return {@code true} when a goggles request must go out now, for the current mode
     */
    public static boolean tick(Minecraft minecraft, boolean toggleRequested, boolean modeRequested, long nowMs) {
        // With no player (no world loaded), the goggles count as not carried.
        boolean carried = minecraft.player != null && DaltelorItems.canSeeThrough(minecraft.player);
        // This must run on every tick, carried or not, so the next pickup is seen as a change.
        if (DaltelorClientState.noteGogglesCarried(carried)) {
            // Picked up (or put on) just now: they switch on, and the player is told once which
            // keys drive them.
            DaltelorClientState.setGogglesActive(true);
            minecraft.gui.setOverlayMessage(
                    Component.translatable("daltelor.goggles.equipped", toggleKeyName(), modeKeyName()), false);
        }
        // Returning here, before the keys are read, means key presses are ignored while the
        // goggles are not carried.
        if (!carried) {
            // Put away: they go dark and the keys do nothing. Switching off also drops the heatmap.
            if (DaltelorClientState.gogglesActive()) {
                DaltelorClientState.setGogglesActive(false);
            }
            return false;
        }
        if (toggleRequested) {
            DaltelorClientState.toggleGoggles();
        }
        if (modeRequested) {
            // The mode may be chosen with the goggles off; it applies once they are back on.
            DaltelorClientState.toggleMode();
        }
        if (!DaltelorClientState.gogglesActive()) {
            return false;
        }
        // While on, the data is refreshed at the pace the server accepts; a toggle or mode change
        // waits for the same interval rather than skipping it (the server would drop it anyway).
        return DaltelorClientState.shouldRequest(nowMs, GogglesSettings.MIN_REQUEST_INTERVAL_MS);
    }
}
