/*
 * Keeps, for each world, which player owns each chunk, keyed by the chunk's long key. get()
 * fetches the one instance from the level's data storage, and load() builds it from the
 * "daltelor_chunk_owners" file when one exists. save() writes the map as a list of {chunk, owner}
 * compounds that load() reads back. claimIfUnowned is the only mutator: the first claim wins, and
 * it marks the data dirty so the storage writes it out.
 */
package dev.daltelor.ownership;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * État serveur persistant par monde (SavedData) : clé de chunk → UUID du joueur propriétaire.
 */
public final class ChunkOwnership extends SavedData {

    public static final String FILE_ID = "daltelor_chunk_owners";

    private static final String OWNERS = "owners";
    private static final String CHUNK = "chunk";
    private static final String OWNER = "owner";

    private final Long2ObjectOpenHashMap<UUID> owners = new Long2ObjectOpenHashMap<>();

    /**
     * computeIfAbsent returns the cached instance for this level's storage, so repeated calls
     * share one map. The null argument means no data fixer is applied on load.
     */
    public static ChunkOwnership get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ChunkOwnership::new, ChunkOwnership::load, null),
                FILE_ID);
    }

    private static ChunkOwnership load(CompoundTag tag, HolderLookup.Provider registries) {
        ChunkOwnership data = new ChunkOwnership();
        // Asking for compound elements gives an empty list when the key is missing, so a fresh or
        // empty file loads as no owners.
        ListTag list = tag.getList(OWNERS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries without an owner UUID are skipped. If two entries have the same chunk key,
            // the later one replaces the earlier.
            if (entry.hasUUID(OWNER)) {
                data.owners.put(entry.getLong(CHUNK), entry.getUUID(OWNER));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // parcours des fastutil, sans boxage
        var iterator = owners.long2ObjectEntrySet().fastIterator();
        // Entries come out in hash order, so the saved list order is not meaningful.
        while (iterator.hasNext()) {
            var entry = iterator.next();
            CompoundTag e = new CompoundTag();
            e.putLong(CHUNK, entry.getLongKey());
            e.putUUID(OWNER, entry.getValue());
            list.add(e);
        }
        tag.put(OWNERS, list);
        return tag;
    }

    /**
     * Returns null for a chunk nobody has claimed.
     */
    public UUID owner(long chunkKey) {
        return owners.get(chunkKey);
    }

    /** Réclame le chunk s'il n'a pas encore de propriétaire. Vrai ssi le claim vient de s'inscrire. */
    public boolean claimIfUnowned(long chunkKey, UUID player) {
        // Checking first means an existing owner is never replaced. setDirty is called only when
        // the map actually changes.
        if (owners.containsKey(chunkKey)) return false;
        owners.put(chunkKey, player);
        setDirty();
        return true;
    }

    public int size() {
        return owners.size();
    }

    /** Compte les chunks attribués à un joueur. */
    public int countFor(UUID player) {
        int count = 0;
        // A linear scan over every claimed chunk, so the cost grows with size().
        var iterator = owners.long2ObjectEntrySet().fastIterator();
        while (iterator.hasNext()) {
            if (player.equals(iterator.next().getValue())) count++;
        }
        return count;
    }

}
