/*
 * Hands Daltelor command registration to Fabric's command registration event, which passes each
 * dispatcher it fires with to the common registration callback.
 */
package dev.daltelor.fabric;

import dev.daltelor.platform.CommandRegistrar;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public final class FabricCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(CommandRegistrar.Registration registration) {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registration.register(dispatcher));
    }
}
