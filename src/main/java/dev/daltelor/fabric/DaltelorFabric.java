package dev.daltelor.fabric;

import dev.daltelor.Daltelor;

import net.fabricmc.api.ModInitializer;

/**
 * Point d'entree Fabric : inscrit les items, puis initialise le mod en pur
 * commun via {@link dev.daltelor.Daltelor#init()}.
 */
public final class DaltelorFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        Daltelor.LOGGER.info("Daltelor charge sur Fabric");
        // Items go in before init so the registries are still open and common code finds its items
        // already bound.
        FabricItems.install();
        Daltelor.init();
    }
}
