/*
 * Wires the client side into NeoForge: key mappings, a HUD layer, a goggles layer on player models
 * and world rendering. install first binds common client callbacks, then adds mod-bus listeners
 * for loading-time registration and game-bus listeners for rendering and logout. Key clicks are
 * polled during the world render, just before the goggles are drawn.
 */
package dev.daltelor.neoforge.client;

import com.mojang.blaze3d.platform.InputConstants;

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

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Branchements client NeoForge : touches (enregistrees sur le bus de mod,
 * lues pendant le rendu du monde), HUD et rendu monde.
 */
public final class NeoForgeClientHooks {

    /**
     * G and B are the default bindings; players can rebind them.
     */
    private static final KeyMapping GOGGLES = new KeyMapping(
        "key.daltelor.goggles", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.daltelor");
    private static final KeyMapping GOGGLES_MODE = new KeyMapping(
        "key.daltelor.goggles_mode", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.daltelor");

    private NeoForgeClientHooks() {}

    public static void install(IEventBus modEventBus) {
        // Relais des libelles de touches, de l'ouverture de la tablette et de
        // son rafraichissement aupres du serveur.
        GogglesInput.bindKeyNames(GOGGLES::getTranslatedKeyMessage, GOGGLES_MODE::getTranslatedKeyMessage);
        DaltelorItems.bindTabletOpener(TabletScreen::open);
        TabletScreen.bindRefresher(() ->
            PacketDistributor.sendToServer(new DaltelorPayloads.TabletRequest()));

        // Registering both mappings here puts them in the controls screen; their clicks are read
        // later by pollGogglesKey.
        modEventBus.addListener(RegisterKeyMappingsEvent.class, event -> {
            event.register(GOGGLES);
            event.register(GOGGLES_MODE);
        });
        modEventBus.addListener(RegisterGuiLayersEvent.class, NeoForgeClientHooks::onRegisterGuiLayers);
        modEventBus.addListener(EntityRenderersEvent.AddLayers.class, NeoForgeClientHooks::onAddLayers);
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, NeoForgeClientHooks::onRenderLevel);
        // Client state is reset on logout so data received in one session does not carry into the
        // next.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> DaltelorClientState.reset());
        // ENABLED is read once here, so setting it after install adds no self-test listener.
        if (ClientSelfTest.ENABLED) {
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,
                tick -> ClientSelfTest.onClientTick(Minecraft.getInstance()));
        }
    }

    private static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Only renderers that are PlayerRenderer instances get the goggles layer; any other
        // renderer type is skipped.
        for (PlayerSkin.Model skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                renderer.addLayer(new GogglesHeadLayer<>(renderer));
            }
        }
    }

    private static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above all other GUI layers so the HUD draws on top; the delta tracker is
        // unused.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("daltelor", "hud"),
            (graphics, deltaTracker) -> HudRenderer.render(graphics));
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage; keeping only this stage makes polling and drawing happen
        // once per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        pollGogglesKey();
        GogglesRenderer.render(event.getPoseStack(), event.getCamera().getPosition());
    }

    private static void pollGogglesKey() {
        // Draining each queue folds several presses into one flag, so three G presses since the
        // last frame give a single toggle.
        boolean toggleAsked = false;
        while (GOGGLES.consumeClick()) {
            toggleAsked = true;
        }
        boolean modeAsked = false;
        while (GOGGLES_MODE.consumeClick()) {
            modeAsked = true;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // A request is sent only when tick returns true, and its block mode is read after tick has
        // run.
        if (GogglesInput.tick(minecraft, toggleAsked, modeAsked, System.currentTimeMillis())) {
            // Demande au serveur les donnees des lunettes pour le mode courant.
            PacketDistributor.sendToServer(new DaltelorPayloads.GogglesRequest(DaltelorClientState.blockMode()));
        }
    }
}
