// Stand-in for Fabric API's net.fabricmc.fabric.api.event.EventFactory (not Fabric code): creates events.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {

    private EventFactory() {
    }

    /**
     * A new event of listener type {@code type}; {@code invokerFactory} turns the current listeners
     * into the invoker, and is called again after each registration.
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
