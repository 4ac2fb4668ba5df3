package dev.daltelor.report;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;

/**
 * Repere les chunks ou s'entassent les entites chargees et les items au sol.
 *
 * <p>A lancer uniquement a la demande : la passe parcourt toutes les entites du serveur.
 */
public final class OrphanScan {

    /** Nombre d'entites par chunk a partir duquel on signale un amas. */
    private static final int ENTITY_CLUSTER = 60;

    /** Nombre d'items au sol par chunk a partir duquel on signale une pile. */
    private static final int ITEM_PILE = 30;

    /** Distance au-dela de laquelle un chunk est juge sans raison d'etre chargee. */
    public static final int LONELY_CHUNK_DISTANCE = 8;

    public record Finding(String label, String detail) {}

    private OrphanScan() {}

    /**
     * Counts are taken per dimension, so the same chunk coordinates in two worlds never merge.
     * Each entity is counted once in the total and, if it is an item, once more in the items
     * count.
     */
    public static List<Finding> run(MinecraftServer server) {
        List<Finding> findings = new ArrayList<>();

        for (ServerLevel level : server.getAllLevels()) {
            Long2IntOpenHashMap entitiesPerChunk = new Long2IntOpenHashMap();
            Long2IntOpenHashMap itemsPerChunk = new Long2IntOpenHashMap();
            for (Entity entity : level.getAllEntities()) {
                // The key is the packed ChunkPos; collect decodes it again with new
                // ChunkPos(long).
                long key = entity.chunkPosition().toLong();
                entitiesPerChunk.addTo(key, 1);
                if (entity instanceof ItemEntity) {
                    itemsPerChunk.addTo(key, 1);
                }
            }
            collect(findings, level, entitiesPerChunk, ENTITY_CLUSTER, "amas d'entites", "entites");
            collect(findings, level, itemsPerChunk, ITEM_PILE, "pile d'items au sol", "items");
        }

        // Sorted by label only, so order within the same label follows hash map iteration and is
        // not stable between runs.
        findings.sort(Comparator.comparing(Finding::label));
        return findings;
    }

    private static void collect(List<Finding> findings, ServerLevel level, Long2IntOpenHashMap counts,
            int threshold, String label, String unit) {
        ObjectIterator<Long2IntMap.Entry> entries = counts.long2IntEntrySet().fastIterator();
        while (entries.hasNext()) {
            Long2IntMap.Entry entry = entries.next();
            // The threshold is inclusive: a chunk with exactly 60 entities or 30 items is
            // reported.
            if (entry.getIntValue() < threshold) {
                continue;
            }
            ChunkPos pos = new ChunkPos(entry.getLongKey());
            findings.add(new Finding(label, String.format("%s [%d, %d] : %d %s",
                    level.dimension().location(), pos.x, pos.z, entry.getIntValue(), unit)));
        }
    }

    /** Distance de Tchebychev en chunks au joueur le plus proche, {@link Integer#MAX_VALUE} si personne. */
    public static int chunksToNearestPlayer(ServerLevel level, long chunkKey) {
        ChunkPos pos = new ChunkPos(chunkKey);
        int best = Integer.MAX_VALUE;
        for (ServerPlayer player : level.players()) {
            ChunkPos playerChunk = player.chunkPosition();
            // Chebyshev distance: a player at chunk (3, 10) seen from chunk (0, 0) is 10 chunks
            // away.
            int distance = Math.max(Math.abs(playerChunk.x - pos.x), Math.abs(playerChunk.z - pos.z));
            if (distance < best) {
                best = distance;
            }
        }
        // Stays Integer.MAX_VALUE when the dimension has no players, so any distance test treats
        // the chunk as far from everyone.
        return best;
    }
}
