package dev.daltelor.health;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Pouls de la machine qui donne les ticks : CPU du processus, CPU de l'hôte, GC, mémoire, disque.
 *
 * <p>Sert à trancher quand le serveur lag sans cause visible dans le monde :
 * <ul>
 *   <li>le CPU est écrasé par un autre processus : le serveur n'y pouvait rien ;</li>
 *   <li>le GC tourne sans arrêt : les spikes de tick viennent de lui, pas du monde.</li>
 * </ul>
 *
 * <p>Lus au plus une fois par seconde.
 */
public final class MachineHealth {
    /** Valeur portée par un indicateur qu'on ne sait pas lire. */
    public static final double UNAVAILABLE = -1;

    /** Une lecture par seconde suffit : ces compteurs ne bougent pas au tick près. */
    private static final long POLL_INTERVAL_MS = 1_000;

    /** Le disque change moins souvent que la charge : on ne le sonde qu'une fois sur trente. */
    private static final int DISK_EVERY = 30;

    /**
     * The collector list is read once at class load, and every later poll sums the same beans.
     */
    private static final List<GarbageCollectorMXBean> COLLECTORS =
            ManagementFactory.getGarbageCollectorMXBeans();
    private static final MemoryMXBean MEMORY = ManagementFactory.getMemoryMXBean();

    /**
     * A value of 0 marks that nothing has been read yet, so the first tick always polls.
     */
    private static long lastPollMs;
    private static long lastGcCount;
    private static long lastGcMillis;
    private static int diskCountdown;
    /**
     * -1 means not read or unreadable. hasDisk() requires a total above 0.
     */
    private static long diskFree = -1;
    private static long diskTotal = -1;
    private static Snapshot current = Snapshot.EMPTY;

    private MachineHealth() {}

    /**
     * Un instantané des chiffres bruts. Un champ CPU ou disque valant {@code -1} signifie
     * « non mesurable sur cette JVM/OS » : mieux vaut l'afficher comme tel que de montrer un 0 qui ment.
     *
     * @param processCpu        part du CPU consommée par <b>ce</b> processus (0 à 1).
     * @param systemCpu         part du CPU consommée par <b>toute</b> la machine (0 à 1).
     * @param gcPerMinute       collectes du GC par minute, moyennées depuis la lecture précédente.
     * @param gcMillisPerSecond temps passé dans le GC par seconde écoulée depuis la lecture précédente.
     * @param meanGcMillis      durée d'une collecte, moyennée sur toute la vie de la JVM.
     */
    public record Snapshot(
            double processCpu, double systemCpu,
            double gcPerMinute, double gcMillisPerSecond, double meanGcMillis,
            long gcCount, long gcMillis,
            long heapUsed, long heapCommitted, long heapMax,
            long nonHeapUsed,
            long diskFree, long diskTotal,
            long uptimeMillis) {

        /**
         * Before the first poll, CPU reads as unavailable and disk as unknown rather than 0.
         */
        static final Snapshot EMPTY = new Snapshot(
                UNAVAILABLE, UNAVAILABLE, 0, 0, 0,
                0, 0, 0, 0, 0, 0, -1, -1, 0);

        public boolean hasCpu() {
            return processCpu >= 0;
        }

        public boolean hasDisk() {
            return diskTotal > 0;
        }
    }

    /** Le dernier instantané lu. Jamais {@code null}, jamais bloquant. */
    public static Snapshot current() {
        return current;
    }

    /** Appelé en fin de tick : ne fait rien tant qu'une seconde ne s'est pas écoulée. */
    public static void onEndTick() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastPollMs;
        if (elapsed < POLL_INTERVAL_MS) return;
        // The first poll has no previous counters, so passing 0 yields rates of 0 instead of
        // totals since JVM start.
        boolean first = lastPollMs == 0;
        lastPollMs = now;
        current = poll(first ? 0 : elapsed);
    }

    private static Snapshot poll(long elapsedMs) {
        // Seul com.sun.management.OperatingSystemMXBean expose le CPU : sur une JVM qui ne l'a pas,
        // on laisse UNAVAILABLE plutôt que d'inventer un zéro.
        double processCpu = UNAVAILABLE;
        double systemCpu = UNAVAILABLE;
        if (ManagementFactory.getOperatingSystemMXBean() instanceof OperatingSystemMXBean os) {
            processCpu = ratio(os.getProcessCpuLoad());
            systemCpu = ratio(os.getCpuLoad());
        }

        long gcCount = 0;
        long gcMillis = 0;
        for (GarbageCollectorMXBean collector : COLLECTORS) {
            long count = collector.getCollectionCount();
            long millis = collector.getCollectionTime();
            // A collector reports -1 when it cannot give a value, so negatives are left out of the
            // sums.
            if (count > 0) gcCount += count;
            if (millis > 0) gcMillis += millis;
        }
        // Clamped at 0 so a counter that goes backwards never produces a negative rate.
        long gcDeltaCount = Math.max(0, gcCount - lastGcCount);
        long gcDeltaMillis = Math.max(0, gcMillis - lastGcMillis);
        lastGcCount = gcCount;
        lastGcMillis = gcMillis;

        // Example: 3 collections over 1 500 ms gives 3 × 60 000 / 1 500 = 120 per minute.
        double gcPerMinute = elapsedMs > 0 ? gcDeltaCount * 60_000.0 / elapsedMs : 0;
        double gcMsPerSec = elapsedMs > 0 ? gcDeltaMillis * 1_000.0 / elapsedMs : 0;
        double meanGcMillis = gcCount > 0 ? (double) gcMillis / gcCount : 0;

        // The countdown starts at 0, so the first poll reads the disk. After that it reads every
        // 30 polls, about every 30 s.
        if (--diskCountdown <= 0) {
            diskCountdown = DISK_EVERY;
            readDisk();
        }

        MemoryUsage heap = MEMORY.getHeapMemoryUsage();
        MemoryUsage nonHeap = MEMORY.getNonHeapMemoryUsage();
        return new Snapshot(
                processCpu, systemCpu,
                gcPerMinute, gcMsPerSec, meanGcMillis,
                gcCount, gcMillis,
                heap.getUsed(), heap.getCommitted(), heap.getMax(),
                nonHeap.getUsed(),
                diskFree, diskTotal,
                ManagementFactory.getRuntimeMXBean().getUptime());
    }

    private static void readDisk() {
        try {
            // Measures the partition holding the working directory.
            FileStore store = Files.getFileStore(Path.of("."));
            diskTotal = store.getTotalSpace();
            diskFree = store.getUsableSpace();
        } catch (Exception e) {
            // Une partition illisible (montage réseau coincé…) : on n'inventera pas un disque vide.
            diskTotal = -1;
            diskFree = -1;
        }
    }

    /** Garde la plage d'un ratio CPU (HotSpot rend une valeur négative quand la mesure échoue). */
    private static double ratio(double value) {
        if (value < 0 || Double.isNaN(value)) return UNAVAILABLE;
        // Clamped to 1, since a ratio above 1 has no meaning here.
        return Math.min(1, value);
    }
}
