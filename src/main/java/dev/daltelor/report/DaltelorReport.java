/*
 * Builds a plain-text cost report from the sampler's TickMeasurements, saves it under the game
 * directory and can also post it to a Discord webhook. write first renders the whole body, then
 * writes it to a timestamped file, then posts the same body. It returns the path and the webhook
 * outcome together in Result. Rendering reads each ranked section from the measurements and uses
 * one shared attributed total for percentages. It ends with OrphanScan results for costly chunks
 * far from players and for entity clusters. The webhook post blocks the caller until it answers or
 * times out.
 */
package dev.daltelor.report;

import com.google.gson.JsonObject;

import dev.daltelor.Daltelor;
import dev.daltelor.command.Names;
import dev.daltelor.measure.TickMeasurements;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.ownership.OwnershipProviders;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

/**
 * Compose et publie le rapport : cout par joueur, chunks les plus lourds, mods, types de
 * block entity et d'entite, orphelins.
 *
 * <p>Ecrit toujours dans le dossier {@code daltelor-reports} du serveur, et publie en plus
 * sur le webhook Discord quand il est configure.
 */
public final class DaltelorReport {

    /**
     * The stamp has second resolution and contains no spaces or colons, so two reports written in
     * the same second share a file name and the second overwrites the first.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    /**
     * Row cap for every ranked section and for the list of lonely chunks; OrphanScan findings are
     * not capped by it.
     */
    private static final int TOP = 10;

    /**
     * webhookSent is false when no URL is set, the post throws, or the reply is not 2xx.
     */
    public record Result(Path file, boolean webhookSent) {}

    private DaltelorReport() {}

    /**
     * The path is returned even when writing failed, because IOException is only logged; the
     * webhook is still attempted in that case.
     */
    public static Result write(MinecraftServer server) {
        String body = render(server);

        Path dir = Daltelor.platform().gameDir().resolve("daltelor-reports");
        Path file = dir.resolve("daltelor_" + LocalDateTime.now().format(STAMP) + ".txt");
        try {
            Files.createDirectories(dir);
            Files.writeString(file, body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Daltelor.LOGGER.warn("Ecriture du rapport impossible ({})", e.toString());
        }

        return new Result(file, postToDiscord(body));
    }

    private static String render(MinecraftServer server) {
        TickMeasurements measurements = TickSampler.measurements();
        StringBuilder out = new StringBuilder(4096);

        out.append("Daltelor — rapport du ")
                .append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append('\n');
        out.append("Ticks mesures : ").append(measurements.sampledTicks())
                .append(" (1 sur ").append(TickSampler.samplingInterval()).append(")\n");
        // Server-wide MSPT comes from the server's own tick history, not from Daltelor's samples,
        // and gives a reference for the measured block entity and entity figures below.
        out.append(String.format(Locale.ROOT, "MSPT serveur : %.2f ms%n", meanTickMillis(server)));
        out.append(String.format(Locale.ROOT, "Mesure par Daltelor : %s block entities + %s entites%n",
                millis(measurements.blockEntityAverageNanos()), millis(measurements.entityAverageNanos())));

        // Shared denominator for every percentage in the owner and orphan sections; when it is
        // zero or less, percentages print as 0.0 instead of dividing by zero.
        double total = measurements.totalAttributedAverageNanos();

        out.append("\n== Cout par joueur ==\n");
        List<TickMeasurements.OwnerRow> owners = measurements.topOwners(TOP);
        if (owners.isEmpty()) {
            out.append("  (rien d'attribue)\n");
        }
        for (TickMeasurements.OwnerRow row : owners) {
            // Example: an owner averaging 1,500,000 ns against a total of 6,000,000 ns prints
            // 1.500 ms/t and 25.0 %, with the name padded to 22 characters.
            out.append(String.format(Locale.ROOT, "  %-22s %-12s %5.1f %%%n",
                    Names.of(server, row.owner()), millis(row.averageNanos()),
                    total > 0.0 ? 100.0 * row.averageNanos() / total : 0.0));
        }

        appendRows(out, "Chunks les plus couteux", measurements.topChunks(TOP));
        appendRows(out, "Mods", measurements.topMods(TOP));
        appendRows(out, "Types de block entity", measurements.topBlockEntityTypes(TOP));
        appendRows(out, "Types d'entite", measurements.topEntityTypes(TOP));

        appendOrphans(out, server, measurements, total);
        return out.toString();
    }

    /**
     * Prints a titled section with one label and its average cost per row, in the order the list
     * arrives, or a placeholder line when the list is empty.
     */
    private static void appendRows(StringBuilder out, String title, List<TickMeasurements.Row> rows) {
        out.append("\n== ").append(title).append(" ==\n");
        if (rows.isEmpty()) {
            out.append("  (rien)\n");
            return;
        }
        for (TickMeasurements.Row row : rows) {
            out.append(String.format(Locale.ROOT, "  %-40s %s%n", row.label(), millis(row.averageNanos())));
        }
    }

    /**
     * The orphan section has three parts: the unowned share of the attributed cost, measured
     * chunks far from every player in their level, then OrphanScan's entity and item findings.
     */
    private static void appendOrphans(StringBuilder out, MinecraftServer server,
            TickMeasurements measurements, double total) {
        out.append("\n== Orphelins ==\n");

        double orphan = measurements.averageForOwner(OwnershipProviders.ORPHAN);
        out.append(String.format(Locale.ROOT, "  Cout sans proprietaire : %s (%.1f %% du total attribue)%n",
                millis(orphan), total > 0.0 ? 100.0 * orphan / total : 0.0));

        // Chunks qui coutent sans qu'aucun joueur ne soit a proximite.
        List<String> lonely = new ArrayList<>();
        // Each measured chunk is checked only against players in its own level; a level with no
        // players gives MAX_VALUE, so every measured chunk there is listed.
        measurements.forEachMeasuredChunk((level, chunkKey, averageNanos) -> {
            int distance = OrphanScan.chunksToNearestPlayer(level, chunkKey);
            // The test is strictly greater, so a chunk exactly LONELY_CHUNK_DISTANCE chunks from a
            // player is not listed.
            if (distance > OrphanScan.LONELY_CHUNK_DISTANCE) {
                ChunkPos pos = new ChunkPos(chunkKey);
                lonely.add(String.format(Locale.ROOT,
                        "  %s [%d, %d] : %s, aucun joueur a moins de %d chunks",
                        level.dimension().location(), pos.x, pos.z, millis(averageNanos),
                        OrphanScan.LONELY_CHUNK_DISTANCE));
            }
        });

        // Natural string order groups lines by dimension and then by the coordinate text, so the
        // cap below keeps the first TOP lines in that order, not by cost.
        lonely.sort(Comparator.naturalOrder());
        if (lonely.isEmpty()) {
            out.append("  Aucun chunk couteux loin des joueurs.\n");
        } else {
            for (int i = 0; i < Math.min(TOP, lonely.size()); i++) {
                out.append(lonely.get(i)).append('\n');
            }
        }

        // Runs a full pass over all loaded entities at report time; its findings are all printed,
        // already sorted by label.
        List<OrphanScan.Finding> findings = OrphanScan.run(server);
        if (findings.isEmpty()) {
            out.append("  Aucun amas d'entites ni pile d'items signale.\n");
        } else {
            for (OrphanScan.Finding finding : findings) {
                out.append("  ").append(finding.label()).append(" — ").append(finding.detail()).append('\n');
            }
        }
    }

    /** @return {@code true} si le webhook est configure et a repondu en 2xx. */
    private static boolean postToDiscord(String body) {
        String url = Daltelor.config().discordWebhookUrl;
        // A null or blank URL skips the network entirely and reports the webhook as not sent.
        if (url == null || url.isBlank()) {
            return false;
        }
        // Discord limite la taille d'un message : on tronque les rapports trop longs.
        String content = body.length() > 1900 ? body.substring(0, 1900) + "\n[...]" : body;

        JsonObject payload = new JsonObject();
        // The code fence keeps the padded columns aligned in Discord; Gson escapes the quotes and
        // newlines when the object is serialised.
        payload.addProperty("content", "```\n" + content + "\n```");

        try {
            // A new client is built per call; the connection gives up after 5 s and the request
            // after 10 s, which limits how long the calling thread waits.
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(payload.toString(), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // Integer division maps 200 through 299 to 2, so any 2xx status counts as delivered.
            if (response.statusCode() / 100 == 2) {
                return true;
            }
            Daltelor.LOGGER.warn("Webhook Discord refuse : HTTP {}", response.statusCode());
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees the interruption after
            // this method returns false.
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            Daltelor.LOGGER.warn("Webhook Discord injoignable ({})", e.toString());
            return false;
        }
    }

    /**
     * Averages the server's recorded tick durations in milliseconds; a null or empty array gives
     * 0.0. Example: entries of 40,000,000 and 60,000,000 ns average to 50.00 ms.
     */
    private static double meanTickMillis(MinecraftServer server) {
        long[] times = server.getTickTimesNanos();
        if (times == null || times.length == 0) {
            return 0.0;
        }
        long sum = 0L;
        for (long time : times) {
            sum += time;
        }
        return (double) sum / times.length / 1_000_000.0;
    }

    /**
     * Formats a nanosecond average as milliseconds per tick with three decimals; 250,000 ns gives
     * 0.250 ms/t.
     */
    private static String millis(double nanos) {
        return String.format(Locale.ROOT, "%.3f ms/t", nanos / 1_000_000.0);
    }
}
