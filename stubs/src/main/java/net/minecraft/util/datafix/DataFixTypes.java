// Stand-in for Minecraft 1.21.1's net.minecraft.util.datafix.DataFixTypes (not Mojang code): the kinds of saved data an upgrade applies to.
package net.minecraft.util.datafix;

/**
 * The kind of saved data a file holds, which says how an older file would be upgraded. The
 * stand-in game has a single data version, so no upgrade ever runs.
 */
public enum DataFixTypes {
    SAVED_DATA_RANDOM_SEQUENCES
}
