/*
 * Hands the common command registration to NeoForge by deferring it to the game event bus.
 */
package dev.daltelor.neoforge;

import dev.daltelor.platform.CommandRegistrar;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Enregistrement natif des commandes pendant {@code RegisterCommandsEvent}. */
public final class NeoForgeCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(Registration registration) {
        // Nothing is registered right away; the callback runs later, with the event's dispatcher,
        // each time the event fires.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class,
            event -> registration.register(event.getDispatcher()));
    }
}
