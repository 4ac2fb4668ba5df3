// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents (not Mojang code): the own text of a component.
package net.minecraft.network.chat;

/** What a component says by itself, before its siblings: literal text or a translation. */
public interface ComponentContents {

    /** The text, translated with the current language where it is a translation. */
    String resolve();
}
