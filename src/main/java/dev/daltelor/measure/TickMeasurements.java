package dev.daltelor.measure;

import dev.daltelor.ownership.OwnershipProviders;

import it.unimi.dsi.fastutil.longs.Long2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2LongMap;
import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Coûts lissés par type, par mod et par chunk : un échantillon accumulé pendant un tick puis fondu dans des
 * moyennes glissantes, qui décroissent d'elles-mêmes quand la charge s'arrête.
 */
public final class TickMeasurements {

    /** Une entrée tombée sous une nanoseconde de moyenne et absente de l'échantillon est oubliée. */
    private static final double PRUNE_NANOS = 1.0;

    private static final int TYPES = 256;
    private static final int CHUNKS = 4096;
    private static final int LEVELS = 8;

    /** Tout ce qu'un seul tick a coûté, rangé par type, par mod et par chunk. */
    private static final class Sample {
        /**
         * One map per kind of cost, all keyed by the type itself: the same type object always
         * lands on the same entry, and the object count runs alongside the time so a row can show
         * both.
         */
        final Reference2LongOpenHashMap<BlockEntityType<?>> blockEntityNanos = new Reference2LongOpenHashMap<>(TYPES);
        final Reference2LongOpenHashMap<BlockEntityType<?>> blockEntityObjects = new Reference2LongOpenHashMap<>(TYPES);
        final Reference2LongOpenHashMap<EntityType<?>> entityNanos = new Reference2LongOpenHashMap<>(TYPES);
        final Reference2LongOpenHashMap<EntityType<?>> entityObjects = new Reference2LongOpenHashMap<>(TYPES);
        final Object2LongOpenHashMap<String> modNanos = new Object2LongOpenHashMap<>(TYPES);
        final Object2LongOpenHashMap<UUID> ownerNanos = new Object2LongOpenHashMap<>(TYPES);
        /**
         * Per-level chunk maps are created on first use and kept across samples; clear() empties
         * them but never removes a level, so a level measured once always has a map here, possibly
         * empty.
         */
        final Reference2ObjectOpenHashMap<ServerLevel, Long2LongOpenHashMap> chunkNanos = new Reference2ObjectOpenHashMap<>(LEVELS);

        long blockEntityTotalNanos;
        long entityTotalNanos;
        int blockEntityTotalObjects;
        int entityTotalObjects;

        /** Remise à zéro pour servir de tampon au prochain tick, sans jeter la capacité acquise. */
        void clear() {
            blockEntityNanos.clear();
            blockEntityObjects.clear();
            entityNanos.clear();
            entityObjects.clear();
            modNanos.clear();
            ownerNanos.clear();
            // Inner maps are cleared, not dropped, so the chunks() cache in TickMeasurements can
            // hand back a map that stays attached to this buffer.
            for (Long2LongOpenHashMap perChunk : chunkNanos.values()) {
                perChunk.clear();
            }
            blockEntityTotalNanos = 0;
            entityTotalNanos = 0;
            blockEntityTotalObjects = 0;
            entityTotalObjects = 0;
        }

        /**
         * Lazily adds a level's chunk map sized for CHUNKS entries; later calls for the same level
         * return the same instance.
         */
        Long2LongOpenHashMap chunks(ServerLevel level) {
            Long2LongOpenHashMap perChunk = chunkNanos.get(level);
            if (perChunk == null) {
                perChunk = new Long2LongOpenHashMap(CHUNKS);
                chunkNanos.put(level, perChunk);
            }
            return perChunk;
        }
    }

    /**
     * Deux tampons qu'on se passe la main à chaque échantillon : le coût d'un tick s'accumule dans {@link #current}
     * quand {@link #completed} garde le précédent, intact, pour les requêtes. Rien à recopier entre les deux : on
     * échange les champs, et le tampon du tick s'efface à son prochain {@link #beginSample()}.
     */
    private Sample current = new Sample();
    private Sample completed = new Sample();

    // Détail par position de bloc, tenu à part des deux tampons.
    private final BlockDetail detail = new BlockDetail();

    /** Dernier niveau passé à {@link #chunks} et sa carte de chunks, pour éviter une recherche par mesure. */
    private ServerLevel lastLevel;
    /**
     * Must be reset whenever current changes, since it points into that buffer; a stale value
     * would write this tick's cost into the completed buffer the queries read.
     */
    private Long2LongOpenHashMap lastChunks;

    private final Reference2DoubleOpenHashMap<BlockEntityType<?>> blockEntityAverage = new Reference2DoubleOpenHashMap<>(TYPES);
    private final Reference2DoubleOpenHashMap<EntityType<?>> entityAverage = new Reference2DoubleOpenHashMap<>(TYPES);
    private final Object2DoubleOpenHashMap<String> modAverage = new Object2DoubleOpenHashMap<>(TYPES);
    private final Object2DoubleOpenHashMap<UUID> ownerAverage = new Object2DoubleOpenHashMap<>(TYPES);
    private final Reference2ObjectOpenHashMap<ServerLevel, Long2DoubleOpenHashMap> chunkAverage =
        new Reference2ObjectOpenHashMap<>(LEVELS);

    private double blockEntityAverageNanos;
    private double entityAverageNanos;
    private long sampledTicks;

    /**
     * Adds to the current sample only; the cost counts once under its type and once under its
     * chunk. Mod and owner totals are derived from these in endSample.
     */
    public void addBlockEntity(BlockEntityType<?> type, ServerLevel level, long chunkKey, long nanos) {
        current.blockEntityNanos.addTo(type, nanos);
        current.blockEntityObjects.addTo(type, 1);
        current.blockEntityTotalNanos += nanos;
        current.blockEntityTotalObjects++;
        chunks(level).addTo(chunkKey, nanos);
    }

    public void addEntity(EntityType<?> type, ServerLevel level, long chunkKey, long nanos) {
        current.entityNanos.addTo(type, nanos);
        current.entityObjects.addTo(type, 1);
        current.entityTotalNanos += nanos;
        current.entityTotalObjects++;
        chunks(level).addTo(chunkKey, nanos);
    }

    public void addDetail(ServerLevel level, long blockPos, long nanos) {
        detail.add(level, blockPos, nanos);
    }

    /**
     * Reference comparison: consecutive measurements usually come from the same level, so the
     * lookup in chunkNanos is skipped for them.
     */
    private Long2LongOpenHashMap chunks(ServerLevel level) {
        if (level == lastLevel) {
            return lastChunks;
        }
        Long2LongOpenHashMap map = current.chunks(level);
        lastLevel = level;
        lastChunks = map;
        return map;
    }

    /** Ouvre un échantillon frais ; indique si la fenêtre de détail l'accompagne. */
    public boolean beginSample() {
        current.clear();
        // The cache still points at the map of the buffer that was current before the last swap;
        // it is dropped here so the first measurement looks it up again.
        lastLevel = null;
        lastChunks = null;
        // Returns true only if the block detail window also covers this sample.
        return detail.beginSample(System.currentTimeMillis());
    }

    /** Sous-système de détail de bloc. */
    public BlockDetail detail() {
        return detail;
    }

    /**
     * Referme l'échantillon et le fond dans les moyennes. Une entrée absente de l'échantillon décroît jusqu'à
     * passer sous {@link #PRUNE_NANOS}, puis est retirée : sans cet élagage, tout type mesuré une fois resterait
     * dans les moyennes.
     */
    public void endSample(double alpha) {
        // Mod totals must be built before the averages roll, because rollObject reads the finished
        // modNanos. A type with no registry key counts under "inconnu".
        sampledTicks++;
        for (var it = current.blockEntityNanos.reference2LongEntrySet().fastIterator(); it.hasNext(); ) {
            Reference2LongMap.Entry<BlockEntityType<?>> e = it.next();
            current.modNanos.addTo(namespaceOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(e.getKey())), e.getLongValue());
        }
        for (var it = current.entityNanos.reference2LongEntrySet().fastIterator(); it.hasNext(); ) {
            Reference2LongMap.Entry<EntityType<?>> e = it.next();
            current.modNanos.addTo(namespaceOf(BuiltInRegistries.ENTITY_TYPE.getKey(e.getKey())), e.getLongValue());
        }

        // La propriété ne se déduit qu'une fois par chunk et par échantillon, pas par entité.
        for (var byLevel : current.chunkNanos.reference2ObjectEntrySet()) {
            ServerLevel level = byLevel.getKey();
            for (var it = byLevel.getValue().long2LongEntrySet().fastIterator(); it.hasNext(); ) {
                Long2LongMap.Entry e = it.next();
                current.ownerNanos.addTo(OwnershipProviders.resolve(level, e.getLongKey()), e.getLongValue());
            }
        }

        // Each roll decays every existing entry, then adds alpha times the sample. For a key
        // present in the sample, this gives avg + alpha * (sample - avg). A new key starts at
        // alpha * sample.
        rollReference(blockEntityAverage, current.blockEntityNanos, alpha);
        rollReference(entityAverage, current.entityNanos, alpha);
        rollObject(modAverage, current.modNanos, alpha);
        rollObject(ownerAverage, current.ownerNanos, alpha);
        // Every level with averages rolls, even one this buffer has never measured, so absent
        // chunks decay on each sample.
        for (ServerLevel level : current.chunkNanos.keySet()) {
            chunkAverage(level);
        }
        for (var byLevel : chunkAverage.reference2ObjectEntrySet()) {
            rollLong(byLevel.getValue(), current.chunks(byLevel.getKey()), alpha);
        }

        // The totals use the same smoothing but without pruning: with no measured work they tend
        // toward zero and are never removed.
        blockEntityAverageNanos += alpha * (current.blockEntityTotalNanos - blockEntityAverageNanos);
        entityAverageNanos += alpha * (current.entityTotalNanos - entityAverageNanos);
        detail.endSample(alpha);

        // Échange : l'échantillon refermé devient celui des requêtes, et l'ancien tampon des requêtes
        // reçoit le prochain échantillon.
        Sample finished = current;
        // After the swap, current holds the sample from two ticks back. It is not cleared until
        // the next beginSample, so nothing may be added before that.
        current = completed;
        completed = finished;
        // Same reason as in beginSample: lastChunks belongs to the buffer that now serves queries.
        lastLevel = null;
        lastChunks = null;
    }

    private Long2DoubleOpenHashMap chunkAverage(ServerLevel level) {
        // Created on a level's first roll and never removed, even when all its chunks have been
        // pruned.
        return chunkAverage.computeIfAbsent(level, k -> new Long2DoubleOpenHashMap(CHUNKS));
    }

    private static String namespaceOf(ResourceLocation id) {
        return id == null ? "inconnu" : id.getNamespace();
    }

    private static <K> void rollReference(Reference2DoubleOpenHashMap<K> average,
                                          Reference2LongOpenHashMap<K> sample, double alpha) {
        for (var it = average.reference2DoubleEntrySet().fastIterator(); it.hasNext(); ) {
            var entry = it.next();
            // Example with alpha at about 0.0165 (interval 20): an absent entry of 100 ns falls
            // under PRUNE_NANOS after about 280 samples, and only then is removed.
            double decayed = entry.getDoubleValue() * (1 - alpha);
            // An entry still present in the sample is never removed, however small it is, because
            // its sample value is added back just below.
            if (decayed < PRUNE_NANOS && !sample.containsKey(entry.getKey())) {
                it.remove();
            } else {
                entry.setValue(decayed);
            }
        }
        for (var it = sample.reference2LongEntrySet().fastIterator(); it.hasNext(); ) {
            Reference2LongMap.Entry<K> e = it.next();
            // Decay happens in the loop above, before this addition, so the current sample is not
            // decayed.
            average.addTo(e.getKey(), alpha * e.getLongValue());
        }
    }

    private static <K> void rollObject(Object2DoubleOpenHashMap<K> average,
                                       Object2LongOpenHashMap<K> sample, double alpha) {
        for (var it = average.object2DoubleEntrySet().fastIterator(); it.hasNext(); ) {
            var entry = it.next();
            double decayed = entry.getDoubleValue() * (1 - alpha);
            if (decayed < PRUNE_NANOS && !sample.containsKey(entry.getKey())) {
                it.remove();
            } else {
                entry.setValue(decayed);
            }
        }
        for (var it = sample.object2LongEntrySet().fastIterator(); it.hasNext(); ) {
            Object2LongMap.Entry<K> e = it.next();
            average.addTo(e.getKey(), alpha * e.getLongValue());
        }
    }

    /**
     * Same algorithm as rollReference, for primitive long keys (chunk keys).
     */
    static void rollLong(Long2DoubleOpenHashMap average, Long2LongOpenHashMap sample, double alpha) {
        for (var it = average.long2DoubleEntrySet().fastIterator(); it.hasNext(); ) {
            var entry = it.next();
            double decayed = entry.getDoubleValue() * (1 - alpha);
            if (decayed < PRUNE_NANOS && !sample.containsKey(entry.getLongKey())) {
                it.remove();
            } else {
                entry.setValue(decayed);
            }
        }
        for (var it = sample.long2LongEntrySet().fastIterator(); it.hasNext(); ) {
            Long2LongMap.Entry e = it.next();
            average.addTo(e.getLongKey(), alpha * e.getLongValue());
        }
    }

    public long sampledTicks() {
        return sampledTicks;
    }

    /** Coût du dernier échantillon fermé. */
    public long blockEntitySampleNanos() {
        return completed.blockEntityTotalNanos;
    }

    public long entitySampleNanos() {
        return completed.entityTotalNanos;
    }

    public int blockEntitySampleObjects() {
        return completed.blockEntityTotalObjects;
    }

    public int entitySampleObjects() {
        return completed.entityTotalObjects;
    }

    /** Moyenne lissée du coût total d'un tick mesuré. */
    public double blockEntityAverageNanos() {
        return blockEntityAverageNanos;
    }

    public double entityAverageNanos() {
        return entityAverageNanos;
    }

    public record Row(String label, double averageNanos, long sampleNanos, long sampleObjects) {}

    public List<Row> topBlockEntityTypes(int max) {
        // Each row combines the smoothed average with the raw values of the last closed sample; a
        // type absent from that sample shows 0 for both.
        List<Row> rows = new ArrayList<>(blockEntityAverage.size());
        blockEntityAverage.forEach((type, avg) -> rows.add(new Row(
            describe(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)), avg,
            completed.blockEntityNanos.getLong(type), completed.blockEntityObjects.getLong(type))));
        return top(rows, max);
    }

    public List<Row> topEntityTypes(int max) {
        List<Row> rows = new ArrayList<>(entityAverage.size());
        entityAverage.forEach((type, avg) -> rows.add(new Row(
            describe(BuiltInRegistries.ENTITY_TYPE.getKey(type)), avg,
            completed.entityNanos.getLong(type), completed.entityObjects.getLong(type))));
        return top(rows, max);
    }

    public List<Row> topMods(int max) {
        List<Row> rows = new ArrayList<>(modAverage.size());
        // Mods have no object count: the last column is always 0.
        modAverage.forEach((mod, avg) -> rows.add(new Row(mod, avg, completed.modNanos.getLong(mod), 0)));
        return top(rows, max);
    }

    public record OwnerRow(UUID owner, double averageNanos, long sampleNanos) {}

    /** Rappel par chunk mesuré. */
    @FunctionalInterface
    public interface ChunkVisitor {
        void accept(ServerLevel level, long chunkKey, double averageNanos);
    }

    /** Propriétaires de chunks, par temps moyen décroissant. */
    public List<OwnerRow> topOwners(int max) {
        List<OwnerRow> rows = new ArrayList<>(ownerAverage.size());
        ownerAverage.forEach((owner, avg) -> rows.add(new OwnerRow(owner, avg, completed.ownerNanos.getLong(owner))));
        rows.sort(Comparator.comparingDouble(OwnerRow::averageNanos).reversed());
        // The list returned beyond max is a subList view of rows, not a copy.
        return rows.size() <= max ? rows : rows.subList(0, max);
    }

    /** Temps moyen attribué à un propriétaire, en nanosecondes par tick mesuré. */
    public double averageForOwner(UUID owner) {
        return ownerAverage.getDouble(owner);
    }

    /** Somme des moyennes de tous les propriétaires. */
    public double totalAttributedAverageNanos() {
        double sum = 0;
        for (var it = ownerAverage.object2DoubleEntrySet().fastIterator(); it.hasNext(); ) {
            sum += it.next().getDoubleValue();
        }
        return sum;
    }

    public List<Row> topChunks(int max) {
        return top(chunkRows(), max);
    }

    /** Les chunks classés selon le dernier échantillon plutôt que selon la moyenne. */
    public List<Row> topChunksOfSample(int max) {
        List<Row> rows = chunkRows();
        rows.sort(Comparator.comparingLong(Row::sampleNanos).reversed());
        return rows.size() <= max ? rows : rows.subList(0, max);
    }

    /**
     * Rapproche la moyenne et l'échantillon chunk par chunk ; le libellé porte la dimension et les coordonnées.
     */
    private List<Row> chunkRows() {
        List<Row> rows = new ArrayList<>();
        chunkAverage.forEach((level, averages) -> {
            String dimension = level.dimension().location().toString();
            // Null only if the level has never been measured in the buffer that now serves
            // queries; an empty map gives 0 through the map's default value.
            Long2LongOpenHashMap sample = completed.chunkNanos.get(level);
            averages.forEach((key, avg) -> {
                ChunkPos pos = new ChunkPos(key);
                rows.add(new Row(dimension + " [" + pos.x + ", " + pos.z + "]", avg,
                    sample == null ? 0 : sample.get(key.longValue()), 0));
            });
        });
        return rows;
    }

    /**
     * Les chunks qui reviennent à un propriétaire, classés par moyenne, dimension et coordonnées comprises
     * dans le libellé.
     */
    public List<Row> topChunksOf(UUID owner, int max) {
        List<Row> rows = new ArrayList<>();
        chunkAverage.forEach((level, averages) -> {
            String dimension = level.dimension().location().toString();
            Long2LongOpenHashMap sample = completed.chunkNanos.get(level);
            averages.forEach((key, avg) -> {
                // Ownership is resolved again for each chunk on every call, not read from the
                // cache built during the sample.
                if (!owner.equals(OwnershipProviders.resolve(level, key))) {
                    return;
                }
                ChunkPos pos = new ChunkPos(key);
                rows.add(new Row(dimension + " [" + pos.x + ", " + pos.z + "]", avg,
                    sample == null ? 0 : sample.get(key.longValue()), 0));
            });
        });
        return top(rows, max);
    }

    /** Parcourt chaque chunk mesuré avec sa moyenne, sans classement ni limite. */
    public void forEachMeasuredChunk(ChunkVisitor visitor) {
        // The visitor is called while the maps are being iterated; it must not trigger an
        // endSample.
        chunkAverage.forEach((level, chunks) -> chunks.forEach((key, avg) -> visitor.accept(level, key, avg)));
    }

    private static String describe(ResourceLocation id) {
        return id == null ? "inconnu" : id.toString();
    }

    private static List<Row> top(List<Row> rows, int max) {
        rows.sort(Comparator.comparingDouble(Row::averageNanos).reversed());
        return rows.size() <= max ? rows : rows.subList(0, max);
    }
}
