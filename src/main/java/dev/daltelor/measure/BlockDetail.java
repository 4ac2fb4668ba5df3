package dev.daltelor.measure;

import it.unimi.dsi.fastutil.longs.Long2DoubleMap;
import it.unimi.dsi.fastutil.longs.Long2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Cost per block position, measured only while someone is watching.
 *
 * <p>Kept separate from {@link TickMeasurements}: this data is large and
 * short-lived. Each watched dimension has a bucket holding the current sample,
 * the rolling average and the count of missed windows per position. A bucket
 * whose dimension is no longer watched is dropped.</p>
 */
public final class BlockDetail {

    /** Default watch radius around the watched chunk, in chunks. */
    public static final int WATCH_RADIUS_CHUNKS = 4;

    /** How long a watch stays valid without being renewed, in milliseconds. */
    private static final long WATCH_TTL_MS = 3_000L;

    /** Initial capacity of the per-dimension maps. */
    private static final int POSITIONS = 4096;
    /** Windows missed before a position drops out of the detail. */
    private static final int MAX_MISSES = 3;
    /** Memory cap per dimension: beyond this, new positions are dropped. */
    private static final int MAX_POSITIONS = 32768;

    private static final class Watch {
        ServerLevel level;
        int chunkX, chunkZ, radius;
        long expiresAt;
    }

    private static final class Bucket {
        final Long2LongOpenHashMap sample = new Long2LongOpenHashMap(POSITIONS);
        final Long2DoubleOpenHashMap average = new Long2DoubleOpenHashMap(POSITIONS);
        final Long2IntOpenHashMap misses = new Long2IntOpenHashMap(POSITIONS);
        /**
         * Chunk bounds are the union of all watch squares in this dimension, a box that may cover
         * chunks no watch asked for.
         */
        int minChunkX, minChunkZ, maxChunkX, maxChunkZ;
        boolean watched;

        void resetBounds() {
            // MAX/MIN bounds form an empty box so no position passes until include runs.
            minChunkX = minChunkZ = Integer.MAX_VALUE;
            maxChunkX = maxChunkZ = Integer.MIN_VALUE;
        }

        void include(int chunkX, int chunkZ, int radius) {
            minChunkX = Math.min(minChunkX, chunkX - radius);
            minChunkZ = Math.min(minChunkZ, chunkZ - radius);
            maxChunkX = Math.max(maxChunkX, chunkX + radius);
            maxChunkZ = Math.max(maxChunkZ, chunkZ + radius);
        }
    }

    private final Map<UUID, Watch> watches = new HashMap<>();
    private final Reference2ObjectOpenHashMap<ServerLevel, Bucket> buckets = new Reference2ObjectOpenHashMap<>(4);

    // Cache of the last dimension seen: the common case is a single dimension.
    private ServerLevel lastLevel;
    private Bucket lastBucket;
    private boolean armed;

    public void watch(UUID watcher, ServerLevel level, int chunkX, int chunkZ, int radius, long now) {
        watch(watcher, level, chunkX, chunkZ, radius, now, WATCH_TTL_MS);
    }

    public void watch(UUID watcher, ServerLevel level, int chunkX, int chunkZ, int radius, long now, long ttlMillis) {
        // One watch per watcher; a renewal replaces area and expiry in place.
        Watch watch = watches.computeIfAbsent(watcher, id -> new Watch());
        watch.level = level;
        watch.chunkX = chunkX;
        watch.chunkZ = chunkZ;
        watch.radius = radius;
        // Expiry uses the caller's clock, which must match the now passed to beginSample.
        watch.expiresAt = now + ttlMillis;
    }

    public void forget(UUID watcher) {
        watches.remove(watcher);
    }

    public boolean armed() {
        return armed;
    }

    boolean beginSample(long now) {
        // Clearing the cache here keeps add from using a bucket that the pruning below may remove.
        lastLevel = null;
        lastBucket = null;

        // Expired watches drop out on their own: if renewals stop, so does
        // the sampling.
        Iterator<Watch> it = watches.values().iterator();
        while (it.hasNext()) {
            // A watch expiring exactly at now is already dropped.
            if (it.next().expiresAt <= now) it.remove();
        }

        // Recompute the watched areas from the remaining watches.
        for (var bucket : buckets.values()) {
            bucket.watched = false;
            bucket.resetBounds();
            // The sample restarts empty each window; averages persist until pruned by roll.
            bucket.sample.clear();
        }
        for (var watch : watches.values()) {
            Bucket bucket = buckets.get(watch.level);
            if (bucket == null) {
                bucket = new Bucket();
                bucket.resetBounds();
                buckets.put(watch.level, bucket);
            }
            bucket.watched = true;
            bucket.include(watch.chunkX, watch.chunkZ, watch.radius);
        }
        // Dimension without watch: its accumulated averages are obsolete.
        var it2 = buckets.reference2ObjectEntrySet().fastIterator();
        while (it2.hasNext()) {
            // Dropping unwatched buckets discards their averages, so a re-watch starts from
            // scratch.
            if (!it2.next().getValue().watched) it2.remove();
        }
        // Armed only while at least one watch remains; the caller can skip the block sampling
        // otherwise.
        armed = !watches.isEmpty();
        return armed;
    }

    void endSample(double alpha) {
        for (Bucket bucket : buckets.values()) roll(bucket, alpha);
        // The cached bucket must not outlive the sample just closed.
        lastLevel = null;
        lastBucket = null;
    }

    /**
     * Folds the sample into the rolling average; positions absent from
     * {@link #MAX_MISSES} consecutive samples are dropped.
     */
    private static void roll(Bucket b, double alpha) {
        ObjectIterator<Long2DoubleMap.Entry> it = b.average.long2DoubleEntrySet().fastIterator();
        while (it.hasNext()) {
            Long2DoubleMap.Entry e = it.next();
            long pos = e.getLongKey();
            if (b.sample.containsKey(pos)) {
                b.misses.remove(pos);
            } else if (b.misses.addTo(pos, 1) + 1 >= MAX_MISSES) {
                b.misses.remove(pos);
                it.remove();
                continue;
            }
            // Every surviving entry decays, including those sampled this window, before the sample
            // is added below.
            e.setValue(e.getDoubleValue() * (1 - alpha));
        }
        for (var e : b.sample.long2LongEntrySet()) {
            long pos = e.getLongKey();
            // Net effect is avg*(1-alpha) + alpha*sample, e.g. alpha 0.2, avg 100, sample 200
            // gives 120.
            if (b.average.containsKey(pos)) b.average.addTo(pos, alpha * e.getLongValue());
            else b.average.put(pos, e.getLongValue());
        }
    }

    /** Attributes the cost of a block to the current sample. */
    void add(ServerLevel level, long posKey, long nanos) {
        // Reference comparison on the level; a null bucket is cached too so repeated misses skip
        // the lookup.
        Bucket bucket = level == lastLevel ? lastBucket : buckets.get(level);
        lastLevel = level;
        lastBucket = bucket;
        if (bucket == null) return;

        // 16 = 1 << 4: block to chunk shift.
        int chunkX = BlockPos.getX(posKey) >> 4;
        // An arithmetic shift floors negative coordinates, e.g. block -1 falls in chunk -1.
        if (chunkX < bucket.minChunkX || chunkX > bucket.maxChunkX) return;

        int chunkZ = BlockPos.getZ(posKey) >> 4;
        if (chunkZ < bucket.minChunkZ || chunkZ > bucket.maxChunkZ) return;

        // At the cap, existing positions still accumulate; only new ones are refused.
        if (bucket.sample.size() >= MAX_POSITIONS && !bucket.sample.containsKey(posKey)) return;

        bucket.sample.addTo(posKey, nanos);
    }

    // Reads

    /** A watched block, with its rolling cost. */
    public record Row(ServerLevel level, long posKey, double averageNanos, long sampleNanos) {
        public BlockPos pos() {
            return BlockPos.of(posKey);
        }
    }

    /** Receives each measured position of a dimension with its rolling average. */
    @FunctionalInterface
    public interface PositionVisitor {
        void accept(long posKey, double averageNanos);
    }

    /** Number of measured positions, across all dimensions. */
    public int positions() {
        int n = 0;
        for (Bucket bucket : buckets.values()) n += bucket.average.size();
        return n;
    }

    /** The most expensive blocks measured across all dimensions, highest load first. */
    public List<Row> top(int limit) {
        List<Row> rows = new ArrayList<>();
        buckets.forEach((level, bucket) -> bucket.average.forEach((pos, avg) ->
                rows.add(new Row(level, pos, avg, bucket.sample.get(pos.longValue())))));
        rows.sort(Comparator.<Row>comparingDouble(Row::averageNanos).reversed());
        // subList is a view backed by the full list.
        return rows.size() <= limit ? rows : rows.subList(0, limit);
    }

    /** Visits the rolling averages of a dimension. */
    public void forEachMeasuredPosition(ServerLevel level, PositionVisitor visitor) {
        Bucket bucket = buckets.get(level);
        if (bucket == null) return;
        bucket.average.forEach((pos, avg) -> visitor.accept(pos, avg));
    }
}
