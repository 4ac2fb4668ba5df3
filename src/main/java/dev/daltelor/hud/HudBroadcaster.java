package dev.daltelor.hud;

import dev.daltelor.Daltelor;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.platform.NetworkChannel;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Pushes the live HUD to every player, every {@value #PERIOD_TICKS} ticks.
 *
 * <p>Each player gets, from the one shared measurement window, their own
 * share (per-mille) and the server's mean tick cost.</p>
 */
public final class HudBroadcaster {

    /** Ticks between two updates. */
    private static final int PERIOD_TICKS = 40;

    private static NetworkChannel channel;
    private static int countdown = PERIOD_TICKS;

    private HudBroadcaster() {
    }

    public static void bind(NetworkChannel network) {
        channel = network;
    }

    public static void onEndTick(MinecraftServer server) {
        // Pre-decrement means the first push comes PERIOD_TICKS ticks after start, and unbound
        // channels skip the countdown entirely.
        if (channel == null || --countdown > 0) return;
        // The countdown resets before the config check, so turning the HUD off still keeps the
        // 40-tick rhythm.
        countdown = PERIOD_TICKS;

        if (!Daltelor.config().enabled) return;

        TickMeasurements measurements = TickSampler.measurements();

        // Nothing sampled yet: there are no figures to show.
        if (measurements.sampledTicks() == 0) return;

        double total = measurements.totalAttributedAverageNanos();
        long mspt = meanTickNanos(server);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            double own = measurements.averageForOwner(player.getUUID());
            // Per-mille of the attributed total, e.g. own 2 ms of total 8 ms gives 250; zero total
            // gives 0 rather than dividing by zero.
            int permil = total > 0 ? (int) Math.round(1000 * own / total) : 0;

            // The average is truncated to whole nanoseconds for the payload.
            channel.sendHud(player, new DaltelorPayloads.HudUpdate((long) own, permil, mspt));
        }

        // Shared ranking: built once for the whole server, sent to every player.
        TabRanking.broadcast(server);
    }

    /** Mean tick cost over the server's own rolling window. */
    private static long meanTickNanos(MinecraftServer server) {
        long[] times = server.getTickTimesNanos();
        if (times == null || times.length == 0) return 0;

        long sum = 0;
        for (long t : times) sum += t;
        // Integer division: the mean rounds down to the nearest nanosecond.
        return sum / times.length;
    }
}
