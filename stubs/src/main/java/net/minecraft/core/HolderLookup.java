// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup (not Mojang code): access to registries by their key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
