// Stand-in for the game's network connection between client and server (not Mojang code): carries a value
// through its stream codec, encoded into a buffer and decoded back, as the wire would.
package dev.daltelor.stubs.launch;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public final class Wire {
    private Wire() {
    }

    /** The server player of the local player, on the client's integrated server. */
    public static ServerPlayer localSender(Object sent) {
        final Minecraft client = Minecraft.getInstance();
        final IntegratedServer server = client == null ? null : client.getSingleplayerServer();
        if (server == null || client.player == null) {
            throw new IllegalStateException("Cannot send " + sent + ": the client is not playing on a server");
        }
        final ServerPlayer sender = server.getPlayerList().getPlayer(client.player.getUUID());
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + sent + ": no server player for the local player");
        }
        return sender;
    }

    /** The value as the other side reads it; bytes the decoder leaves unread are an error. */
    public static <V> V carry(StreamCodec<? super RegistryFriendlyByteBuf, V> codec, V value,
            RegistryAccess registries) {
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        try {
            codec.encode(buffer, value);
            final V decoded = codec.decode(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException(value + " left " + buffer.readableBytes() + " unread bytes");
            }
            return decoded;
        } finally {
            buffer.release();
        }
    }
}
