// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker (not Mojang code): how far the frame is between two ticks.
package net.minecraft.client;

/** Frame timing handed to GUI layers. */
public interface DeltaTracker {
    /** The fraction (0-1) of a game tick elapsed since the last tick. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker the client updates once per frame. */
    final class Timer implements DeltaTracker {
        private float partialTick;

        public void setPartialTick(float partialTick) {
            this.partialTick = Math.max(0.0F, Math.min(1.0F, partialTick));
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return runsNormally ? partialTick : 1.0F;
        }
    }
}
