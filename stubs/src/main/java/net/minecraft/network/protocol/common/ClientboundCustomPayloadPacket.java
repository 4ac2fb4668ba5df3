// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket (not Mojang code): a custom payload sent to a client.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
