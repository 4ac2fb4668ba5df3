package dev.daltelor.neoforge.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Point d'entree NeoForge cote client : installe les branchements client.
 */
@Mod(value = "daltelor", dist = Dist.CLIENT)
public final class DaltelorNeoForgeClient {

    /**
     * Runs only on the client dist, alongside the common entry point that shares the same mod id.
     */
    public DaltelorNeoForgeClient(IEventBus modEventBus) {
        NeoForgeClientHooks.install(modEventBus);
    }
}
