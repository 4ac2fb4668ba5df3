/*
 * Starts a Fabric server session on a world holding a stone block and a furnace, waits 1500 ms and
 * runs daltelor ticks, then checks the output for a spike report and a tick-1 warning.
 */
package dev.daltelor.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TickSpikeIT {

    @TempDir
    Path dir;

    @Test
    void aHeavyBlockMakesSpikesWithItsChunkAsCulprit() throws Exception {
        String out = ServerSession.run("fabric", ServerSession.world(dir,
                "block minecraft:stone 0 63 0", "block minecraft:furnace 40 64 -20 130000"),
                dir.resolve("game"), "sleep:1500", "daltelor ticks");
        // The furnace at x 40, z -20 lies in chunk [40 >> 4, -20 >> 4] = [2, -2]. Its spike must
        // print as 130.000 to 199.999 ms, with three decimals.
        assertTrue(out.matches("(?s).*Pics au-dela de 100 ms, du plus recent :\n.*"
                + "\n        minecraft:overworld \\[2, -2\\] 1[3-9]\\d\\.\\d{3} ms\n.*"), out);
        assertTrue(out.contains("WARN Daltelor - Tick 1 a dure"), out);
    }
}
