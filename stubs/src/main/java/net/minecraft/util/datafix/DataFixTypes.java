// Stand-in for Minecraft 1.21.1's net.minecraft.util.datafix.DataFixTypes (not Mojang code): the kinds of saved data an upgrade applies to.
package net.minecraft.util.datafix;

/**
 * No constants, unlike the real enum.
 */
public enum DataFixTypes {
}
