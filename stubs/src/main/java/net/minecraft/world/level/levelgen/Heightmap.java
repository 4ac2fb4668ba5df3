// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap (not Mojang code): the kinds of column heights.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {

    private Heightmap() {
    }

    public enum Types {
        /** Highest block that is not air. */
        WORLD_SURFACE,
        /** Highest block that blocks motion; every stand-in block but air does. */
        MOTION_BLOCKING;

        /** Does this block count for the height of its column. */
        public boolean counts(BlockState state) {
            return !state.isAir();
        }
    }
}
