/*
 * Checks, once for each loader, that the client hooks clear DaltelorClientState when the
 * connection ends: a HUD update is fed in, the loader's disconnect event is fired, and hasHud must
 * turn false.
 */
package dev.daltelor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daltelor.fabric.client.DaltelorFabricClient;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.neoforge.client.NeoForgeClientHooks;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class ClientDisconnectTest {

    private static void receiveHud() {
        // The assertion proves the state is filled before the disconnect, so the later false can
        // only come from the hook.
        DaltelorClientState.acceptHud(new DaltelorPayloads.HudUpdate(1_000, 125, 50_000_000));
        assertTrue(DaltelorClientState.hasHud());
    }

    @Test
    void fabricClearsTheClientStateOnDisconnect() {
        new DaltelorFabricClient().onInitializeClient();
        receiveHud();
        // Both arguments are null, so the listener installed by onInitializeClient must clear the
        // state without touching the handler or the client.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, null);
        assertFalse(DaltelorClientState.hasHud());
    }

    @Test
    void neoForgeClearsTheClientStateOnLoggingOut() {
        // install takes a mod bus, yet the logout event is posted on NeoForge.EVENT_BUS below, so
        // that is where the clearing listener must sit.
        NeoForgeClientHooks.install(BusBuilder.builder().build());
        receiveHud();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertFalse(DaltelorClientState.hasHud());
    }
}
