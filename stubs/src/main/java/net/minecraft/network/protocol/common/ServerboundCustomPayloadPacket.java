// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket (not Mojang code): a custom payload sent to the server.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Carries a custom payload from a client to the server. */
public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
