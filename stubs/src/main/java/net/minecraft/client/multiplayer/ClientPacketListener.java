// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientPacketListener (not Mojang code): the client's end of its play connection.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    private final RegistryAccess registryAccess;
    private final FeatureFlagSet enabledFeatures;

    public ClientPacketListener(RegistryAccess registryAccess, FeatureFlagSet enabledFeatures) {
        this.registryAccess = registryAccess;
        this.enabledFeatures = enabledFeatures;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
