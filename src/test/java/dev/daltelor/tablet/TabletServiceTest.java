/*
 * Tests TabletService against a MinecraftServer in a temp dir. Setup puts a NeoForge platform into
 * Daltelor's static field and binds a plain tablet item. It swaps in a network channel that
 * records each tablet update and its recipient. It then joins operator Alice and player Bob, both
 * holding tablets, claims chunk [3, -2] for Alice and records one hopper sample there. The tests
 * check the pages and sections each role is sent, and the per-player one-second throttle together
 * with the tablet-in-hand check.
 */
package dev.daltelor.tablet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import dev.daltelor.Daltelor;
import dev.daltelor.item.DaltelorItems;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.neoforge.NeoForgePlatformInfo;
import dev.daltelor.net.DaltelorPayloads.GogglesBlockResponse;
import dev.daltelor.net.DaltelorPayloads.GogglesResponse;
import dev.daltelor.net.DaltelorPayloads.HudUpdate;
import dev.daltelor.net.DaltelorPayloads.TabletUpdate;
import dev.daltelor.ownership.ChunkOwnership;
import dev.daltelor.platform.NetworkChannel;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabletServiceTest {

    @TempDir
    Path dir;

    private final List<String> sentTo = new ArrayList<>();
    private final List<TabletUpdate> sent = new ArrayList<>();
    private ServerPlayer op;
    private ServerPlayer player;

    @BeforeEach
    void server() throws ReflectiveOperationException {
        // Set by Daltelor.init(); the machine page names the loader.
        Field platform = Daltelor.class.getDeclaredField("platform");
        // The field is static, so the target is null and the value stays set for later tests.
        platform.setAccessible(true);
        platform.set(null, new NeoForgePlatformInfo());
        Item tablet = new Item(new Item.Properties().stacksTo(1));
        // onRequest answers only players holding this item, as the second test shows, so both
        // joined players are given a stack of it.
        DaltelorItems.bindTablet(() -> tablet);
        // Only sendTablet records anything, into two parallel lists, so sentTo.get(i) names the
        // recipient of sent.get(i).
        TabletService.bind(new NetworkChannel() {
            public void register(ServerHandler handler) { }
            public void sendHud(ServerPlayer p, HudUpdate payload) { }
            public void sendGoggles(ServerPlayer p, GogglesResponse payload) { }
            public void sendGogglesBlocks(ServerPlayer p, GogglesBlockResponse payload) { }
            public void sendTablet(ServerPlayer p, TabletUpdate payload) {
                sentTo.add(p.getGameProfile().getName());
                sent.add(payload);
            }
        });

        MinecraftServer server = new MinecraftServer(dir, dir.resolve("world"), true);
        op = join(server, "Alice", tablet);
        player = join(server, "Bob", tablet);
        // Only Alice is made an operator; Bob stays a plain player so that the needs-op rows can
        // be checked.
        server.getPlayerList().op(op.getGameProfile());
        ChunkOwnership.get(server.overworld()).claimIfUnowned(ChunkPos.asLong(3, -2), op.getUUID());
        // The tablet reads TickSampler's shared measurements, so this single 40,000 ns hopper
        // sample in Alice's chunk is what gives her "you" page a chunk row.
        TickMeasurements measured = TickSampler.measurements();
        measured.beginSample();
        measured.addBlockEntity(BlockEntityType.HOPPER, server.overworld(), ChunkPos.asLong(3, -2), 40_000);
        measured.endSample(0.5);
    }

    private static ServerPlayer join(MinecraftServer server, String name, Item tablet) {
        // Fresh ids: the cooldown map is static and outlives a test.
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        joined.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(tablet));
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /**
     * Returns one page's section titles as strings; translatable titles read back as their keys.
     */
    private static List<String> titles(TabletUpdate update, int page) {
        return update.pages().get(page).sections().stream().map(s -> s.title().getString()).toList();
    }

    private static String firstRow(TabletUpdate update, int page, int section) {
        return update.pages().get(page).sections().get(section).rows().get(0).label().getString();
    }

    @Test
    void operatorsGetCulpritsForcedChunksAndMachineFiguresOthersAreToldTheyNeedOp() {
        // Two forced chunks in the Nether and none elsewhere, so the world page should carry
        // exactly one row, with a count of 2.
        op.server.getLevel(Level.NETHER).setChunkForced(1, 1, true);
        op.server.getLevel(Level.NETHER).setChunkForced(2, 1, true);
        TabletService.onRequest(op);
        TabletService.onRequest(player);
        // Both players are answered because the throttle is per player and this is each one's
        // first request.
        assertEquals(List.of("Alice", "Bob"), sentTo);
        TabletUpdate admin = sent.get(0);
        TabletUpdate user = sent.get(1);
        String k = "daltelor.tablet.";

        // Below, page index 0 is server, 1 you, 2 world, 3 culprits and 4 machine, for both roles.
        for (TabletUpdate update : sent) {
            assertEquals(List.of(k + "page.server", k + "page.you", k + "page.world", k + "page.culprits",
                    k + "page.machine"), update.pages().stream().map(p -> p.title().getString()).toList());
        }
        // The measured hopper sits in Alice's claim: her "you" page lists that chunk.
        assertEquals("minecraft:overworld [3, -2]", firstRow(admin, 1, 1));
        // Only the levels with forced chunks get a row, with their count.
        assertEquals(List.of(new TabletUpdate.Row(Component.literal("the_nether"),
                Component.translatable(k + "value.forced", "2"), 2)), admin.pages().get(2).sections().get(2).rows());
        // In the same world section, Bob gets a needs-op row instead of the forced-chunk list.
        assertEquals(k + "row.needs_op", firstRow(user, 2, 2));

        assertEquals(List.of(k + "section.players", k + "section.chunks", k + "section.mods",
                k + "section.block_entities", k + "section.entities"), titles(admin, 3));
        // Alice heads the player culprits because she owns the only measured chunk.
        assertEquals("Alice", firstRow(admin, 3, 0));
        assertEquals(List.of(k + "section.operators_only"), titles(user, 3));
        assertEquals(k + "row.culprits_need_op", firstRow(user, 3, 0));

        assertEquals(List.of(k + "section.daltelor", k + "section.tick_times", k + "section.load",
                k + "section.memory", k + "section.host"), titles(admin, 4));
        // A non-operator's machine page keeps only the Daltelor section.
        assertEquals(List.of(k + "section.daltelor"), titles(user, 4));
    }

    @Test
    void aRequestWithinASecondOfTheLastIsDroppedPerPlayerAndOnlyTabletHoldersAreAnswered() throws Exception {
        // Bob's second request comes within the same second and is dropped, while Alice's first
        // request still goes through.
        TabletService.onRequest(player);
        TabletService.onRequest(player);
        TabletService.onRequest(op);
        assertEquals(List.of("Bob", "Alice"), sentTo);

        // Waiting just over one second clears both throttles.
        Thread.sleep(1_050);
        // With an empty hand, Bob is ignored even though his throttle has expired; only Alice gets
        // a second update.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TabletService.onRequest(player);
        TabletService.onRequest(op);
        assertEquals(List.of("Bob", "Alice", "Alice"), sentTo);
    }
}
