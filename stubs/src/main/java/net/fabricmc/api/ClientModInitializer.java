// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer (not Fabric code): the "client" entrypoint of a mod.
package net.fabricmc.api;

/** Called once by the loader on a client only, after the "main" entrypoints. */
@FunctionalInterface
public interface ClientModInitializer {

    void onInitializeClient();
}
