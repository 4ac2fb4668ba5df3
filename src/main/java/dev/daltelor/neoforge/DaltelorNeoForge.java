package dev.daltelor.neoforge;

import dev.daltelor.Daltelor;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Point d'entree NeoForge : initialisation logique commune sur tous les dists,
 * et conservation du bus d'evenements du mod pour les hooks qui devront
 * s'enregistrer au-dela du constructeur.
 */
@Mod("daltelor")
public final class DaltelorNeoForge {

    private static IEventBus modEventBus;

    public DaltelorNeoForge(IEventBus modEventBus) {
        // Stored first so hooks registered during install or init can read modEventBus().
        DaltelorNeoForge.modEventBus = modEventBus;
        Daltelor.LOGGER.info("Daltelor charge sur NeoForge");
        // Items are installed before common init, so their deferred registers join the bus before
        // init runs.
        NeoForgeItems.install(modEventBus);
        Daltelor.init();
    }

    /** Bus d'evenements du mod, disponible une fois le constructeur execute. */
    static IEventBus modEventBus() {
        return modEventBus;
    }
}
