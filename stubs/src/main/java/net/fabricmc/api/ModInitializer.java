// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer (not Fabric code): the "main" entrypoint of a mod.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
