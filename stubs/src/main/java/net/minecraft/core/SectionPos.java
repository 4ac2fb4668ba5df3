// Stand-in for Minecraft 1.21.1's net.minecraft.core.SectionPos (not Mojang code): block to section (chunk) coordinate conversion.
package net.minecraft.core;

/** Sections are 16 blocks wide: a block coordinate maps to its section by a floor shift of 4. */
public final class SectionPos {

    private SectionPos() {
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }

    public static int blockToSectionCoord(double blockCoord) {
        return blockToSectionCoord((int) Math.floor(blockCoord));
    }
}
