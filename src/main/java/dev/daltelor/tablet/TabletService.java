/*
 * Builds a five-page status view for one player on the server and sends it over the bound network
 * channel. onRequest is the entry point. It needs a channel set by bind and a player holding a
 * tablet, and it throttles to one accepted request per player per second using a shared static
 * timestamp map. pages() then calls one section builder per page, always in the same order. The
 * builders read live tick measurements, chunk ownership, the machine health snapshot, tick
 * statistics, runtime memory and server settings. A permission check decides whether the world,
 * culprit and machine pages include operator-only rows or a placeholder instead.
 */
package dev.daltelor.tablet;

import dev.daltelor.Daltelor;
import dev.daltelor.command.Names;
import dev.daltelor.config.DaltelorConfig;
import dev.daltelor.health.MachineHealth;
import dev.daltelor.health.TickMonitor;
import dev.daltelor.item.DaltelorItems;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.ownership.ChunkOwnership;
import dev.daltelor.ownership.OwnershipProviders;
import dev.daltelor.platform.NetworkChannel;

import static dev.daltelor.net.DaltelorPayloads.TabletUpdate.TINT_ACCENT;
import static dev.daltelor.net.DaltelorPayloads.TabletUpdate.TINT_GREEN;
import static dev.daltelor.net.DaltelorPayloads.TabletUpdate.TINT_NEUTRAL;
import static dev.daltelor.net.DaltelorPayloads.TabletUpdate.TINT_ORANGE;
import static dev.daltelor.net.DaltelorPayloads.TabletUpdate.TINT_RED;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/**
 * Server-side state for the tablet.
 *
 * <p>The pages are built on request from the live measurement store, the ownership store and
 * the machine snapshot, and sent to the requesting player.
 */
public final class TabletService {

    /** Minimum gap between two refreshes to one player. */
    private static final long MIN_INTERVAL_MS = 1000L;

    /** Top-N rows shown. */
    private static final int TOP = 6;

    /**
     * Only tr reads this prefix, so changing it renames every translation key the tablet sends.
     */
    private static final String KEY = "daltelor.tablet.";

    /**
     * Wall-clock millis of each player's last accepted request. getLong returns the map's default
     * of 0 for a player never seen, so a first request sees a gap equal to the current time and
     * always passes the throttle. Only onRequest and prune touch it.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_REQUEST = new Object2LongOpenHashMap<>();

    /**
     * Stays null until bind runs, and onRequest drops every request while it is null.
     */
    private static NetworkChannel channel;

    private TabletService() {
    }

    /**
     * Replaces the channel outright, so a later call redirects every later tablet update to the
     * new channel.
     */
    public static void bind(NetworkChannel network) {
        channel = network;
    }

    /** A player opened the tablet: build their view and send it. */
    public static void onRequest(ServerPlayer player) {
        // Both checks run before the throttle, so a rejected request leaves no timestamp and does
        // not delay the player's next valid request.
        if (channel == null || !DaltelorItems.holdsTablet(player)) {
            return;
        }
        long now = System.currentTimeMillis();
        // A request at 10,000 ms followed by one at 10,600 ms gives a gap of 600, which is below
        // 1,000, so the second is dropped. Dropped requests do not update the stamp, so the next
        // accepted one is at 11,000 or later. A clock that steps backwards gives a negative gap
        // and is also dropped.
        if (now - LAST_REQUEST.getLong(player.getUUID()) < MIN_INTERVAL_MS) {
            return;
        }
        // Pruning before the put means this player's fresh stamp can never be swept out by the
        // same call.
        prune(now);
        LAST_REQUEST.put(player.getUUID(), now);
        // Pages are built and sent synchronously on the calling thread, each request rebuilding
        // every page from current data.
        channel.sendTablet(player, new DaltelorPayloads.TabletUpdate(pages(player)));
    }

    /**
     * Once the map holds 64 or more entries, drops those older than a minute so it does not
     * keep one entry for every player who has ever held a tablet.
     */
    private static void prune(long now) {
        // Below 64 entries nothing is scanned, which keeps the common case cheap.
        if (LAST_REQUEST.size() < 64) {
            return;
        }
        // removeIf on the values view removes whole map entries. A stamp exactly 60,000 ms old
        // survives because the test is strictly greater. If every entry is under a minute old, the
        // map keeps growing past 64, and the scan then repeats on each accepted request.
        LAST_REQUEST.values().removeIf(last -> now - last > 60_000L);
    }

    /**
     * Page order here fixes the order the client receives: server, you, world, culprits, machine.
     * The admin flag means permission level 2 or above. The same TickMeasurements reference feeds
     * the server, you and culprit pages, so those pages read one source.
     */
    private static List<DaltelorPayloads.TabletUpdate.Page> pages(ServerPlayer player) {
        MinecraftServer server = player.server;
        TickMeasurements measurements = TickSampler.measurements();
        boolean admin = player.hasPermissions(2);

        List<DaltelorPayloads.TabletUpdate.Page> pages = new ArrayList<>();
        pages.add(new DaltelorPayloads.TabletUpdate.Page(tr("page.server"),
                serverSections(server, measurements)));
        pages.add(new DaltelorPayloads.TabletUpdate.Page(tr("page.you"),
                youSections(player, measurements)));
        pages.add(new DaltelorPayloads.TabletUpdate.Page(tr("page.world"),
                worldSections(server, admin)));
        pages.add(new DaltelorPayloads.TabletUpdate.Page(tr("page.culprits"),
                culpritSections(server, measurements, admin)));
        pages.add(new DaltelorPayloads.TabletUpdate.Page(tr("page.machine"),
                machineSections(server, admin)));
        return pages;
    }

    // -- server ---------------------------------------------------------------------------

    private static List<DaltelorPayloads.TabletUpdate.Section> serverSections(MinecraftServer server,
                                                                              TickMeasurements measurements) {
        // Averaged from the server's tick time array. It is 0.0 when that array is null or empty.
        double mspt = meanTickMillis(server);
        // TPS is capped at 20 because a tick faster than 50 ms still waits for its slot. For
        // example, 40 ms gives 20.0 and 62.5 ms gives 1000 / 62.5 = 16.0. With no tick data, mspt
        // is 0 and TPS shows 20.
        double tps = mspt > 50.0 ? 1000.0 / mspt : 20.0;

        List<DaltelorPayloads.TabletUpdate.Row> tick = new ArrayList<>();
        // MSPT turns orange from 35 ms and red from 50 ms, so 40 ms shows orange.
        tick.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.mspt"),
                tr("value.ms", number(mspt, 2)), tint(mspt, 35.0, 50.0)));
        // Because TPS stays 20 up to 50 ms, orange needs MSPT above about 51.3 ms (1000 / 19.5).
        // Red needs MSPT above about 66.7 ms (1000 / 15).
        tick.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tps"),
                lit(number(tps, 1)), tps >= 19.5 ? TINT_GREEN
                : tps >= 15.0 ? TINT_ORANGE : TINT_RED));
        // Budget is MSPT as a percent of the 50 ms tick, with no decimals. 25 ms shows "50", and
        // 75 ms shows "150", so the value can exceed 100.
        tick.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.budget"),
                tr("value.percent", number(100.0 * mspt / 50.0, 0)), tint(mspt, 35.0, 50.0)));
        tick.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.ticks_elapsed"),
                lit(Long.toString(server.getTickCount())), TINT_NEUTRAL));

        // The measuring row reflects the config switch. The block-detail row shows orange while
        // detail capture is armed and green while idle.
        boolean enabled = Daltelor.config().enabled;
        boolean armed = measurements.detail().armed();
        List<DaltelorPayloads.TabletUpdate.Row> measure = new ArrayList<>();
        measure.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.measuring"),
                tr(enabled ? "value.yes" : "value.no"),
                enabled ? TINT_GREEN : TINT_RED));
        measure.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.sampling"),
                tr("value.sampling", Integer.toString(TickSampler.samplingInterval())), TINT_NEUTRAL));
        measure.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.ticks_sampled"),
                lit(Long.toString(measurements.sampledTicks())), TINT_NEUTRAL));
        measure.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.block_detail"),
                tr(armed ? "value.armed" : "value.idle"),
                armed ? TINT_ORANGE : TINT_GREEN));
        measure.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.positions"),
                lit(Integer.toString(measurements.detail().positions())), TINT_NEUTRAL));

        // Both averages are nanoseconds per sampled tick, and millis() converts them for display.
        double blockEntities = measurements.blockEntityAverageNanos();
        double entities = measurements.entityAverageNanos();
        double measured = blockEntities + entities;
        List<DaltelorPayloads.TabletUpdate.Row> cost = new ArrayList<>();
        cost.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.block_entities"),
                millis(blockEntities), TINT_NEUTRAL));
        cost.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.entities"),
                millis(entities), TINT_NEUTRAL));
        cost.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.total_measured"),
                millis(measured), TINT_ACCENT));
        // Measured nanos are turned into milliseconds, divided by MSPT and scaled to a percent.
        // 5,000,000 ns against 20 ms gives 5 / 20 × 100 = "25.0". With zero MSPT the row shows the
        // none key instead of dividing.
        cost.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.share_of_mspt"),
                mspt > 0.0 ? tr("value.percent", number(100.0 * measured / 1_000_000.0 / mspt, 1))
                        : tr("value.none"), TINT_NEUTRAL));
        // Both object counts go to one translation key as its two arguments, block entities first.
        cost.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.objects_per_sample"),
                tr("value.objects", Integer.toString(measurements.blockEntitySampleObjects()),
                        Integer.toString(measurements.entitySampleObjects())), TINT_NEUTRAL));

        return List.of(
                new DaltelorPayloads.TabletUpdate.Section(tr("section.tick"), tick),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.measure"), measure),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.where_time"), cost));
    }

    // -- you ------------------------------------------------------------------------------

    private static List<DaltelorPayloads.TabletUpdate.Section> youSections(ServerPlayer player,
                                                                           TickMeasurements measurements) {
        double own = measurements.averageForOwner(player.getUUID());
        double total = measurements.totalAttributedAverageNanos();
        DaltelorConfig config = Daltelor.config();

        List<DaltelorPayloads.TabletUpdate.Row> mine = new ArrayList<>();
        // The HUD warn and danger thresholds are in milliseconds while `own` is in nanoseconds, so
        // the tint uses this converted copy.
        double ownMillis = own / 1_000_000.0;
        mine.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.your_cost"),
                millis(own), tint(ownMillis, config.hudWarnMillis, config.hudDangerMillis)));
        // Share of all attributed time. Own 2,000,000 ns of a total of 8,000,000 ns shows "25.0".
        // A zero total shows none rather than dividing by zero.
        mine.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.share_attributed"),
                total > 0.0 ? tr("value.percent", number(100.0 * own / total, 1)) : tr("value.none"),
                TINT_NEUTRAL));
        mine.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.rank"),
                rank(measurements, player.getUUID()), TINT_NEUTRAL));

        // Claimed chunks are summed across every loaded level, not just the one the player stands
        // in.
        int claimed = 0;
        for (ServerLevel level : player.server.getAllLevels()) {
            claimed += ChunkOwnership.get(level).countFor(player.getUUID());
        }
        mine.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.claimed_chunks"),
                lit(Integer.toString(claimed)), TINT_NEUTRAL));

        List<DaltelorPayloads.TabletUpdate.Row> where = new ArrayList<>();
        // At most TOP rows of this player's chunks. An empty result gets a single placeholder row
        // so the section is never blank.
        for (TickMeasurements.Row row : measurements.topChunksOf(player.getUUID(), TOP)) {
            where.add(new DaltelorPayloads.TabletUpdate.Row(lit(row.label()),
                    millis(row.averageNanos()), TINT_NEUTRAL));
        }
        if (where.isEmpty()) {
            where.add(new DaltelorPayloads.TabletUpdate.Row(tr("empty.your_chunks"),
                    Component.empty(), TINT_NEUTRAL));
        }

        boolean carried = DaltelorItems.canSeeThrough(player);
        List<DaltelorPayloads.TabletUpdate.Row> position = new ArrayList<>();
        ChunkPos chunk = player.chunkPosition();
        position.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.dimension"),
                lit(player.level().dimension().location().toString()), TINT_NEUTRAL));
        position.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.chunk"),
                lit("[" + chunk.x + ", " + chunk.z + "]"), TINT_NEUTRAL));
        // The owner is looked up by the chunk's packed long position in the player's current
        // level. The row is green only when that owner equals the player's UUID. A null owner
        // makes equals false and leaves the row neutral.
        UUID owner = OwnershipProviders.resolve(player.serverLevel(), chunk.toLong());
        position.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.chunk_owner"),
                lit(Names.of(player.server, owner)),
                player.getUUID().equals(owner) ? TINT_GREEN : TINT_NEUTRAL));
        position.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.goggles"),
                tr(carried ? "value.goggles_carried" : "value.goggles_absent"),
                carried ? TINT_GREEN : TINT_NEUTRAL));

        return List.of(
                new DaltelorPayloads.TabletUpdate.Section(tr("section.your_cost"), mine),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.your_chunks"), where),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.where_you_are"), position));
    }

    /**
     * The rank is the 1-based position in the list exactly as topOwners returns it, out of the
     * list's size. Third of ten owners shows "3" and "10". An owner absent from the list shows the
     * unranked key.
     */
    private static Component rank(TickMeasurements measurements, UUID player) {
        // Rank among all owners, not just the top rows.
        List<TickMeasurements.OwnerRow> owners = measurements.topOwners(Integer.MAX_VALUE);
        for (int i = 0; i < owners.size(); i++) {
            if (player.equals(owners.get(i).owner())) {
                return tr("value.rank", Integer.toString(i + 1), Integer.toString(owners.size()));
            }
        }
        return tr("value.unranked");
    }

    // -- world ----------------------------------------------------------------------------

    private static List<DaltelorPayloads.TabletUpdate.Section> worldSections(MinecraftServer server, boolean admin) {
        List<DaltelorPayloads.TabletUpdate.Row> levels = new ArrayList<>();
        int totalChunks = 0;
        int totalEntities = 0;
        // One pass per level counts loaded chunks and non-null entities, adds them to the totals,
        // and emits a per-dimension row.
        for (ServerLevel level : server.getAllLevels()) {
            int chunks = level.getChunkSource().getLoadedChunksCount();
            int entities = 0;
            for (Entity entity : level.getAllEntities()) {
                if (entity != null) {
                    entities++;
                }
            }
            totalChunks += chunks;
            totalEntities += entities;
            // The label is only the path part of the dimension id. Dimensions sharing a path under
            // different namespaces therefore show the same label.
            levels.add(new DaltelorPayloads.TabletUpdate.Row(
                    lit(level.dimension().location().getPath()),
                    tr("value.dimension", Integer.toString(chunks), Integer.toString(entities)),
                    TINT_NEUTRAL));
        }

        List<DaltelorPayloads.TabletUpdate.Row> totals = new ArrayList<>();
        // Chunks turn orange from 2,000 and red from 5,000, so 3,000 loaded chunks shows orange.
        // Entities use 1,500 and 4,000.
        totals.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.loaded_chunks"),
                lit(Integer.toString(totalChunks)), tint(totalChunks, 2000.0, 5000.0)));
        totals.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.loaded_entities"),
                lit(Integer.toString(totalEntities)), tint(totalEntities, 1500.0, 4000.0)));
        // Shown as online over maximum through the slash key, e.g. "3" and "20".
        totals.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.players_online"),
                tr("value.slash", Integer.toString(server.getPlayerCount()),
                        Integer.toString(server.getMaxPlayers())), TINT_NEUTRAL));

        List<DaltelorPayloads.TabletUpdate.Row> forced = new ArrayList<>();
        // Forced chunk counts are listed only for operators, and each row with forced chunks is
        // orange.
        if (admin) {
            for (ServerLevel level : server.getAllLevels()) {
                int count = level.getForcedChunks().size();
                // Levels with no forced chunks get no row, and if none have any a single row with
                // TINT_GREEN stands in.
                if (count > 0) {
                    forced.add(new DaltelorPayloads.TabletUpdate.Row(
                            lit(level.dimension().location().getPath()),
                            tr("value.forced", Integer.toString(count)), TINT_ORANGE));
                }
            }
            if (forced.isEmpty()) {
                forced.add(new DaltelorPayloads.TabletUpdate.Row(tr("empty.forced"),
                        Component.empty(), TINT_GREEN));
            }
        } else {
            // Non-operators get one neutral row in place of the forced chunk list.
            forced.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.needs_op"),
                    Component.empty(), TINT_NEUTRAL));
        }

        // Totals come first even though the per-dimension rows were built first, since the totals
        // depend on that loop.
        return List.of(
                new DaltelorPayloads.TabletUpdate.Section(tr("section.totals"), totals),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.per_dimension"), levels),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.forced_chunks"), forced));
    }

    // -- culprits -------------------------------------------------------------------------

    private static List<DaltelorPayloads.TabletUpdate.Section> culpritSections(MinecraftServer server,
                                                                               TickMeasurements measurements,
                                                                               boolean admin) {
        if (!admin) {
            // Per-owner and per-chunk data are shown to operators only.
            return List.of(new DaltelorPayloads.TabletUpdate.Section(tr("section.operators_only"), List.of(
                    new DaltelorPayloads.TabletUpdate.Row(tr("row.culprits_need_op"),
                            Component.empty(), TINT_NEUTRAL))));
        }

        // Each owner's percent is taken against this total and printed with no decimals. 3,000,000
        // of 12,000,000 ns shows "25". A zero total prints "0" rather than dividing.
        double total = measurements.totalAttributedAverageNanos();

        List<DaltelorPayloads.TabletUpdate.Row> players = new ArrayList<>();
        // At most TOP owners. The ORPHAN owner is tinted orange, which sets it apart from named
        // players.
        for (TickMeasurements.OwnerRow row : measurements.topOwners(TOP)) {
            players.add(new DaltelorPayloads.TabletUpdate.Row(
                    lit(Names.of(server, row.owner())),
                    tr("value.cost_share", millis(row.averageNanos()),
                            number(total > 0.0 ? 100.0 * row.averageNanos() / total : 0.0, 0)),
                    OwnershipProviders.ORPHAN.equals(row.owner())
                            ? TINT_ORANGE : TINT_NEUTRAL));
        }
        // With no attributed owners, a single placeholder row keeps the section from being empty.
        if (players.isEmpty()) {
            players.add(new DaltelorPayloads.TabletUpdate.Row(tr("empty.attributed"),
                    Component.empty(), TINT_NEUTRAL));
        }

        // The other four sections each take the TOP rows of one ranking and go through rows(),
        // which supplies the empty placeholder.
        return List.of(
                new DaltelorPayloads.TabletUpdate.Section(tr("section.players"), players),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.chunks"),
                        rows(measurements.topChunks(TOP))),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.mods"),
                        rows(measurements.topMods(TOP))),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.block_entities"),
                        rows(measurements.topBlockEntityTypes(TOP))),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.entities"),
                        rows(measurements.topEntityTypes(TOP))));
    }

    /**
     * Turns measurement rows into label and milliseconds rows, all neutral. An empty input returns
     * one placeholder row, so the caller always gets at least one entry.
     */
    private static List<DaltelorPayloads.TabletUpdate.Row> rows(List<TickMeasurements.Row> source) {
        List<DaltelorPayloads.TabletUpdate.Row> out = new ArrayList<>(source.size());
        for (TickMeasurements.Row row : source) {
            out.add(new DaltelorPayloads.TabletUpdate.Row(
                    lit(row.label()), millis(row.averageNanos()), TINT_NEUTRAL));
        }
        if (out.isEmpty()) {
            out.add(new DaltelorPayloads.TabletUpdate.Row(tr("empty.measured"),
                    Component.empty(), TINT_NEUTRAL));
        }
        return out;
    }

    // -- machine --------------------------------------------------------------------------

    private static List<DaltelorPayloads.TabletUpdate.Section> machineSections(MinecraftServer server, boolean admin) {
        // The settings section is built for everyone. Memory, load, tick and host sections follow
        // only for operators.
        DaltelorConfig config = Daltelor.config();

        List<DaltelorPayloads.TabletUpdate.Row> daltelor = new ArrayList<>();
        daltelor.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.loader"),
                lit(Daltelor.platform().loaderName()), TINT_NEUTRAL));
        daltelor.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.hud_threshold"),
                tr("value.mspt", number(config.hudThresholdMillis, 1)), TINT_NEUTRAL));
        daltelor.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.hud_levels"),
                tr("value.two_mspt", number(config.hudWarnMillis, 1), number(config.hudDangerMillis, 1)),
                TINT_NEUTRAL));
        daltelor.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.block_floor"),
                tr("value.micros", Integer.toString(config.gogglesBlockMinMicros)), TINT_NEUTRAL));
        daltelor.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tab_ranking"),
                tr(config.tabRanking ? "value.on" : "value.off"), TINT_NEUTRAL));

        // Non-operators receive this single section and nothing below runs, so no runtime or
        // health data is read for them.
        if (!admin) {
            return List.of(new DaltelorPayloads.TabletUpdate.Section(tr("section.daltelor"), daltelor));
        }

        Runtime runtime = Runtime.getRuntime();
        MachineHealth.Snapshot health = MachineHealth.current();

        long max = runtime.maxMemory();
        long allocated = runtime.totalMemory();
        // Used heap is the allocated heap minus its free part. The tint compares it with the
        // maximum: 3 GiB used of 4 GiB is 75 percent, which is orange; red starts at 90.
        long used = allocated - runtime.freeMemory();
        List<DaltelorPayloads.TabletUpdate.Row> memory = new ArrayList<>();
        memory.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.heap_used"),
                tr("value.slash", megabytes(used), megabytes(max)),
                tint(100.0 * used / max, 70.0, 90.0)));
        memory.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.heap_allocated"),
                megabytes(allocated), TINT_NEUTRAL));
        memory.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.non_heap"),
                megabytes(health.nonHeapUsed()), TINT_NEUTRAL));
        memory.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.processors"),
                lit(Integer.toString(runtime.availableProcessors())), TINT_NEUTRAL));
        memory.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.java"),
                lit(System.getProperty("java.version", "?")), TINT_NEUTRAL));

        List<DaltelorPayloads.TabletUpdate.Row> load = new ArrayList<>();
        // CPU rows appear only when the snapshot reports CPU data. Fractions are scaled by 100, so
        // 0.42 prints "42". The process row turns orange at 70 and red at 90; the system row uses
        // 80 and 95.
        if (health.hasCpu()) {
            load.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.cpu_process"),
                    tr("value.percent", number(100.0 * health.processCpu(), 0)),
                    tint(100.0 * health.processCpu(), 70.0, 90.0)));
            load.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.cpu_system"),
                    tr("value.percent", number(100.0 * health.systemCpu(), 0)),
                    tint(100.0 * health.systemCpu(), 80.0, 95.0)));
        }
        // Tinted by GC milliseconds per second, orange from 20 and red from 50, while the text
        // also shows collections per minute.
        load.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.gc_rate"),
                tr("value.gc_rate", number(health.gcPerMinute(), 1),
                        number(health.gcMillisPerSecond(), 0)),
                tint(health.gcMillisPerSecond(), 20.0, 50.0)));
        load.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.gc_total"),
                tr("value.gc_total", Long.toString(health.gcCount()),
                        number(health.meanGcMillis(), 1)), TINT_NEUTRAL));
        // The text shows free over total, but the tint uses the used percent. 90 GiB used of 100
        // GiB gives 90, which is orange; red starts at 95.
        if (health.hasDisk()) {
            load.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.disk"),
                    tr("value.slash", gigabytes(health.diskFree()), gigabytes(health.diskTotal())),
                    tint(100.0 * (health.diskTotal() - health.diskFree()) / health.diskTotal(), 85.0, 95.0)));
        }

        // With no tick statistics, one placeholder row replaces the percentile and spike rows.
        TickMonitor.Stats stats = TickMonitor.stats();
        List<DaltelorPayloads.TabletUpdate.Row> ticks = new ArrayList<>();
        if (stats == null) {
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("empty.ticks"),
                    Component.empty(), TINT_NEUTRAL));
        } else {
            // Thresholds widen with each statistic: median uses 35/50 ms, p95 and p99 use 50/100
            // ms, and max uses 100/200 ms.
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tick_median"),
                    tr("value.ms", number(stats.medianMillis(), 2)), tint(stats.medianMillis(), 35.0, 50.0)));
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tick_p95"),
                    tr("value.ms", number(stats.p95Millis(), 2)), tint(stats.p95Millis(), 50.0, 100.0)));
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tick_p99"),
                    tr("value.ms", number(stats.p99Millis(), 2)), tint(stats.p99Millis(), 50.0, 100.0)));
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.tick_max"),
                    tr("value.ms", number(stats.maxMillis(), 2)), tint(stats.maxMillis(), 100.0, 200.0)));
            // The spike count sits beside the configured spike threshold in whole milliseconds. It
            // is green only at zero spikes.
            int spikes = TickMonitor.spikes().size();
            ticks.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.spikes"),
                    tr("value.spikes", Integer.toString(spikes),
                            number(Daltelor.config().spikeThresholdMillis, 0)),
                    spikes == 0 ? TINT_GREEN : TINT_ORANGE));
        }

        List<DaltelorPayloads.TabletUpdate.Row> host = new ArrayList<>();
        host.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.version"),
                lit(server.getServerVersion()), TINT_NEUTRAL));
        host.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.dedicated"),
                tr(server.isDedicatedServer() ? "value.yes" : "value.not_dedicated"), TINT_NEUTRAL));
        host.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.view_distance"),
                lit(Integer.toString(server.getPlayerList().getViewDistance())), TINT_NEUTRAL));
        host.add(new DaltelorPayloads.TabletUpdate.Row(tr("row.simulation_distance"),
                lit(Integer.toString(server.getPlayerList().getSimulationDistance())), TINT_NEUTRAL));

        // Settings come first, then tick times, load, memory and host, which differs from the
        // order they were built.
        return List.of(
                new DaltelorPayloads.TabletUpdate.Section(tr("section.daltelor"), daltelor),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.tick_times"), ticks),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.load"), load),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.memory"), memory),
                new DaltelorPayloads.TabletUpdate.Section(tr("section.host"), host));
    }

    // -- formatting helpers ---------------------------------------------------------------

    private static Component tr(String key, Object... args) {
        // Every key is prefixed with "daltelor.tablet.", so "row.tps" resolves as
        // "daltelor.tablet.row.tps".
        return Component.translatable(KEY + key, args);
    }

    /**
     * Literal text is sent as-is, untranslated, for names, ids and numbers.
     */
    private static Component lit(String text) {
        return Component.literal(text);
    }

    /** Green below {@code warn}, orange from {@code warn}, red from {@code danger}. */
    private static int tint(double value, double warn, double danger) {
        // Both bounds are inclusive: a value exactly at warn is already orange and exactly at
        // danger is red.
        return value >= danger ? TINT_RED
                : value >= warn ? TINT_ORANGE : TINT_GREEN;
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server's default locale.
     * number(19.96, 1) gives "20.0".
     */
    private static String number(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /**
     * Converts nanoseconds to milliseconds with three decimals. 1,234,567 ns shows "1.235".
     */
    private static Component millis(double nanos) {
        return tr("value.mspt", number(nanos / 1_000_000.0, 3));
    }

    /**
     * Whole mebibytes, truncated toward zero.
     */
    private static Component megabytes(long bytes) {
        return tr("value.megabytes", Long.toString(bytes / (1024L * 1024L)));
    }

    /**
     * Gibibytes with one decimal, so 1,610,612,736 bytes shows "1.5".
     */
    private static Component gigabytes(long bytes) {
        return tr("value.gigabytes", number(bytes / (1024.0 * 1024.0 * 1024.0), 1));
    }

    /**
     * Returns the mean tick duration in milliseconds, summing the array in a long before dividing.
     * 100 entries summing 2,500,000,000 ns give 25,000,000 ns each, which is 25.0 ms.
     */
    private static double meanTickMillis(MinecraftServer server) {
        long[] times = server.getTickTimesNanos();
        if (times == null || times.length == 0) {
            return 0.0;
        }
        long sum = 0;
        for (long time : times) {
            sum += time;
        }
        return (double) sum / times.length / 1_000_000.0;
    }
}
