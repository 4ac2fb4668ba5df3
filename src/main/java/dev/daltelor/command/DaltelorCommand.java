/*
 * Registers the op-level-2 `/daltelor` Brigadier tree and turns each subcommand into chat lines
 * built from the sampler's measurements, the tick monitor, machine health, the heap inspector or
 * the report writer. The five `top` listings go through `guarded`, which refuses to run before any
 * tick has been sampled. `inspect`, `report` and `debug` make the same check themselves. Per-block
 * detail watches are keyed by a watcher UUID: each player has their own, and every other source
 * shares one. Handlers return 1 when they replied with data and 0 when they refused or failed, and
 * all output passes through `line` and the small formatters at the end.
 */
package dev.daltelor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import dev.daltelor.Daltelor;
import dev.daltelor.health.HeapInspector;
import dev.daltelor.health.MachineHealth;
import dev.daltelor.health.TickMonitor;
import dev.daltelor.measure.BlockDetail;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.report.DaltelorReport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** {@code /daltelor top | inspect | detail | ticks | health | heap | heapdump | report | debug}, op level 2. */
public final class DaltelorCommand {

	/**
	 * Row count for every `top` listing and for the chunk list of `inspect` when no limit is
	 * typed.
	 */
	private static final int DEFAULT_LIMIT = 10;

	/**
	 * Length of a bare `detail`; `arm` turns it into a TTL of 30 * 1000 = 30000 ms.
	 */
	private static final int DEFAULT_DETAIL_SECONDS = 30;

	/** Heap rows shown by {@code heap} when no limit is given. */
	private static final int DEFAULT_HEAP_ROWS = 15;

	/** Watcher id shared by every source that is not a player. */
	private static final UUID CONSOLE_WATCHER = UUID.nameUUIDFromBytes("daltelor:console".getBytes(StandardCharsets.UTF_8));

	/**
	 * Only static members; nothing to instantiate.
	 */
	private DaltelorCommand() {
	}

	/**
	 * The permission check sits on the root literal, so every subcommand inherits level 2.
	 * Brigadier rejects out-of-range numbers (top 1-50, detail 1-3600, heap 1-100, debug 1-50)
	 * before any handler runs.
	 */
	public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
		// Argument names such as "joueur", "secondes" and "limite" must match the names read back
		// with getString/getInteger, or the lookup fails at run time. `heapdump` passes liveOnly
		// true and `heapdump all` passes false.
		dispatcher.register(Commands.literal("daltelor")
				.requires(source -> source.hasPermission(2))
				.then(Commands.literal("top")
					.then(top("players", DaltelorCommand::topPlayers))
					.then(top("chunks", (s, limit) -> section(s, "Chunks", TickSampler.measurements().topChunks(limit), false)))
					.then(top("blocks", DaltelorCommand::topBlocks))
					.then(top("mods", (s, limit) -> section(s, "Mods", TickSampler.measurements().topMods(limit), false)))
					.then(top("types", DaltelorCommand::topTypes)))
				.then(Commands.literal("inspect")
					.then(Commands.argument("joueur", StringArgumentType.word())
						.executes(context -> inspect(context.getSource(), StringArgumentType.getString(context, "joueur")))))
				.then(Commands.literal("detail")
					.executes(context -> arm(context.getSource(), DEFAULT_DETAIL_SECONDS))
					.then(Commands.literal("off")
						.executes(context -> disarm(context.getSource())))
					.then(Commands.argument("secondes", IntegerArgumentType.integer(1, 3600))
						.executes(context -> arm(context.getSource(), IntegerArgumentType.getInteger(context, "secondes")))))
				.then(Commands.literal("ticks")
					.executes(context -> ticks(context.getSource())))
				.then(Commands.literal("health")
					.executes(context -> health(context.getSource())))
				.then(Commands.literal("heap")
					.executes(context -> heap(context.getSource(), DEFAULT_HEAP_ROWS))
					.then(Commands.argument("limite", IntegerArgumentType.integer(1, 100))
						.executes(context -> heap(context.getSource(), IntegerArgumentType.getInteger(context, "limite")))))
				.then(Commands.literal("heapdump")
					.executes(context -> heapDump(context.getSource(), true))
					.then(Commands.literal("all")
						.executes(context -> heapDump(context.getSource(), false))))
				.then(Commands.literal("report")
					.executes(context -> report(context.getSource())))
				.then(Commands.literal("debug")
					.executes(context -> debug(context.getSource(), 5))
					.then(Commands.argument("limite", IntegerArgumentType.integer(1, 50))
						.executes(context -> debug(context.getSource(), IntegerArgumentType.getInteger(context, "limite"))))));
	}

	/**
	 * Each `top` entry gets two executions, one with DEFAULT_LIMIT and one with the typed limit,
	 * and both are wrapped in `guarded` so the listing only runs once a tick has been sampled.
	 */
	private static LiteralArgumentBuilder<CommandSourceStack> top(final String name, final Listing listing) {
		return Commands.literal(name)
				.executes(context -> guarded(context, source -> listing.run(source, DEFAULT_LIMIT)))
				.then(Commands.argument("limite", IntegerArgumentType.integer(1, 50))
					.executes(context -> guarded(context, source -> listing.run(source, IntegerArgumentType.getInteger(context, "limite")))));
	}

	/**
	 * The body returns nothing, so any sampled state counts as success (1), even when the body
	 * ends up printing no rows at all.
	 */
	private static int guarded(final CommandContext<CommandSourceStack> context, final Consumer<CommandSourceStack> body) {
		final CommandSourceStack source = context.getSource();

		if (TickSampler.measurements().sampledTicks() == 0) {
			line(source, noSampleYet());
			return 0;
		}

		body.accept(source);
		return 1;
	}

	/**
	 * Also called at the end of `debug`, which makes its own sample check first.
	 */
	private static void topPlayers(final CommandSourceStack source, final int limit) {
		final TickMeasurements measurements = TickSampler.measurements();
		final List<TickMeasurements.OwnerRow> rows = measurements.topOwners(limit);

		if (rows.isEmpty()) {
			line(source, "Daltelor : rien d'attribue pour l'instant");
			return;
		}

		// Shares are relative to the attributed total, not to the whole tick.
		final double total = measurements.totalAttributedAverageNanos();

		// Example: an owner averaging 2,000,000 ns out of an attributed total of 8,000,000 ns
		// prints "2.000 ms/t   25.0 %". A zero total prints 0 rather than dividing by zero.
		line(source, "Daltelor - cout par joueur (moyenne 60 s) :");

		for (final TickMeasurements.OwnerRow row : rows) {
			line(source, String.format(Locale.ROOT, "  %-20s %s  %5.1f %%",
					Names.of(source.getServer(), row.owner()),
					millis(row.averageNanos()),
					total > 0 ? 100.0 * row.averageNanos() / total : 0));
		}
	}

	/**
	 * Top exact positions from the per-block detail. A watch is armed around
	 * the source first; while nothing has been measured yet, the reply says
	 * when to run the command again.
	 */
	private static void topBlocks(final CommandSourceStack source, final int limit) {
		// `watch(source, 0)` runs on every call, before the rows are read, so each run re-arms the
		// detail around the caller with the overload that takes no duration.
		final BlockDetail detail = TickSampler.measurements().detail();
		final ServerLevel level = source.getLevel();
		final ChunkPos center = watch(source, 0);
		final List<BlockDetail.Row> rows = detail.top(limit);

		// The suggested wait converts the sampling interval from ticks at 20 per second and never
		// goes below 1 s. An interval of 40 gives "2 s", and an interval of 10 gives 0.5, which is
		// raised to "1 s".
		if (rows.isEmpty()) {
			line(source, String.format(Locale.ROOT,
					"Daltelor : detail arme sur %s autour du chunk [%d, %d], rayon %d chunks"
							+ " - relance la commande dans %.0f s",
					level.dimension().location(), center.x, center.z, BlockDetail.WATCH_RADIUS_CHUNKS,
					Math.max(1, TickSampler.samplingInterval() / 20.0)));
			return;
		}

		line(source, "Daltelor - cout par bloc (moyenne 60 s) :");

		for (final BlockDetail.Row row : rows) {
			final BlockPos pos = row.pos();

			// The cost shown is the measured one, but the second column describes what is at the
			// position now, which may differ from what was measured.
			line(source, String.format(Locale.ROOT, "  %-30s %-28s %s (dernier tick %s)",
					pos.getX() + " " + pos.getY() + " " + pos.getZ(),
					whatIsAt(row.level(), pos),
					millis(row.averageNanos()),
					millis(row.sampleNanos())));
		}
	}

	/** Arm the per-block detail around {@code source} for {@code seconds}. */
	private static int arm(final CommandSourceStack source, final int seconds) {
		// Computed in long; with seconds limited to 1-3600 the TTL is 1000 to 3,600,000 ms, so
		// `arm` always takes the overload with a duration.
		final ChunkPos center = watch(source, seconds * 1000L);

		line(source, String.format(Locale.ROOT,
				"Daltelor : detail par bloc arme %d s sur %s autour du chunk [%d, %d], rayon %d chunks",
				seconds, source.getLevel().dimension().location(), center.x, center.z, BlockDetail.WATCH_RADIUS_CHUNKS));
		return 1;
	}

	private static int disarm(final CommandSourceStack source) {
		// Only this watcher's entry is removed. Since all non-player sources share
		// CONSOLE_WATCHER, a console disarm also ends a watch armed by a command block, and vice
		// versa. The reply is the same whether or not a watch existed.
		TickSampler.measurements().detail().forget(watcherOf(source));
		line(source, "Daltelor : detail par bloc desarme");
		return 1;
	}

	/**
	 * Start a watch with a radius of 4 chunks around {@code source} and return
	 * its centre. A non-positive TTL uses the overload without a duration.
	 */
	private static ChunkPos watch(final CommandSourceStack source, final long ttlMillis) {
		// blockToSectionCoord floors the coordinate and divides by 16: x = 35.2 gives chunk 2, and
		// x = -1.5 gives chunk -1.
		final Vec3 position = source.getPosition();
		final ChunkPos center = new ChunkPos(SectionPos.blockToSectionCoord(position.x),
				SectionPos.blockToSectionCoord(position.z));
		final BlockDetail detail = TickSampler.measurements().detail();
		// Wall-clock milliseconds are handed to the detail as the arming time.
		final long now = System.currentTimeMillis();

		// `topBlocks` passes 0 and takes this branch; `arm` always passes a positive TTL.
		if (ttlMillis <= 0) {
			detail.watch(watcherOf(source), source.getLevel(), center.x, center.z, BlockDetail.WATCH_RADIUS_CHUNKS, now);
		} else {
			detail.watch(watcherOf(source), source.getLevel(), center.x, center.z, BlockDetail.WATCH_RADIUS_CHUNKS, now, ttlMillis);
		}

		return center;
	}

	/** Players watch under their own UUID, every other source under {@link #CONSOLE_WATCHER}. */
	private static UUID watcherOf(final CommandSourceStack source) {
		// A console has no entity, and a non-player entity fails the pattern match, so both fall
		// back to the shared console id.
		return source.getEntity() instanceof ServerPlayer player ? player.getUUID() : CONSOLE_WATCHER;
	}

	/**
	 * Checks run in order: unloaded chunk, block entity id, then entities whose box meets the
	 * one-block box at pos. A missing registry key gives "inconnu", and an empty spot is reported
	 * as gone since the measurement. The chunk check comes first so the lookups below only run on
	 * a loaded chunk.
	 */
	private static String whatIsAt(final ServerLevel level, final BlockPos pos) {
		if (!level.getChunkSource().hasChunk(SectionPos.blockToSectionCoord(pos.getX()),
				SectionPos.blockToSectionCoord(pos.getZ()))) {
			return "chunk decharge";
		}

		final BlockEntity blockEntity = level.getBlockEntity(pos);

		if (blockEntity != null) {
			final ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType());
			return id == null ? "inconnu" : id.toString();
		}

		// The (Entity) null cast picks the overload that excludes no entity, and the predicate
		// accepts every entity.
		final List<Entity> entities = level.getEntities((Entity) null, new AABB(pos), entity -> true);

		if (entities.isEmpty()) {
			return "disparu depuis la mesure";
		}

		final ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entities.get(0).getType());
		final String name = id == null ? "inconnu" : id.toString();
		// Several entities show the count with the type of the first only, e.g. three hits with a
		// zombie first give "3 x minecraft:zombie", even if the other two differ.
		return entities.size() == 1 ? name : entities.size() + " x " + name;
	}

	private static void topTypes(final CommandSourceStack source, final int limit) {
		// Each section is skipped when empty, so this can print nothing while `guarded` still
		// returns 1.
		section(source, "Types de block entity", TickSampler.measurements().topBlockEntityTypes(limit), true);
		section(source, "Types d'entite", TickSampler.measurements().topEntityTypes(limit), true);
	}

	/**
	 * The name is resolved before the sample check, so an unknown player is reported even when
	 * nothing has been sampled yet. The share is computed as in `topPlayers`, and the chunk list
	 * is always capped at DEFAULT_LIMIT.
	 */
	private static int inspect(final CommandSourceStack source, final String name) {
		final MinecraftServer server = source.getServer();
		final Optional<UUID> uuid = Names.lookup(server, name);

		if (uuid.isEmpty()) {
			line(source, "Daltelor : joueur inconnu (" + name + ")");
			return 0;
		}

		final TickMeasurements measurements = TickSampler.measurements();

		if (measurements.sampledTicks() == 0) {
			line(source, noSampleYet());
			return 0;
		}

		final double owned = measurements.averageForOwner(uuid.get());
		final double total = measurements.totalAttributedAverageNanos();

		line(source, String.format(Locale.ROOT, "Daltelor - %s : %s (%.1f %% du cout attribue)",
				Names.of(server, uuid.get()), millis(owned),
				total > 0 ? 100.0 * owned / total : 0));

		final List<TickMeasurements.Row> chunks = measurements.topChunksOf(uuid.get(), DEFAULT_LIMIT);

		if (chunks.isEmpty()) {
			line(source, "  aucun chunk mesure a son nom");
		} else {
			for (final TickMeasurements.Row row : chunks) {
				line(source, String.format(Locale.ROOT, "  %-32s %s", row.label(), millis(row.averageNanos())));
			}
		}

		return 1;
	}

	/** Tick duration statistics and the recent spikes with their culprits. */
	private static int ticks(final CommandSourceStack source) {
		// A null result means no tick has been observed yet. The suffix names the config switch
		// when measuring is turned off.
		final TickMonitor.Stats stats = TickMonitor.stats();

		if (stats == null) {
			line(source, "Daltelor : aucun tick observe pour l'instant"
					+ (Daltelor.config().enabled ? "" : " (mesure desactivee dans la config)"));
			return 0;
		}

		// The window in seconds assumes 20 ticks per second: 1200 ticks print "(60 s)".
		line(source, String.format(Locale.ROOT, "Daltelor - duree des ticks sur les %d derniers (%.0f s) :",
				stats.ticks(), stats.ticks() / 20.0));
		line(source, String.format(Locale.ROOT,
				"  moyenne %.2f ms   mediane %.2f ms   p95 %.2f ms   p99 %.2f ms   max %.2f ms",
				stats.meanMillis(), stats.medianMillis(), stats.p95Millis(), stats.p99Millis(), stats.maxMillis()));

		// The threshold is read from the config when the reply is built.
		final double threshold = Daltelor.config().spikeThresholdMillis;
		final List<TickMonitor.Spike> spikes = TickMonitor.spikes();

		if (spikes.isEmpty()) {
			line(source, String.format(Locale.ROOT, "  Aucun pic au-dela de %.0f ms", threshold));
			return 1;
		}

		line(source, String.format(Locale.ROOT, "  Pics au-dela de %.0f ms, du plus recent :", threshold));

		for (final TickMonitor.Spike spike : spikes) {
			line(source, String.format(Locale.ROOT, "    tick %-9d %7.1f ms   il y a %s",
					spike.tick(), spike.millis(), ago(spike.whenMs())));

			// An empty culprit list gets a fixed explanation instead of an empty block under the
			// spike.
			if (spike.culprits().isEmpty()) {
				line(source, "        non explique - le pic ne s'est pas repete au tick suivant");
			} else {
				for (final String culprit : spike.culprits()) {
					line(source, "        " + culprit);
				}
			}
		}

		return 1;
	}

	/** Machine vitals: CPU, memory, GC, disk and uptime. */
	private static int health(final CommandSourceStack source) {
		final MachineHealth.Snapshot snapshot = MachineHealth.current();

		line(source, "Daltelor - machine :");

		// Fractions are shown as percentages, so a processCpu of 0.25 prints "25 %". The disk line
		// is left out entirely when `hasDisk` is false.
		if (snapshot.hasCpu()) {
			line(source, String.format(Locale.ROOT, "  CPU        processus %.0f %%   systeme %.0f %%",
					100.0 * snapshot.processCpu(), 100.0 * snapshot.systemCpu()));
		} else {
			line(source, "  CPU        indisponible sur cette JVM");
		}

		line(source, String.format(Locale.ROOT, "  Tas        %s sur %s   (%s reserves)",
				bytes(snapshot.heapUsed()), bytes(snapshot.heapMax()), bytes(snapshot.heapCommitted())));

		line(source, "  Hors tas   " + bytes(snapshot.nonHeapUsed()));

		line(source, String.format(Locale.ROOT, "  GC         %.1f /min, %.0f ms/s   -   %d collectes depuis le demarrage, %.1f ms en moyenne",
				snapshot.gcPerMinute(), snapshot.gcMillisPerSecond(), snapshot.gcCount(), snapshot.meanGcMillis()));

		if (snapshot.hasDisk()) {
			line(source, String.format(Locale.ROOT, "  Disque     %s libres sur %s",
					bytes(snapshot.diskFree()), bytes(snapshot.diskTotal())));
		}

		line(source, "  En ligne   " + uptime(snapshot.uptimeMillis()));
		return 1;
	}

	/** Class histogram of the live objects on the heap; runs a full collection. */
	private static int heap(final CommandSourceStack source, final int limit) {
		// The warning is logged before the histogram is requested because the request runs a full
		// collection. The timing then covers only the histogram call.
		Daltelor.LOGGER.warn("Histogramme du tas demande : collecte complete en cours");

		final long start = System.nanoTime();
		final List<HeapInspector.ClassRow> rows;

		try {
			rows = HeapInspector.histogram(limit);
		} catch (final UnsupportedOperationException e) {
			line(source, "Daltelor : histogramme impossible - " + e.getMessage());
			return 0;
		}

		final long millis = (System.nanoTime() - start) / 1_000_000L;

		// An empty histogram is reported as an unexpected output format and returns 0, like the
		// unsupported case.
		if (rows.isEmpty()) {
			line(source, "Daltelor : histogramme vide - format de sortie inattendu");
			return 0;
		}

		line(source, String.format(Locale.ROOT, "Daltelor - objets vivants du tas (collecte complete, %d ms) :", millis));

		for (final HeapInspector.ClassRow row : rows) {
			// Class name padded to 46 characters, then the size through `bytes` and the instance
			// count.
			line(source, String.format(Locale.ROOT, "  %-46s %10s  %12d instances",
					row.className(), bytes(row.bytes()), row.instances()));
		}

		return 1;
	}

	/** Write a heap dump and report where it went. */
	private static int heapDump(final CommandSourceStack source, final boolean liveOnly) {
		// The elapsed time is taken before Files.size, so it covers only the dump. An IOException
		// from Files.size falls into the same catch and returns 0.
		Daltelor.LOGGER.warn("Vidage du tas demande : le serveur est arrete le temps de l'ecriture");

		final long start = System.nanoTime();

		try {
			final Path file = HeapInspector.dump(liveOnly);
			final long millis = (System.nanoTime() - start) / 1_000_000L;

			line(source, String.format(Locale.ROOT, "Daltelor : tas vide dans %s (%s, %d ms)",
					file, bytes(Files.size(file)), millis));
			return 1;
		} catch (final UnsupportedOperationException | IOException e) {
			line(source, "Daltelor : vidage impossible - " + e.getMessage());
			return 0;
		}
	}

	private static int report(final CommandSourceStack source) {
		// Refuses without samples. The webhook line is added only when the result says it was
		// sent.
		if (TickSampler.measurements().sampledTicks() == 0) {
			line(source, noSampleYet());
			return 0;
		}

		final DaltelorReport.Result result = DaltelorReport.write(source.getServer());

		line(source, "Daltelor : rapport ecrit dans " + result.file());

		if (result.webhookSent()) {
			line(source, "  et publie sur le webhook Discord configure");
		}

		return 1;
	}

	/**
	 * Without a typed limit, `register` passes 5. The same limit is used for all four sections and
	 * for the player listing at the end.
	 */
	private static int debug(final CommandSourceStack source, final int limit) {
		final TickMeasurements measurements = TickSampler.measurements();

		if (measurements.sampledTicks() == 0) {
			line(source, noSampleYet());
			return 0;
		}

		// Shows how many ticks were sampled and the sampling ratio, e.g. "1 sur 20" when the
		// interval is 20.
		line(source, String.format(Locale.ROOT, "Daltelor - %d ticks mesures (1 sur %d)",
				measurements.sampledTicks(), TickSampler.samplingInterval()));

		line(source, String.format(Locale.ROOT, "  Block entities : %s sur le dernier tick (%d objets) - moyenne 60 s %s",
				millis(measurements.blockEntitySampleNanos()), measurements.blockEntitySampleObjects(),
				millis(measurements.blockEntityAverageNanos())));
		line(source, String.format(Locale.ROOT, "  Entites        : %s sur le dernier tick (%d objets) - moyenne 60 s %s",
				millis(measurements.entitySampleNanos()), measurements.entitySampleObjects(),
				millis(measurements.entityAverageNanos())));

		final BlockDetail detail = measurements.detail();
		// Reports whether the per-block detail is armed and how many positions it currently
		// tracks.
		line(source, String.format(Locale.ROOT, "  Detail par bloc : %s (%d positions suivies)",
				detail.armed() ? "arme" : "eteint", detail.positions()));

		section(source, "Types de block entity", measurements.topBlockEntityTypes(limit), true);
		section(source, "Types d'entite", measurements.topEntityTypes(limit), true);
		section(source, "Mods", measurements.topMods(limit), false);
		section(source, "Chunks", measurements.topChunks(limit), false);

		topPlayers(source, limit);

		return 1;
	}

	/** A titled listing; nothing is printed when there are no rows. */
	private static void section(final CommandSourceStack source, final String title, final List<TickMeasurements.Row> rows, final boolean withCount) {
		if (rows.isEmpty()) {
			return;
		}

		line(source, "  " + title + " (moyenne 60 s) :");

		for (final TickMeasurements.Row row : rows) {
			final String objects = withCount && row.sampleObjects() > 0
					? String.format(Locale.ROOT, " sur %d objets", row.sampleObjects())
					: "";

			line(source, String.format(Locale.ROOT, "    %-38s %s (dernier tick %s%s)",
					row.label(), millis(row.averageNanos()), millis(row.sampleNanos()), objects));
		}
	}

	/**
	 * Shared by `guarded`, `inspect`, `report` and `debug`, so all of them word the no-sample
	 * refusal the same way.
	 */
	private static String noSampleYet() {
		return "Daltelor : aucun tick mesure pour l'instant"
				+ (Daltelor.config().enabled ? "" : " (mesure desactivee dans la config)");
	}

	private static void line(final CommandSourceStack source, final String text) {
		// The supplier form builds the component lazily, and false keeps the reply from being
		// broadcast to other operators.
		source.sendSuccess(() -> Component.literal(text), false);
	}

	/**
	 * Package-private for use elsewhere in the package. 1,234,567 ns prints "1.235 ms/t".
	 */
	static String millis(final double averageNanos) {
		return String.format(Locale.ROOT, "%.3f ms/t", averageNanos / 1_000_000.0);
	}

	/**
	 * Steps are powers of 1024, and whole Ko/Mo values are rounded half up, so 1536 bytes print "2
	 * Ko" and 3,221,225,472 bytes print "3.0 Go". Negative values print "?".
	 */
	private static String bytes(final long bytes) {
		if (bytes < 0) {
			return "?";
		}

		if (bytes < 1024L * 1024L) {
			return String.format(Locale.ROOT, "%.0f Ko", bytes / 1024.0);
		}

		if (bytes < 1024L * 1024L * 1024L) {
			return String.format(Locale.ROOT, "%.0f Mo", bytes / (1024.0 * 1024.0));
		}

		return String.format(Locale.ROOT, "%.1f Go", bytes / (1024.0 * 1024.0 * 1024.0));
	}

	/**
	 * Integer division drops the seconds: 93,784,000 ms is 93,784 s, which prints "1 j 2 h 3 min".
	 * Anything under a minute prints "0 min".
	 */
	private static String uptime(final long millis) {
		final long seconds = millis / 1000;
		final long days = seconds / 86400;
		final long hours = seconds % 86400 / 3600;
		final long minutes = seconds % 3600 / 60;

		if (days > 0) {
			return days + " j " + hours + " h " + minutes + " min";
		}

		return hours > 0 ? hours + " h " + minutes + " min" : minutes + " min";
	}

	/** How long ago something happened, in words that fit one console line. */
	private static String ago(final long whenMs) {
		// Clamped at 0 when the timestamp lies in the future. 125 s prints "2 min 5 s", and 42 s
		// prints "42 s".
		final long elapsed = Math.max(0, (System.currentTimeMillis() - whenMs) / 1000);
		return elapsed < 60 ? elapsed + " s" : elapsed / 60 + " min " + elapsed % 60 + " s";
	}

	/**
	 * Shape shared by the `top` handlers, so method references and two-argument lambdas can be
	 * passed to `top` alike.
	 */
	@FunctionalInterface
	private interface Listing {

		void run(CommandSourceStack source, int limit);
	}
}
