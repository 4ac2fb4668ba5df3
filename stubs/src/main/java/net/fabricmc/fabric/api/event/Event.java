// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event (not Fabric code): a list of listeners and one invoker calling them all.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private volatile T invoker;

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.invoker = invokerFactory.apply(snapshot());
    }

    /**
     * A null listener is accepted here and only fails when the invoker runs, while Fabric API
     * rejects it on register.
     */
    public synchronized void register(T listener) {
        listeners.add(listener);
        invoker = invokerFactory.apply(snapshot());
    }

    public T invoker() {
        return invoker;
    }

    @SuppressWarnings("unchecked")
    private T[] snapshot() {
        return listeners.toArray((T[]) Array.newInstance(type, listeners.size()));
    }
}
