package dev.daltelor.goggles;

import dev.daltelor.Daltelor;
import dev.daltelor.item.DaltelorItems;
import dev.daltelor.measure.BlockDetail;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.net.GogglesSettings;
import dev.daltelor.ownership.OwnershipProviders;
import dev.daltelor.platform.NetworkChannel;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

/**
 * Transforms a goggles request into a response : reads the measurements and filters them
 * by what the requesting player is allowed to see.
 */
public final class GogglesService {
    /**
     * Keyed by player UUID. A missing key reads as 0, so a player's first request always passes
     * the cooldown.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_REQUEST = new Object2LongOpenHashMap<>();

    private static NetworkChannel channel;

    private GogglesService() {}

    /** Binds the send channel. */
    public static void bind(NetworkChannel network) {
        GogglesService.channel = network;
    }

    /**
     * Answers a request : the measured chunks within the player's view distance (chunk mode) or
     * the measured blocks of the chunks within 4 of the player (block mode), each with how much
     * of a tick they take and whether they belong to the player. Silent without the item or
     * within the cooldown.
     *
     * @param blockMode {@code true} to get the per-block detail of the nearby chunks.
     */
    public static void onRequest(ServerPlayer player, boolean blockMode) {
        // Requests that arrive before bind() are dropped silently.
        if (channel == null) return;
        if (!DaltelorItems.canSeeThrough(player)) return;

        long now = System.currentTimeMillis();
        long last = LAST_REQUEST.getLong(player.getUUID());
        // The timestamp is stored only once the request has passed this check, so spamming during
        // the cooldown does not extend it.
        if (now - last < GogglesSettings.MIN_REQUEST_INTERVAL_MS) return;
        LAST_REQUEST.put(player.getUUID(), now);

        ServerLevel level = player.serverLevel();
        ChunkPos center = player.chunkPosition();
        if (blockMode) {
            sendBlocks(player, level, center, now);
        } else {
            sendChunks(player, level, center);
        }
    }

    /** The chunk mode : the whole neighborhood within the server's view distance. */
    private static void sendChunks(ServerPlayer player, ServerLevel level, ChunkPos center) {
        // Chunks further than the view distance aren't loaded client-side :
        // measuring them would show boxes floating in the void.
        int viewDistance = level.getServer().getPlayerList().getViewDistance();
        // Level 2 lets the player see chunks owned by others as well as their own.
        boolean admin = player.hasPermissions(2);
        UUID playerId = player.getUUID();
        List<DaltelorPayloads.GogglesResponse.Entry> entries = new ArrayList<>();

        TickSampler.measurements().forEachMeasuredChunk((dimension, packedChunk, nanos) -> {
            // Caps the packet at 1024 chunks. Which chunks survive depends on iteration order, not
            // on cost.
            if (dimension != level || entries.size() >= GogglesSettings.MAX_CHUNKS) return;

            ChunkPos chunk = new ChunkPos(packedChunk);
            // This is Chebyshev distance, so the visible area is a square of side 2 × viewDistance
            // + 1 chunks.
            int distance = Math.max(Math.abs(chunk.x - center.x), Math.abs(chunk.z - center.z));
            if (distance > viewDistance) return;

            // Your territory is yours; someone else's only if you hold permission level 2.
            boolean mine = playerId.equals(OwnershipProviders.resolve(dimension, packedChunk));
            if (!mine && !admin) return;

            entries.add(new DaltelorPayloads.GogglesResponse.Entry(packedChunk, micros(nanos), mine));
        });

        channel.sendGoggles(player, new DaltelorPayloads.GogglesResponse(entries));
    }

    /** The block mode : the detail of what is costly in the chunks within 4 of the player. */
    private static void sendBlocks(ServerPlayer player, ServerLevel level, ChunkPos center, long now) {
        // Each request renews the watch on the area around the player.
        TickSampler.measurements().detail().watch(player.getUUID(), level, center.x, center.z, BlockDetail.WATCH_RADIUS_CHUNKS, now);

        boolean admin = player.hasPermissions(2);
        UUID playerId = player.getUUID();
        // The floor is at least 1 µs, so zero or negative config values still drop blocks that
        // round to 0.
        int floorMicros = Math.max(1, Daltelor.config().gogglesBlockMinMicros);
        List<DaltelorPayloads.GogglesBlockResponse.Entry> entries = new ArrayList<>();

        TickSampler.measurements().detail().forEachMeasuredPosition(level, (packedPos, nanos) -> {
            int cost = micros(nanos);
            if (cost < floorMicros) return;

            // Shifting right by 4 floors correctly for negative coordinates: -1 maps to chunk -1,
            // not 0.
            int chunkX = BlockPos.getX(packedPos) >> 4;
            int chunkZ = BlockPos.getZ(packedPos) >> 4;
            // Uses the same radius as the watch set just above.
            if (Math.max(Math.abs(chunkX - center.x), Math.abs(chunkZ - center.z)) > BlockDetail.WATCH_RADIUS_CHUNKS) return;

            boolean mine = playerId.equals(OwnershipProviders.resolve(level, ChunkPos.asLong(chunkX, chunkZ)));
            if (!mine && !admin) return;

            entries.add(new DaltelorPayloads.GogglesBlockResponse.Entry(packedPos, cost, mine));
        });

        // Too many blocks : only the most costly are sent, so the packet stays small.
        List<DaltelorPayloads.GogglesBlockResponse.Entry> sent = entries;
        if (sent.size() > GogglesSettings.MAX_BLOCKS) {
            // Sorts by cost, highest first, so the sublist keeps the MAX_BLOCKS costliest blocks.
            sent.sort(Comparator.comparingInt(DaltelorPayloads.GogglesBlockResponse.Entry::micros).reversed());
            // The sublist is a view over the sorted list and is sent as is.
            sent = sent.subList(0, GogglesSettings.MAX_BLOCKS);
        }

        channel.sendGogglesBlocks(player, new DaltelorPayloads.GogglesBlockResponse(sent));
    }

    private static int micros(double nanosPerTick) {
        // Rounds to the nearest microsecond (1 500 ns becomes 2 µs) and clamps to int so huge
        // values do not wrap around.
        return (int) Math.min(Integer.MAX_VALUE, Math.round(nanosPerTick / 1_000.0));
    }

    /** Forgets a player's request cooldown and block-detail watch. */
    public static void forget(UUID player) {
        // Call this on disconnect, otherwise the map keeps one entry per player ever seen.
        LAST_REQUEST.removeLong(player);
        TickSampler.measurements().detail().forget(player);
    }
}
