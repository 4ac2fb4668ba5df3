/*
 * Registers the payload types for both directions, then attaches server receivers for the two
 * client requests. Each server-to-client payload is sent to one player through Fabric networking.
 * register has to run before any send or receive, because Fabric only encodes or decodes payload
 * types whose type and codec were registered.
 */
package dev.daltelor.fabric;

import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.platform.NetworkChannel;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Canal reseau Daltelor cote Fabric : enregistre les six payloads du
 * protocole et route les requetes C2S vers le handler commun, sur le thread
 * du serveur.
 */
public final class FabricNetworkChannel implements NetworkChannel {

    @Override
    public void register(ServerHandler serverHandler) {
        // Four types go server to client (HUD, goggles response, goggles block response, tablet
        // update), and the two after them go client to server.
        PayloadTypeRegistry.playS2C().register(
                DaltelorPayloads.HudUpdate.TYPE, DaltelorPayloads.HudUpdate.CODEC);
        PayloadTypeRegistry.playS2C().register(
                DaltelorPayloads.GogglesResponse.TYPE, DaltelorPayloads.GogglesResponse.CODEC);
        PayloadTypeRegistry.playS2C().register(
                DaltelorPayloads.GogglesBlockResponse.TYPE,
                DaltelorPayloads.GogglesBlockResponse.CODEC);
        PayloadTypeRegistry.playS2C().register(
                DaltelorPayloads.TabletUpdate.TYPE, DaltelorPayloads.TabletUpdate.CODEC);
        PayloadTypeRegistry.playC2S().register(
                DaltelorPayloads.GogglesRequest.TYPE, DaltelorPayloads.GogglesRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(
                DaltelorPayloads.TabletRequest.TYPE, DaltelorPayloads.TabletRequest.CODEC);

        // Each request is queued with server.execute, so the common handler runs on the server
        // thread. The handler receives the sending player and, for goggles, the block mode carried
        // in the payload.
        ServerPlayNetworking.registerGlobalReceiver(DaltelorPayloads.GogglesRequest.TYPE,
                (payload, context) -> context.server().execute(
                        () -> serverHandler.onGogglesRequest(context.player(), payload.blockMode())));
        ServerPlayNetworking.registerGlobalReceiver(DaltelorPayloads.TabletRequest.TYPE,
                (payload, context) -> context.server().execute(
                        () -> serverHandler.onTabletRequest(context.player())));
    }

    /**
     * The four send methods differ only in payload type. Each one targets a single player and
     * relies on its type having been registered in register.
     */
    @Override
    public void sendHud(class_3222 player, DaltelorPayloads.HudUpdate update) {
        ServerPlayNetworking.send(player, update);
    }

    @Override
    public void sendGoggles(class_3222 player, DaltelorPayloads.GogglesResponse response) {
        ServerPlayNetworking.send(player, response);
    }

    @Override
    public void sendGogglesBlocks(class_3222 player,
            DaltelorPayloads.GogglesBlockResponse response) {
        ServerPlayNetworking.send(player, response);
    }

    @Override
    public void sendTablet(class_3222 player, DaltelorPayloads.TabletUpdate update) {
        ServerPlayNetworking.send(player, update);
    }
}
