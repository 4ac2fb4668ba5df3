// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.Packet (not Mojang code): a message sent over a connection.
package net.minecraft.network.protocol;

/**
 * Empty here, whereas Minecraft's Packet declares type() and handle().
 */
public interface Packet<T> {
}
