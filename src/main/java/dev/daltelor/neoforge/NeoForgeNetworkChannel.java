package dev.daltelor.neoforge;

import dev.daltelor.client.DaltelorClientState;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.platform.NetworkChannel;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Canal NeoForge : enregistrement des payloads via une {@link PayloadRegistrar}
 * versionnee a la demande de l'abstraction commune.
 *
 * <p>Les composants client ne sont JAMAIS references hors d'un lambda de
 * handler : le handler s'enregistre cote commun et ne touche a
 * {@code DaltelorClientState} que via le runnable garde par
 * {@code FMLEnvironment.dist}.
 */
public final class NeoForgeNetworkChannel implements NetworkChannel {

    /**
     * Passed to the registrar as the payload version; changing it means peers with a different
     * value no longer match.
     */
    private static final String PROTOCOL = "1";

    /**
     * Null until register runs; server handlers check it and drop requests that arrive before
     * then.
     */
    private static ServerHandler handler;

    @Override
    public void register(ServerHandler serverHandler) {
        handler = serverHandler;
        // Needs the mod bus stored by DaltelorNeoForge, so register must run after that
        // constructor has set it.
        DaltelorNeoForge.modEventBus().addListener(RegisterPayloadHandlersEvent.class,
            NeoForgeNetworkChannel::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL);

        // Every handler defers its work with enqueueWork so state changes run on the game thread,
        // not the network thread.
        registrar.playToClient(DaltelorPayloads.HudUpdate.TYPE, DaltelorPayloads.HudUpdate.CODEC, (payload, context) ->
            context.enqueueWork(() -> onClient(() -> DaltelorClientState.acceptHud(payload))));

        registrar.playToClient(DaltelorPayloads.GogglesResponse.TYPE, DaltelorPayloads.GogglesResponse.CODEC, (payload, context) ->
            context.enqueueWork(() -> onClient(() -> DaltelorClientState.acceptHeatmap(payload))));

        registrar.playToClient(DaltelorPayloads.GogglesBlockResponse.TYPE, DaltelorPayloads.GogglesBlockResponse.CODEC, (payload, context) ->
            context.enqueueWork(() -> onClient(() -> DaltelorClientState.acceptBlocks(payload))));

        registrar.playToClient(DaltelorPayloads.TabletUpdate.TYPE, DaltelorPayloads.TabletUpdate.CODEC, (payload, context) ->
            context.enqueueWork(() -> onClient(() -> DaltelorClientState.acceptTablet(payload))));

        registrar.playToServer(DaltelorPayloads.GogglesRequest.TYPE, DaltelorPayloads.GogglesRequest.CODEC, (payload, context) ->
            context.enqueueWork(() -> {
                // Requests from a context whose player is not a ServerPlayer are ignored.
                if (handler != null && context.player() instanceof ServerPlayer player) {
                    handler.onGogglesRequest(player, payload.blockMode());
                }
            }));

        registrar.playToServer(DaltelorPayloads.TabletRequest.TYPE, DaltelorPayloads.TabletRequest.CODEC, (payload, context) ->
            context.enqueueWork(() -> {
                if (handler != null && context.player() instanceof ServerPlayer player) {
                    handler.onTabletRequest(player);
                }
            }));
    }

    /** Execute {@code action} seulement si le jeu tourne reellement cote client. */
    private static void onClient(Runnable action) {
        // On a dedicated server the runnable is never run, so DaltelorClientState is only touched
        // inside client code paths.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            action.run();
        }
    }

    @Override
    public void sendHud(ServerPlayer player, DaltelorPayloads.HudUpdate update) {
        // The four send methods share one call; routing comes from the payload type registered
        // above.
        PacketDistributor.sendToPlayer(player, update);
    }

    @Override
    public void sendGoggles(ServerPlayer player, DaltelorPayloads.GogglesResponse response) {
        PacketDistributor.sendToPlayer(player, response);
    }

    @Override
    public void sendGogglesBlocks(ServerPlayer player, DaltelorPayloads.GogglesBlockResponse response) {
        PacketDistributor.sendToPlayer(player, response);
    }

    @Override
    public void sendTablet(ServerPlayer player, DaltelorPayloads.TabletUpdate update) {
        PacketDistributor.sendToPlayer(player, update);
    }
}
