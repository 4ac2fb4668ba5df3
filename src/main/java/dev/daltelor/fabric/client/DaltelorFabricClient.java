/*
 * Wires the client side. It registers two key bindings, connects the tablet opener and refresher,
 * routes each server payload into the shared client state, and hooks the HUD, player head layer
 * and world rendering to the common renderers. Incoming payloads are applied through
 * client.execute, so state changes happen on the client thread, and disconnecting resets that
 * state. At the end of each client tick the self test runs first. Then pending key presses are
 * folded into booleans, and a goggles request carrying the current block mode is sent when
 * GogglesInput returns true.
 */
package dev.daltelor.fabric.client;

import dev.daltelor.client.ClientSelfTest;
import dev.daltelor.client.GogglesHeadLayer;
import dev.daltelor.client.GogglesInput;
import dev.daltelor.client.GogglesRenderer;
import dev.daltelor.client.HudRenderer;
import dev.daltelor.client.TabletScreen;
import dev.daltelor.client.DaltelorClientState;
import dev.daltelor.item.DaltelorItems;
import dev.daltelor.net.DaltelorPayloads;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Initializer client Fabric : cable les services techniques fournis par Fabric
 * sur les points neutres porteurs de l'etat et du rendu Daltelor.
 */
public final class DaltelorFabricClient implements ClientModInitializer {

    /**
     * This is registered in a static initializer, so both bindings exist once the class loads; G
     * is the goggles key and B the goggles mode key.
     */
    private static final class_304 GOGGLES = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.daltelor.goggles", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G,
            "key.categories.daltelor"));

    private static final class_304 GOGGLES_MODE = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.daltelor.goggles_mode", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B,
            "key.categories.daltelor"));

    @Override
    public void onInitializeClient() {
        // Method references are passed here, so GogglesInput reads the binding's current value on
        // each call rather than a value fixed now.
        GogglesInput.bindKeyNames(GOGGLES::method_16007, GOGGLES_MODE::method_16007);

        // Ouvrir la tablette avec une vraie Screen de Minecraft.
        DaltelorItems.bindTabletOpener(TabletScreen::open);
        // Each refresh sends an empty TabletRequest, and the answer comes back as the TabletUpdate
        // handled just below.
        TabletScreen.bindRefresher(() -> ClientPlayNetworking.send(new DaltelorPayloads.TabletRequest()));

        ClientPlayNetworking.registerGlobalReceiver(DaltelorPayloads.TabletUpdate.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> DaltelorClientState.acceptTablet(payload)));
        ClientPlayNetworking.registerGlobalReceiver(DaltelorPayloads.HudUpdate.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> DaltelorClientState.acceptHud(payload)));
        ClientPlayNetworking.registerGlobalReceiver(DaltelorPayloads.GogglesResponse.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> DaltelorClientState.acceptHeatmap(payload)));
        ClientPlayNetworking.registerGlobalReceiver(DaltelorPayloads.GogglesBlockResponse.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> DaltelorClientState.acceptBlocks(payload)));
        // Disconnecting from any server resets the shared client state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DaltelorClientState.reset());

        HudRenderCallback.EVENT.register((graphics, tickCounter) -> HudRenderer.render(graphics));

        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            // Only renderers of class_1007 get the goggles head layer, and every other living
            // entity renderer is left unchanged.
            if (renderer instanceof class_1007 player) {
                helper.register(new GogglesHeadLayer<>(player));
            }
        });
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> GogglesRenderer.render(context.matrixStack(),
                context.camera().method_19326()));

        ClientTickEvents.END_CLIENT_TICK.register(DaltelorFabricClient::onClientTick);
    }

    private static void onClientTick(class_310 client) {
        ClientSelfTest.onClientTick(client);

        // On consomme les clics en attente et on laisse GogglesInput decider.
        boolean toggleRequested = false;
        // Draining all pending presses means several presses within one tick count as a single
        // request.
        while (GOGGLES.method_1436()) {
            toggleRequested = true;
        }
        boolean modeRequested = false;
        while (GOGGLES_MODE.method_1436()) {
            modeRequested = true;
        }
        // Passing the current time in milliseconds lets GogglesInput apply its own timing. Since
        // this runs once per tick, at most one request is sent per tick.
        if (GogglesInput.tick(client, toggleRequested, modeRequested, System.currentTimeMillis())) {
            ClientPlayNetworking.send(new DaltelorPayloads.GogglesRequest(DaltelorClientState.blockMode()));
        }
    }
}
