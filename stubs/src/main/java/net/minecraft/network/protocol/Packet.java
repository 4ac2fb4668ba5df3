// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.Packet (not Mojang code): a message sent over a connection.
package net.minecraft.network.protocol;

/**
 * A message between server and client. {@code T} names the side that handles it (the listener
 * type); the stand-in connections pass packets as objects and need nothing more from them.
 */
public interface Packet<T> {
}
