// Stand-in for Minecraft 1.21.1's net.minecraft.core.Registry (not Mojang code): id <-> value tables and the static register helpers.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A table of values, each under a unique id (and the matching key). */
public interface Registry<T> extends Iterable<T> {

    /** This registry's own key. */
    ResourceKey<? extends Registry<T>> key();

    /** The id of {@code value}, or null when it is not registered here. */
    ResourceLocation getKey(T value);

    /** The key of {@code value}, when it is registered here. */
    Optional<ResourceKey<T>> getResourceKey(T value);

    /** The value under {@code id}, or null. */
    T get(ResourceLocation id);

    /** The value under {@code key}, or null. */
    T get(ResourceKey<T> key);

    /** Registers {@code value} under {@code id} in {@code registry} and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        MappedRegistry<T> writable = (MappedRegistry<T>) registry;
        writable.register(ResourceKey.create(writable.key(), id), value);
        return value;
    }

    /** Registers {@code value} under {@code key} in {@code registry} and returns its entry. */
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return ((MappedRegistry<T>) registry).register(key, value);
    }
}
