package dev.daltelor.health;

import dev.daltelor.Daltelor;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Fenêtre glissante des 1200 derniers ticks (60 s à 20 tps) et enregistrement des spikes.
 *
 * <p>Le tampon {@code long[]} est alloué une fois pour toutes et écrasé en boucle.
 */
public final class TickMonitor {
    private static final int WINDOW = 1200;
    private static final int SPIKE_HISTORY = 10;
    private static final int CULPRITS = 3;

    /** Le log WARN tombe au plus toutes les 10 s, pour ne pas inonder le log. */
    private static final long LOG_INTERVAL_MS = 10_000;

    /**
     * Durations are in nanoseconds. Until the window wraps, slots 0 to filled-1 are exactly the
     * ticks recorded so far.
     */
    private static final long[] durations = new long[WINDOW];
    private static int index;
    private static int filled;

    private static long tickStartNanos;
    private static long tickNumber;

    private static final Deque<Spike> spikes = new ArrayDeque<>();
    /**
     * Only the latest spike waits for culprits. A newer spike replaces it, and the older one keeps
     * an empty list.
     */
    private static Spike awaiting;
    private static long lastLogMs;

    private TickMonitor() {
    }

    /** Un spike mémorisé. {@link #culprits()} est rempli au premier tick échantillonné qui suit. */
    public static final class Spike {
        private final long tick;
        private final long whenMs;
        private final double millis;
        private List<String> culprits = List.of();

        Spike(long tick, long whenMs, double millis) {
            this.tick = tick;
            this.whenMs = whenMs;
            this.millis = millis;
        }

        public long tick() {
            return tick;
        }

        public long whenMs() {
            return whenMs;
        }

        public double millis() {
            return millis;
        }

        /** Les pires chunks mesurés après le spike, déjà formatés : vide tant qu'ils ne sont pas mesurés. */
        public List<String> culprits() {
            return culprits;
        }
    }

    /** Statistiques de la fenêtre, en millisecondes. */
    public record Stats(int ticks, double meanMillis, double medianMillis, double p95Millis, double p99Millis, double maxMillis) {
    }

    /** Appelé en début de tick. */
    public static void onStartTick() {
        tickStartNanos = System.nanoTime();
    }

    /** Appelé en fin de tick : stocke la durée et demande un échantillon si spike. */
    public static void onEndTick() {
        // While disabled, ticks are neither stored nor checked for spikes. tickNumber stops
        // counting too.
        if (!Daltelor.config().enabled) return;

        // This relies on onStartTick having run for the same tick.
        long t = System.nanoTime() - tickStartNanos;
        tickNumber++;
        durations[index] = t;
        index = (index + 1) % WINDOW;
        if (filled < WINDOW) filled++;

        // L'échantillon demandé au spike se conclut dans un tick suivant :
        // on ne lit le résultat que sur un tick dont la mesure a été forcée.
        if (awaiting != null && TickSampler.lastTickWasForced()) {
            awaiting.culprits = culpritsOfLastSample();
            awaiting = null;
        }

        double millis = t / 1_000_000.0;
        // Uses >=, so a tick exactly at the threshold counts as a spike.
        if (millis >= Daltelor.config().spikeThresholdMillis) {
            recordSpike(millis);
        }
    }

    private static void recordSpike(double millis) {
        Spike spike = new Spike(tickNumber, System.currentTimeMillis(), millis);
        spikes.addLast(spike);
        // Keeps only the 10 most recent spikes, dropping the oldest first.
        while (spikes.size() > SPIKE_HISTORY) {
            spikes.removeFirst();
        }
        awaiting = spike;
        TickSampler.requestSample();

        long now = spike.whenMs();
        // Every spike is still stored. Only the log line is throttled.
        if (now - lastLogMs >= LOG_INTERVAL_MS) {
            lastLogMs = now;
            Daltelor.LOGGER.warn("Tick {} a dure {} ms (seuil {} ms)",
                    spike.tick(),
                    String.format(Locale.ROOT, "%.1f", millis),
                    String.format(Locale.ROOT, "%.0f", Daltelor.config().spikeThresholdMillis));
        }
    }

    private static List<String> culpritsOfLastSample() {
        TickMeasurements measurements = TickSampler.measurements();
        List<TickMeasurements.Row> rows = measurements.topChunksOfSample(CULPRITS);
        List<String> lines = new ArrayList<>(rows.size());
        for (TickMeasurements.Row row : rows) {
            // Chunks with no time in the sample are skipped, so the list can hold fewer than 3
            // entries.
            if (row.sampleNanos() <= 0) {
                continue;
            }
            lines.add(String.format(Locale.ROOT, "%s %.3f ms", row.label(), row.sampleNanos() / 1_000_000.0));
        }
        // An immutable copy, because Spike.culprits() hands the list out directly.
        return List.copyOf(lines);
    }

    /** Les spikes mémorisés, du plus récent au plus ancien. */
    public static List<Spike> spikes() {
        List<Spike> out = new ArrayList<>(spikes);
        Collections.reverse(out);
        return out;
    }

    /** Statistiques de la fenêtre, ou {@code null} si aucun tick n'a encore été mesuré. */
    public static Stats stats() {
        if (filled == 0) return null;
        // Copied and sorted so the ring buffer keeps its write order.
        long[] sorted = Arrays.copyOf(durations, filled);
        Arrays.sort(sorted);
        long sum = 0;
        for (long v : sorted) sum += v;
        return new Stats(filled,
                sum / (double) filled / 1_000_000.0,
                percentile(sorted, 0.5),
                percentile(sorted, 0.95),
                percentile(sorted, 0.99),
                sorted[sorted.length - 1] / 1_000_000.0);
    }

    private static double percentile(long[] sorted, double p) {
        // Nearest-rank method. With 1 200 ticks and p = 0.95: ceil(1 140) - 1 gives index 1 139.
        int idx = (int) Math.ceil(p * sorted.length) - 1;
        idx = Math.max(0, Math.min(sorted.length - 1, idx));
        return sorted[idx] / 1_000_000.0;
    }
}
