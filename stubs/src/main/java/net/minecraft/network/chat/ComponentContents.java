// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents (not Mojang code): the own text of a component.
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
