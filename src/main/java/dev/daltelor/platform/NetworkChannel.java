package dev.daltelor.platform;

import dev.daltelor.net.DaltelorPayloads;

import net.minecraft.server.level.ServerPlayer;

/**
 * Reseau de la mod : envoi des messages Daltelor aux joueurs et reception de leurs requetes.
 * Chaque loader s'occupe de l'encodage.
 */
public interface NetworkChannel {

    /**
     * Installs the handler that receives client requests; it must be called before any request can
     * be processed.
     */
    void register(ServerHandler handler);

    void sendHud(ServerPlayer player, DaltelorPayloads.HudUpdate payload);

    void sendGoggles(ServerPlayer player, DaltelorPayloads.GogglesResponse payload);

    /**
     * Block-level goggles response, sent separately from the summary sent by sendGoggles.
     */
    void sendGogglesBlocks(ServerPlayer player, DaltelorPayloads.GogglesBlockResponse payload);

    void sendTablet(ServerPlayer player, DaltelorPayloads.TabletUpdate payload);

    /** Traite les requetes envoyees par les clients. */
    interface ServerHandler {

        /**
         * blockMode is supplied by the client and only forwarded here; the handler decides what it
         * means.
         */
        void onGogglesRequest(ServerPlayer player, boolean blockMode);

        void onTabletRequest(ServerPlayer player);
    }
}
