// Stand-in for Minecraft 1.21.1's net.minecraft.core.SectionPos (not Mojang code): block to section (chunk) coordinate conversion.
package net.minecraft.core;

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
