// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking (not Fabric code): client side of the play-phase payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import dev.daltelor.stubs.launch.Wire;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        // Fabric API sends over the connection; this stub hands the payload to the integrated
        // server's player, so it throws when the client is on a remote server.
        final ServerPlayer sender = Wire.localSender(payload.type());
        final CustomPacketPayload received = PayloadTypeRegistry.playC2S().transfer(payload, sender.server.registryAccess());
        ServerPlayNetworking.receive(sender, received);
    }

    @SuppressWarnings("unchecked")
    public static boolean receive(ServerPlayer target, CustomPacketPayload payload) {
        final PlayPayloadHandler<CustomPacketPayload> handler =
                (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler == null) {
            return false;
        }
        final Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || !client.player.getUUID().equals(target.getUUID())) {
            return false;
        }
        handler.receive(payload, new Context(client));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's Context also gives player() and responseSender(); this one has only client().
     */
    public record Context(Minecraft client) {
    }
}
