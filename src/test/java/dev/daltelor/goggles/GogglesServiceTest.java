/*
 * Drives GogglesService directly with a real overworld, a stub network channel that records every
 * goggles reply, and hand-fed samples in the shared tick measurements. Chunk mode and block mode
 * are each checked for who gets an answer, which entries an owner sees against an op, the distance
 * cut-off and the cost rounding. Every reply is read back as the last recorded payload.
 */
package dev.daltelor.goggles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import dev.daltelor.item.DaltelorItems;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.net.DaltelorPayloads.GogglesBlockResponse;
import dev.daltelor.net.DaltelorPayloads.GogglesResponse;
import dev.daltelor.ownership.ChunkOwnership;
import dev.daltelor.platform.NetworkChannel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GogglesServiceTest {

    /**
     * A plain item bound as the goggles, so wearing it on the head is what the service checks for.
     */
    private static final Item GOGGLES = new Item(new Item.Properties());

    @TempDir
    Path dir;

    private MinecraftServer server;
    private ServerLevel level;
    private final List<String> sent = new ArrayList<>();
    private final List<Object> payloads = new ArrayList<>();
    /**
     * The sampler's measurement store, filled here by beginSample/add/endSample calls instead of
     * by ticking the server.
     */
    private final TickMeasurements measurements = TickSampler.measurements();

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir, dir.resolve("world"), true);
        level = server.overworld();
        DaltelorItems.bindGoggles(() -> GOGGLES);
        // Only the two goggles sends are recorded, keeping the player name and the payload in
        // matching order. HUD and tablet payloads are ignored.
        GogglesService.bind(new NetworkChannel() {
            public void register(ServerHandler handler) {}
            public void sendHud(ServerPlayer player, DaltelorPayloads.HudUpdate payload) {}
            public void sendTablet(ServerPlayer player, DaltelorPayloads.TabletUpdate payload) {}
            public void sendGoggles(ServerPlayer player, GogglesResponse payload) { record(player, payload); }
            public void sendGogglesBlocks(ServerPlayer player, GogglesBlockResponse payload) { record(player, payload); }
        });
    }

    private void record(ServerPlayer player, Object payload) {
        sent.add(player.getGameProfile().getName());
        payloads.add(payload);
    }

    /**
     * Builds a player at block (blockX, 64, 0) in the overworld, optionally made op and wearing
     * the goggles. It is not added to the player list.
     */
    private ServerPlayer player(String name, boolean op, boolean goggles, int blockX) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        player.setPos(blockX, 64, 0);
        if (op) server.getPlayerList().op(player.getGameProfile());
        if (goggles) player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(GOGGLES));
        return player;
    }

    /** The entries of the last response (order is the maps' iteration order, so compared as a set). */
    private Set<GogglesResponse.Entry> chunks() {
        // The last payload must be a chunk response, or the cast throws.
        return Set.copyOf(((GogglesResponse) payloads.get(payloads.size() - 1)).chunks());
    }

    private Set<GogglesBlockResponse.Entry> blocks() {
        return Set.copyOf(((GogglesBlockResponse) payloads.get(payloads.size() - 1)).blocks());
    }

    @Test
    void chunkModeNeedsTheGogglesShowsOwnChunksOrAllToOpsAndCoolsDown() {
        ServerPlayer alice = player("Alice", false, false, 0);
        ServerPlayer bob = player("Bob", true, true, 0);
        // Every player stands in chunk 0,0. Alice owns mine and far, Bob owns bobs, and nobody
        // owns wild.
        long mine = ChunkPos.asLong(1, -1), bobs = ChunkPos.asLong(-10, 10), wild = ChunkPos.asLong(3, 3);
        long far = ChunkPos.asLong(11, 0);
        ChunkOwnership.get(level).claimIfUnowned(mine, alice.getUUID());
        ChunkOwnership.get(level).claimIfUnowned(far, alice.getUUID());
        ChunkOwnership.get(level).claimIfUnowned(bobs, bob.getUUID());
        measurements.beginSample();
        measurements.addBlockEntity(BlockEntityType.HOPPER, level, mine, 5_000);
        measurements.addBlockEntity(BlockEntityType.HOPPER, level, bobs, 7_400);
        measurements.addBlockEntity(BlockEntityType.HOPPER, level, wild, 2_600);
        measurements.addBlockEntity(BlockEntityType.HOPPER, level, far, 9_000);
        // Same chunk key as wild but in the Nether. No entry with cost 9 appears in either reply,
        // so this sample stays out of the overworld answers.
        measurements.addBlockEntity(BlockEntityType.HOPPER, server.getLevel(Level.NETHER), wild, 9_000);
        measurements.endSample(1.0);

        // Without goggles on the head nothing is sent at all, not even an empty reply.
        GogglesService.onRequest(alice, false);
        assertEquals(List.of(), sent, "no goggles, no answer");

        alice.setItemSlot(EquipmentSlot.HEAD, new ItemStack(GOGGLES));
        GogglesService.onRequest(alice, false);
        // A second request right after the first is dropped, so sent still holds Alice once.
        GogglesService.onRequest(alice, false); // within the cooldown: dropped
        assertEquals(List.of("Alice"), sent);
        // Costs come back divided by 1000 and rounded: 5_000 gives 5. The flag marks the
        // requester's own chunk. Alice, not an op, sees only mine; far, also hers but 11 chunks
        // away, is left out.
        assertEquals(Set.of(new GogglesResponse.Entry(mine, 5, true)), chunks());

        GogglesService.onRequest(bob, false);
        assertEquals(List.of("Alice", "Bob"), sent);
        // Bob, an op, gets every measured chunk with only his own flagged. 2_600 rounds up to 3.
        // Bob's chunk 10 chunks away is included while far, at 11, is not.
        assertEquals(Set.of(new GogglesResponse.Entry(mine, 5, false), new GogglesResponse.Entry(bobs, 7, true),
                new GogglesResponse.Entry(wild, 3, false)), chunks());
    }

    @Test
    void blockModeWatchesAroundThePlayerThenAnswersCostlyBlocksWithinFourChunks() {
        // The first request, one chunk east, sets the watch (chunks -3..5): nothing measured yet.
        GogglesService.onRequest(player("Watcher", false, true, 16), true);
        // The watcher's request sets the watch before anything is measured, so its reply is empty
        // rather than dropped.
        assertEquals(Set.of(), blocks());

        ServerPlayer carol = player("Carol", false, true, 0);
        ServerPlayer dave = player("Dave", true, true, 0);
        ChunkOwnership.get(level).claimIfUnowned(ChunkPos.asLong(0, 0), carol.getUUID());
        // All five blocks lie in chunks -3..5, inside the watch. costly, atFloor and cheap are in
        // Carol's chunk 0,0. wild is in chunk -1,-2, and tooFar in chunk 5.
        long costly = new BlockPos(5, 64, 5).asLong(), atFloor = new BlockPos(6, 70, 6).asLong();
        long cheap = new BlockPos(7, 64, 7).asLong(), wild = new BlockPos(-3, 64, -20).asLong();
        long tooFar = new BlockPos(5 * 16, 64, 0).asLong();
        measurements.beginSample();
        measurements.addDetail(level, costly, 12_000);
        measurements.addDetail(level, atFloor, 10_000);
        measurements.addDetail(level, cheap, 9_000);
        measurements.addDetail(level, wild, 50_000);
        measurements.addDetail(level, tooFar, 50_000);
        measurements.endSample(1.0);

        GogglesService.onRequest(carol, true);
        // Carol gets her own blocks at or above 10: 10_000 is kept at the floor and 9_000 is
        // dropped. wild is not hers, and tooFar is five chunks away, beyond four.
        assertEquals(Set.of(new GogglesBlockResponse.Entry(costly, 12, true),
                new GogglesBlockResponse.Entry(atFloor, 10, true)), blocks());

        GogglesService.onRequest(dave, true);
        // Dave, an op, also sees wild, with no block flagged as his. tooFar stays out for him too.
        assertEquals(Set.of(new GogglesBlockResponse.Entry(costly, 12, false),
                new GogglesBlockResponse.Entry(atFloor, 10, false), new GogglesBlockResponse.Entry(wild, 50, false)),
                blocks());
        assertEquals(List.of("Watcher", "Carol", "Dave"), sent);
    }
}
