/*
 * Plays one long console session per loader on the sample world, against a prepared config, a fake
 * claim mod jar and a local HTTP endpoint standing in for the webhook. Every test then searches
 * the captured output, or the files the session left, for its own command's lines. PER_CLASS lets
 * the non-static @BeforeAll fill game and out once for all tests of a subclass.
 */
package dev.daltelor.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** One console session on the sample world, per loader; each test reads one job's part of it. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class ServerJobs {

    private final String loader;
    private Path game;
    private String out;
    /**
     * StringBuffer, because the HTTP handler appends from the server's own thread while the test
     * reads it afterwards.
     */
    private final StringBuffer webhookBody = new StringBuffer();

    ServerJobs(String loader) {
        this.loader = loader;
    }

    @BeforeAll
    void playSession() throws Exception {
        game = Files.createTempDirectory("daltelor-" + loader);
        // Port 0 asks for a free port. The real port is read back into the config URL below.
        HttpServer discord = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        discord.createContext("/hook", exchange -> {
            webhookBody.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 204 with length -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        discord.start();
        Files.createDirectories(game.resolve("config"));
        // hudThresholdMillis is tiny, so every player counts for the HUD. spikeThresholdMillis 10
        // is out of range, and configValuesOutOfRangeAreBroughtBack expects it logged and raised
        // to 50.
        Files.writeString(game.resolve("config/daltelor.json"), "{\"discordWebhookUrl\": \"http://127.0.0.1:"
                + discord.getAddress().getPort() + "/hook\", \"hudThresholdMillis\": 0.001, \"spikeThresholdMillis\": 10}");
        // A claim mod beside ours, known to the loader by its metadata only.
        Files.createDirectories(game.resolve("mods"));
        // The jar carries both loaders' metadata files with the same id, so each loader lists the
        // mod.
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(game.resolve("mods/ftbchunks.jar")))) {
            jar.putNextEntry(new ZipEntry("fabric.mod.json"));
            jar.write("{\"id\": \"ftbchunks\"}".getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new ZipEntry("META-INF/neoforge.mods.toml"));
            jar.write("[[mods]]\nmodId = \"ftbchunks\"\n".getBytes(StandardCharsets.UTF_8));
        }
        try {
            // The first top chunks runs before any sample and must print that no tick was
            // measured. The 3.5 s pause lets samples be taken before the listings. top types 0
            // must be refused, and Zed must be unknown. The two heapdump commands are 1.1 s apart,
            // and two dump files are expected.
            out = ServerSession.run(loader, ServerSession.ROOT.resolve("stubs/worlds/sample.txt"), game,
                    "daltelor top chunks", "sleep:3500",
                    "daltelor top players", "daltelor top chunks", "daltelor top chunks 1", "daltelor top mods",
                    "daltelor top types", "daltelor top blocks", "daltelor top types 0",
                    "daltelor inspect Alice", "daltelor inspect Zed",
                    "daltelor detail", "daltelor detail 5", "daltelor detail off",
                    "daltelor ticks", "daltelor health", "daltelor heap 3", "daltelor heapdump", "sleep:1100", "daltelor heapdump all",
                    "daltelor report", "daltelor debug 2", "sleep:2500");
        } finally {
            // The endpoint is stopped even when the session fails.
            discord.stop(0);
        }
    }

    /**
     * MULTILINE makes ^ match at each line start. Matches are counted without overlap over the
     * whole output.
     */
    private int count(String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(out);
        int n = 0;
        while (matcher.find()) {
            n++;
        }
        return n;
    }

    private void has(String regex) {
        assertTrue(count(regex) > 0, () -> "no line matching " + regex + " in:\n" + out);
    }

    @Test
    void theModLoadsWithItsCommandsTicksPayloadsAndClaimModLog() {
        has("Daltelor charge sur " + (loader.equals("fabric") ? "Fabric" : "NeoForge"));
        has("Mod de claim detecte \\(ftbchunks\\) mais non branche");
        has("^\\[to Alice\\] daltelor:hud HudUpdate");
    }

    @Test
    void configValuesOutOfRangeAreBroughtBack() {
        has("spikeThresholdMillis=10.0 dans .*daltelor.json : ramene a 50.0");
    }

    @Test
    void samplingFilesCostByTypeModChunkAndOwner() {
        has("^ {4}minecraft:zombie +\\d+\\.\\d{3} ms/t \\(dernier tick [1-9]\\.\\d+ ms/t sur 70 objets\\)");
        has("^ {4}minecraft:hopper .* sur 5 objets\\)");
        has("^ {4}minecraft +\\d");
        has("^ {4}othermod +\\d+\\.\\d{3} ms/t");
        has("^ {4}minecraft:overworld \\[3, 3\\] ");
        has("^  Alice +\\d+\\.\\d{3} ms/t");
    }

    @Test
    void topListingsAnswerWithAndWithoutLimit() {
        has("^Daltelor : aucun tick mesure pour l'instant");
        // "top chunks 1" lists one chunk, the costliest: the zombie crowd's.
        Matcher limited = Pattern.compile("Chunks \\(moyenne 60 s\\) :\n(.*\n)(?!    minecraft:)").matcher(out);
        assertTrue(limited.find() && limited.group(1).contains("[3, 3]"), out);
        has("Number too small: 0 \\(lowest allowed 1\\)");
    }

    @Test
    void inspectShowsAKnownPlayersChunksAndRefusesAnUnknownOne() {
        has("^Daltelor - Alice : \\d+\\.\\d{3} ms/t \\(\\d+\\.\\d % du cout attribue\\)\n  minecraft:overworld \\[0, 0\\]");
        has("^Daltelor : joueur inconnu \\(Zed\\)");
    }

    @Test
    void detailArmsForDefaultOrGivenSecondsAndDisarms() {
        has("^Daltelor : detail par bloc arme 30 s sur minecraft:overworld");
        has("^Daltelor : detail par bloc arme 5 s sur");
        has("^Daltelor : detail par bloc desarme");
    }

    @Test
    void ticksShowTheWindowStatistics() {
        has("^  moyenne \\d+\\.\\d\\d ms   mediane \\d+\\.\\d\\d ms   p95 .*max \\d+\\.\\d\\d ms");
    }

    @Test
    void healthHeapAndDumpsReport() throws Exception {
        has("^Daltelor - machine :\n  CPU ");
        has("^Daltelor - objets vivants du tas \\(collecte complete, \\d+ ms\\) :\n  \\S+ .*instances\n.*\n.*instances\n[^ ]");
        // Both dump commands must log a dump, and the directory must then hold exactly two files.
        assertEquals(2, count("^Daltelor : tas vide dans daltelor-dumps/heap-.*\\.hprof"));
        try (var dumps = Files.list(game.resolve("daltelor-dumps"))) {
            assertEquals(2, dumps.count());
        }
    }

    @Test
    void reportIsWrittenAndPublishedOnTheWebhook() throws Exception {
        has("et publie sur le webhook Discord configure");
        try (var reports = Files.list(game.resolve("daltelor-reports"))) {
            String report = Files.readString(reports.findFirst().orElseThrow());
            assertTrue(report.contains("Alice"), report);
        }
        // The body must start as JSON whose content opens with a code fence.
        assertTrue(webhookBody.toString().startsWith("{\"content\":\"```"), webhookBody.toString());
    }

    @Test
    void debugShowsTheSamplerState() {
        has("^Daltelor - \\d+ ticks mesures \\(1 sur 20\\)");
    }

    @Test
    void hudGoesToEachPlayerEveryFortyTicksAndTheFooterWhenItChanges() {
        Matcher stopped = Pattern.compile("Server stopped after (\\d+) ticks").matcher(out);
        assertTrue(stopped.find(), out);
        // Integer division: a session stopped after 2010 ticks expects 50 HUD pushes to each
        // player, each with an mspt starting with a nonzero digit.
        int pushes = Integer.parseInt(stopped.group(1)) / 40;
        for (String player : List.of("Alice", "Bob", "Carol")) {
            assertEquals(pushes, count("^\\[to " + player + "\\] daltelor:hud HudUpdate\\[ownNanos=\\d+, sharePermil=\\d+, msptNanos=[1-9]"));
        }
        int footers = count("^\\[to Alice\\] tab-list footer: Daltelor — cout par joueur \\| 1\\. ");
        // The footer must reach Alice at least once and no more often than the HUD pushes.
        assertTrue(footers >= 1 && footers <= pushes, out);
    }
}
