// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking (not Fabric code): server side of the play-phase payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends payloads to players and receives theirs. Both sides run in one process here: a payload
 * is encoded and decoded with its registered codec, as the network would, then handed to the
 * other side.
 */
public final class ServerPlayNetworking {

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /**
     * Makes {@code handler} receive every {@code type} payload sent by any client.
     *
     * @return false when that type already had a receiver, which is kept
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * Sends {@code payload} to {@code player}: encoded and decoded with the server-to-client codec
     * of its type (an unregistered type fails here), then passed to the player's connection as a
     * custom payload packet and to the client receivers when the local client plays as this player.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        final CustomPacketPayload received = PayloadTypeRegistry.playS2C().transfer(payload, player.server.registryAccess());
        if (player.connection != null) {
            player.connection.send(new ClientboundCustomPayloadPacket(received));
        }
        ClientPlayNetworking.receive(player, received);
    }

    /**
     * Hands a payload that {@code player}'s client sent (already through its codec) to the receiver of
     * its type, with the player and its server as context.
     *
     * @return false when no receiver is registered for the payload's type (the payload is dropped)
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(ServerPlayer player, CustomPacketPayload payload) {
        final PlayPayloadHandler<CustomPacketPayload> handler =
                (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler == null) {
            return false;
        }
        handler.receive(payload, new Context(player.server, player));
        return true;
    }

    /** Receives the payloads of one type coming from clients. */
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Where a payload came from: the server that got it and the player who sent it. */
    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
