// Stand-in for Minecraft 1.21.1's net.minecraft.commands.CommandBuildContext (not Mojang code): the registries commands are built against.
package net.minecraft.commands;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** The registry access handed to command builders (argument types that name registry entries). */
public interface CommandBuildContext extends HolderLookup.Provider {

    /** A context that looks registries up in {@code provider}. */
    static CommandBuildContext simple(HolderLookup.Provider provider) {
        return new CommandBuildContext() {
            @Override
            public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
                return provider.lookup(registryKey);
            }
        };
    }
}
