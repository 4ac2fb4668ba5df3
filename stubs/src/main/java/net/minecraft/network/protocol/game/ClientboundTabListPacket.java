// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.game.ClientboundTabListPacket (not Mojang code): the tab list's header and footer.
package net.minecraft.network.protocol.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;

/**
 * Typed Packet<Object> here, with no type() or handle(). Minecraft's packet targets
 * ClientGamePacketListener.
 */
public record ClientboundTabListPacket(Component header, Component footer) implements Packet<Object> {
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundTabListPacket> STREAM_CODEC = StreamCodec.composite(
            ComponentSerialization.STREAM_CODEC, ClientboundTabListPacket::header,
            ComponentSerialization.STREAM_CODEC, ClientboundTabListPacket::footer,
            ClientboundTabListPacket::new);
}
