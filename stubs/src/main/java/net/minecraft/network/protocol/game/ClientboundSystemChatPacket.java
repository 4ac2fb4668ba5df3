// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.game.ClientboundSystemChatPacket (not Mojang code): a chat message from the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
}
