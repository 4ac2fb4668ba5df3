// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer (not Fabric code): the "main" entrypoint of a mod.
package net.fabricmc.api;

/** Called once by the loader on both sides, when the mod's "main" entrypoint runs. */
@FunctionalInterface
public interface ModInitializer {

    void onInitialize();
}
