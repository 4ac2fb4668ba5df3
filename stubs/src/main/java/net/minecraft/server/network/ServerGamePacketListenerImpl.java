// Stand-in for Minecraft 1.21.1's net.minecraft.server.network.ServerGamePacketListenerImpl (not Mojang code): a player's connection, server side.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final List<Packet<?>> sentPackets = new ArrayList<>();
    /**
     * Packets are only collected in this list or handed to a sink set with setPacketSink.
     * Minecraft writes them to the player's network connection.
     */
    private Consumer<Packet<?>> packetSink = sentPackets::add;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void send(Packet<?> packet) {
        packetSink.accept(packet);
    }

    public void setPacketSink(Consumer<Packet<?>> sink) {
        this.packetSink = sink;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
    }
}
