// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker (not Mojang code): how far the frame is between two ticks.
package net.minecraft.client;

/**
 * No getters here; Minecraft's offers getGameTimeDeltaPartialTick.
 */
public interface DeltaTracker {

    final class Timer implements DeltaTracker {
        private float partialTick;

        public void setPartialTick(float partialTick) {
            this.partialTick = Math.max(0.0F, Math.min(1.0F, partialTick));
        }
    }
}
