/*
 * Forwards Fabric's server tick events to one common listener: onStartTick at the start of each
 * server tick and onEndTick at its end.
 */
package dev.daltelor.fabric;

import dev.daltelor.platform.ServerTickHook;
import dev.daltelor.platform.ServerTickListener;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class FabricServerTickHook implements ServerTickHook {

    @Override
    public void register(ServerTickListener listener) {
        ServerTickEvents.START_SERVER_TICK.register(listener::onStartTick);
        ServerTickEvents.END_SERVER_TICK.register(listener::onEndTick);
    }
}
