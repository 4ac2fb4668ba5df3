// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap (not Mojang code): the kinds of column heights.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE,
        MOTION_BLOCKING;

        /**
         * Both types count any non-air block here; Minecraft's MOTION_BLOCKING also requires a
         * motion-blocking or fluid block.
         */
        public boolean counts(BlockState state) {
            return !state.isAir();
        }
    }
}
