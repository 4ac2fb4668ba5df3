// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor (not NeoForge code): sends payloads between client and server.
package net.neoforged.neoforge.network;

import dev.daltelor.stubs.launch.Wire;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        final PayloadRegistrar.Registered<?> registered = PayloadRegistrar.toClient(payload.type());
        if (registered == null) {
            throw new IllegalArgumentException("Cannot encode payload " + payload.type()
                    + ": it is not registered as server to client");
        }
        final CustomPacketPayload received = transfer(registered, payload, player.server.registryAccess());
        if (player.connection != null) {
            player.connection.send(new ClientboundCustomPayloadPacket(received));
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            final Minecraft client = Minecraft.getInstance();
            if (client != null && client.player != null && client.player.getUUID().equals(player.getUUID())) {
                handle(registered, received, new Context(client.player, client::execute));
            }
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        final PayloadRegistrar.Registered<?> registered = PayloadRegistrar.toServer(payload.type());
        if (registered == null) {
            throw new IllegalArgumentException("Cannot encode payload " + payload.type()
                    + ": it is not registered as client to server");
        }
        final ServerPlayer sender = Wire.localSender(payload.type());
        final CustomPacketPayload received = transfer(registered, payload, sender.server.registryAccess());
        // The server handler runs at once on the caller's thread, unlike NeoForge, which sends the
        // payload through the client's connection to the server.
        handle(registered, received, new Context(sender, sender.server::execute));
    }

    @SuppressWarnings("unchecked")
    private static CustomPacketPayload transfer(PayloadRegistrar.Registered<?> registered, CustomPacketPayload payload,
            RegistryAccess registries) {
        return Wire.carry((StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) registered.codec(),
                payload, registries);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registered<T> registered,
            CustomPacketPayload payload, IPayloadContext context) {
        registered.handler().handle((T) payload, context);
    }

    /**
     * Only player and enqueueWork exist here; NeoForge's context also offers reply, connection and
     * disconnect.
     */
    private record Context(Player player, Executor gameThread) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            final CompletableFuture<Void> done = new CompletableFuture<>();
            gameThread.execute(() -> {
                try {
                    task.run();
                    done.complete(null);
                } catch (RuntimeException | Error e) {
                    done.completeExceptionally(e);
                    throw e;
                }
            });
            return done;
        }
    }
}
