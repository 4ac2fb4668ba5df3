package dev.daltelor.hud;

import dev.daltelor.Daltelor;
import dev.daltelor.command.Names;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The per-player ranking shown in the tab list footer.
 *
 * <p>The payload is the same for everyone: top five owners, their share and the
 * ms. It is built once per refresh and sent to every player, and only when it
 * changed since the last push.</p>
 */
public final class TabRanking {

    /** Number of lines shown in the footer. */
    private static final int LINES = 5;

    /** Last footer actually sent - to avoid re-sending an identical packet. */
    private static String lastSent = "";

    private TabRanking() {
    }

    /** Called once per HUD update. */
    static void broadcast(MinecraftServer server) {
        if (!Daltelor.config().tabRanking) return;

        MutableComponent footer = footerFor(server);
        // With no row above the threshold nothing is sent, and the last footer stays on clients.
        if (footer == null) return;

        // The rendered text is the change key, so a style-only change does not trigger a resend.
        String key = footer.getString();
        // Starting from the empty string, the first non-null footer is always sent.
        if (key.equals(lastSent)) return; // nothing new: no packet
        lastSent = key;

        ClientboundTabListPacket packet = new ClientboundTabListPacket(Component.empty(), footer);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.connection.send(packet);
        }
    }

    /**
     * Builds the footer: one line per owner, from most loaded down. {@code null}
     * when nobody stayed above the threshold.
     */
    public static MutableComponent footerFor(MinecraftServer server) {
        TickMeasurements measurements = TickSampler.measurements();
        double total = measurements.totalAttributedAverageNanos();

        // Owners under the threshold are skipped afterwards, so fewer than LINES rows may be
        // shown.
        var rows = measurements.topOwners(LINES);

        MutableComponent footer = Component.literal("Daltelor — cout par joueur")
                .withStyle(ChatFormatting.GRAY);

        int shown = 0;
        for (TickMeasurements.OwnerRow row : rows) {
            double ms = row.averageNanos() / 1_000_000d;

            // Below the HUD threshold, it stays out of the ranking.
            if (ms < Daltelor.config().hudThresholdMillis) continue;

            String share = total > 0
                    ? String.format(Locale.FRANCE, " (%.0f %%)", 100 * row.averageNanos() / total)
                    : "";

            // Numbering uses shown, not the row index, so skipped rows leave no gap.
            footer.append(Component.literal("\n" + (shown + 1) + ". ")
                            .withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(Names.of(server, row.owner()))
                            .withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(String.format(Locale.FRANCE, "  %.1f ms/t", ms))
                            .withStyle(colourOf(ms)))
                    .append(Component.literal(share).withStyle(ChatFormatting.GRAY));
            shown++;
        }

        return shown == 0 ? null : footer;
    }

    private static ChatFormatting colourOf(double millis) {
        // Danger is checked first so it wins when both thresholds are met.
        if (millis >= Daltelor.config().hudDangerMillis) return ChatFormatting.RED;
        if (millis >= Daltelor.config().hudWarnMillis) return ChatFormatting.GOLD;
        return ChatFormatting.GREEN;
    }
}
