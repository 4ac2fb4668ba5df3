// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder (not NeoForge code): a registry entry known by key before it exists.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private volatile T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public T get() {
        final T found = lookup();
        if (found == null) {
            // An unbound holder throws IllegalStateException here, where NeoForge's DeferredHolder
            // throws NullPointerException.
            throw new IllegalStateException("Registry entry " + key.location() + " of " + key.registry()
                    + " is not registered yet");
        }
        return found;
    }

    @Override
    public R value() {
        return get();
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        T found = value;
        if (found == null) {
            final Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry != null) {
                found = (T) registry.get(key.location());
                value = found;
            }
        }
        return found;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
