// Stand-in for Minecraft 1.21.1's net.minecraft.util.Mth (not Mojang code): small maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Exact here; the real method approximates with a lookup table.
     */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }
}
