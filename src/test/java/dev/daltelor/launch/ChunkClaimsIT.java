/*
 * Runs a NeoForge server twice on the same game directory, with Alice, Bob and stone under the
 * blocks placed on each run. On the first run Alice places a hopper in chunk 0,0 and Bob a chest
 * in chunk 2,0. On the second run Bob places a furnace in Alice's chunk and a hopper in chunk 2,0.
 * The final inspections and the saved owners file show which claims were taken and kept.
 */
package dev.daltelor.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkClaimsIT {

    @TempDir
    Path dir;

    @Test
    void theFirstPlayerToPlaceATickingBlockKeepsTheChunkAcrossRestarts() throws Exception {
        Path game = dir.resolve("game");
        String players = "player Alice 0 64 0 op\nplayer Bob 40 64 0\nblock minecraft:stone 5 63 5\n"
                + "block minecraft:stone 6 63 5\nblock minecraft:stone 40 63 5\nblock minecraft:stone 41 63 5\n";
        String first = ServerSession.run("neoforge", ServerSession.world(dir, players
                + "place Alice minecraft:hopper 5 64 5\nplace Bob minecraft:chest 40 64 5"), game, "sleep:200");
        // The first run finds no config and logs where it wrote the default one, under the game
        // directory's real path.
        assertTrue(first.contains("Config par defaut ecrite dans " + game.toRealPath().resolve("config/daltelor.json")), first);

        // After the restart Bob places first in Alice's chunk; his chest did not claim chunk [2, 0].
        String second = ServerSession.run("neoforge", ServerSession.world(dir, players
                + "place Bob minecraft:furnace 6 64 5\nplace Bob minecraft:hopper 41 64 5"), game,
                "sleep:2500", "daltelor inspect Alice", "daltelor inspect Bob");
        // Alice's report must list chunk [0, 0] right before Bob's header. Bob's must list only
        // [2, 0], with no further chunk line after it.
        assertTrue(second.contains("Daltelor - Alice : ") && second.matches(
                "(?s).*Alice : [^\n]*\n  minecraft:overworld \\[0, 0\\] [^\n]*\nDaltelor - Bob : [^\n]*\n"
                + "  minecraft:overworld \\[2, 0\\] [^\n]*\n(?!  minecraft).*"), second);
        assertTrue(Files.exists(game.resolve("world/data/daltelor_chunk_owners.dat")));
    }
}
