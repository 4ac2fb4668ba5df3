// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge (not NeoForge code): holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {

    /** The game bus: game events (commands, ticks, rendering) are posted here, not on the mod buses. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
