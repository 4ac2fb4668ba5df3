// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup (not Mojang code): access to registries by their key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Looks up registry contents. */
public interface HolderLookup {

    /** Access to registries by key, handed to data loading and saving (e.g. SavedData). */
    interface Provider {

        /** The registry named by {@code registryKey}, when this provider knows it. */
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
