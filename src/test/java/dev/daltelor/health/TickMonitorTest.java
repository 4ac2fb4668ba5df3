package dev.daltelor.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daltelor.config.DaltelorConfig;
import dev.daltelor.measure.TickSampler;

import org.junit.jupiter.api.Test;

class TickMonitorTest {

    private static void tick(long sleepMillis) throws InterruptedException {
        TickMonitor.onStartTick();
        TickSampler.startTick();
        Thread.sleep(sleepMillis);
        TickSampler.endTick();
        TickMonitor.onEndTick();
    }

    @Test
    void statisticsAndSpikesFollowTheWindowAndTheThreshold() throws InterruptedException {
        // There are no statistics before any tick has been measured.
        assertNull(TickMonitor.stats());
        // Default config: every 20th tick sampled, spikes from 100 ms.
        TickSampler.configure(new DaltelorConfig());
        for (int i = 0; i < 3; i++) {
            tick(0);
        }
        assertTrue(TickMonitor.spikes().isEmpty());

        // 110 ms exceeds the 100 ms threshold; this is the fourth tick.
        tick(110);
        assertEquals(1, TickMonitor.spikes().size());
        assertEquals(4, TickMonitor.spikes().get(0).tick());
        // The spike asks for the next tick to be sampled at once, without waiting for tick 20.
        tick(0);
        assertTrue(TickSampler.lastTickWasForced());
        // Only the forced tick has been sampled, since tick 20 has not been reached.
        assertEquals(1, TickSampler.measurements().sampledTicks());

        TickMonitor.Stats stats = TickMonitor.stats();
        assertEquals(5, stats.ticks());
        // With five ticks, nearest rank puts p99 on the slowest one.
        assertTrue(stats.maxMillis() >= 110 && stats.p99Millis() == stats.maxMillis());
        // Nearest rank: the median of five sorted ticks is the third, a short one.
        assertTrue(stats.medianMillis() < 50);
        // One tick of at least 110 ms over five ticks puts the mean above 20 ms.
        assertTrue(stats.meanMillis() > 20);
    }
}
