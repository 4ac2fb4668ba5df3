package dev.daltelor.health;

import com.sun.management.HotSpotDiagnosticMXBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

/**
 * Deep diagnosis of memory : what is taking up space.
 *
 * <ul>
 *   <li>{@link #histogram(int)} — the classes by number and by weight of instances, via
 *       the {@code GC.class_histogram} diagnostic command: readable in-game directly.</li>
 *   <li>{@link #dump} — the complete snapshot of the heap in a {@code .hprof} file, for review in
 *       depth.</li>
 * </ul>
 *
 * <p>If the JVM doesn't expose the needed diagnostic beans (J9, or a hardened environment),
 * the inspector <b>fails clearly</b> instead of lying.
 */
public final class HeapInspector {
    /**
     * Stamps have one-second resolution, so two dumps in the same second get the same file name.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    /** Folder of heap dumps (in the server's working directory). */
    public static final Path DUMP_DIRECTORY = Path.of("daltelor-dumps");

    private HeapInspector() {}

    /** A line of the histogram: a class, its number of instances, and the shallow weight in bytes. */
    public record ClassRow(String className, long instances, long bytes) {}

    /**
     * The {@code maxRows} heaviest classes of the heap.
     *
     * @throws UnsupportedOperationException if {@code GC.class_histogram} is not available
     *                                       (JVM without HotSpot diagnostic tools).
     */
    public static List<ClassRow> histogram(int maxRows) {
        // GC.class_histogram is called through the DiagnosticCommand MBean.
        // The MBean could be absent (J9, hardened environment) : we translate that into a clear refusal.
        String output;
        // Any reflective or JMX failure is reported as UnsupportedOperationException, whatever its
        // real cause.
        try {
            ObjectName diagnostics = new ObjectName("com.sun.management:type=DiagnosticCommand");
            // The operation takes a single String[] of command arguments. An empty array means
            // default options.
            output = (String) ManagementFactory.getPlatformMBeanServer().invoke(
                    diagnostics, "gcClassHistogram",
                    new Object[] {new String[0]},
                    new String[] {String[].class.getName()});
        } catch (Exception e) {
            throw new UnsupportedOperationException("cette JVM n'expose pas GC.class_histogram ("
                    + e.getClass().getSimpleName() + ")");
        }
        if (output == null) {
            throw new UnsupportedOperationException("GC.class_histogram n'a rien renvoye");
        }
        return parse(output, maxRows);
    }

    /**
     * Parses the output of {@code GC.class_histogram}. The class lines look like :
     * {@code   34:       112180        2731104  java.util.HashMap$Node (...)};
     * any other line is skipped.
     */
    private static List<ClassRow> parse(String output, int maxRows) {
        // A negative maxRows throws here before any parsing happens.
        List<ClassRow> classes = new ArrayList<>(maxRows);
        for (String line : output.split("\n")) {
            // Only the ranked rows matter : "Total" is not a class, and a non-numeric
            // row dies in the NumberFormatException below.
            if (classes.size() >= maxRows) break;
            String[] fields = line.trim().split("\\s+");
            // Only ranked rows start with "N:". This check skips headers and the Total line.
            if (fields.length < 4 || !fields[0].endsWith(":")) continue;
            try {
                // Column 1 is the instance count, 2 the bytes, 3 the class name. Any trailing
                // module column is dropped.
                classes.add(new ClassRow(fields[3], Long.parseLong(fields[1]), Long.parseLong(fields[2])));
            } catch (NumberFormatException rowFormat) {
                // Not a class row : skipped.
            }
        }
        return classes;
    }

    /**
     * Records the JVM's heap in an {@code .hprof} file, under {@link #DUMP_DIRECTORY}.
     *
     * @param liveOnly {@code true} to dump only the reachable objects: the dump weighs less.
     * @return the path of the written dump.
     * @throws IOException                   if the file cannot be written (disk full, permissions).
     * @throws UnsupportedOperationException if this JVM does not expose {@code HotSpotDiagnosticMXBean}.
     */
    public static Path dump(boolean liveOnly) throws IOException {
        HotSpotDiagnosticMXBean diagnostic;
        try {
            // Reading the bean fails on a JVM without HotSpot diagnostics, and can also come back
            // null.
            diagnostic = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
        } catch (Exception e) {
            throw new UnsupportedOperationException("cette JVM n'expose pas HotSpotDiagnosticMXBean ("
                    + e.getClass().getSimpleName() + ")");
        }
        if (diagnostic == null) {
            throw new UnsupportedOperationException("cette JVM n'expose pas HotSpotDiagnosticMXBean");
        }
        // The directory is relative to the working directory and is created on the first dump.
        Files.createDirectories(DUMP_DIRECTORY);
        Path target = DUMP_DIRECTORY.resolve("heap-" + LocalDateTime.now().format(STAMP) + ".hprof");
        // With liveOnly set, a collection runs first so that only reachable objects are dumped.
        // This can pause the server.
        diagnostic.dumpHeap(target.toString(), liveOnly);
        return target;
    }
}
