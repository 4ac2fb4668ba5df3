/*
 * Forwards the start and end of each server tick from the NeoForge game bus to one common
 * listener, passing the running server.
 */
package dev.daltelor.neoforge;

import dev.daltelor.platform.ServerTickHook;
import dev.daltelor.platform.ServerTickListener;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Relais NeoForge des bornes de tick serveur vers l'utilitaire commun. */
public final class NeoForgeServerTickHook implements ServerTickHook {

    @Override
    public void register(ServerTickListener listener) {
        // Pre fires at the start of a tick and Post at its end, so onStartTick and onEndTick
        // bracket each server tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Pre.class,
            event -> listener.onStartTick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class,
            event -> listener.onEndTick(event.getServer()));
    }
}
