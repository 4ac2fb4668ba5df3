/*
 * Drives TickMeasurements by hand, one sample at a time. Each sample opens with beginSample, may
 * add a hopper in a chunk ALICE claims and a zombie in the unclaimed chunk [0, 0], and closes with
 * endSample(0.5). The first test checks how one sample is filed under type, mod, chunk and owner.
 * The second checks how the rolling averages move when a type is present or absent, and that an
 * entry which falls below one nanosecond is dropped from every table.
 */
package dev.daltelor.measure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daltelor.ownership.ChunkOwnership;
import dev.daltelor.ownership.OwnershipProviders;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TickMeasurementsTest {

    private static final long CLAIMED = ChunkPos.asLong(3, -2);
    private static final long WILD = ChunkPos.asLong(0, 0);
    private static final UUID ALICE = UUID.nameUUIDFromBytes("alice".getBytes());

    @TempDir
    Path dir;

    private ServerLevel level;
    private final TickMeasurements measurements = new TickMeasurements();

    @BeforeEach
    void world() {
        // Each test gets a new server in its own temp dir before CLAIMED goes to ALICE. WILD stays
        // unclaimed, so time spent there is charged to ORPHAN.
        level = new MinecraftServer(dir, dir.resolve("world"), true).overworld();
        ChunkOwnership.get(level).claimIfUnowned(CLAIMED, ALICE);
    }

    private void sample(long hopperNanos, long zombieNanos) {
        measurements.beginSample();
        // A zero duration adds nothing, which lets a sample leave a type out so that its average
        // only decays.
        if (hopperNanos > 0) {
            measurements.addBlockEntity(BlockEntityType.HOPPER, level, CLAIMED, hopperNanos);
        }
        if (zombieNanos > 0) {
            measurements.addEntity(EntityType.ZOMBIE, level, WILD, zombieNanos);
        }
        measurements.endSample(0.5);
    }

    @Test
    void oneSampleIsFiledByTypeModChunkAndOwner() {
        // Starting from empty averages, a weight of 0.5 gives half of each reading: hopper 500,
        // zombie 1500. Both are minecraft types, so the mod's average is 2000, and the zombie's
        // chunk [0, 0] ranks above the hopper's.
        sample(1_000, 3_000);

        assertEquals(1, measurements.sampledTicks());
        var hopper = measurements.topBlockEntityTypes(10).get(0);
        assertEquals("minecraft:hopper", hopper.label());
        assertEquals(500.0, hopper.averageNanos());
        assertEquals(1, hopper.sampleObjects());
        assertEquals("minecraft:zombie", measurements.topEntityTypes(10).get(0).label());
        assertEquals(2_000.0, measurements.topMods(10).get(0).averageNanos());
        assertEquals("minecraft:overworld [0, 0]", measurements.topChunks(1).get(0).label());
        // ALICE is charged only for the hopper in her claim; the zombie in the unclaimed chunk
        // falls to ORPHAN.
        assertEquals(500.0, measurements.averageForOwner(ALICE));
        assertEquals(1_500.0, measurements.averageForOwner(OwnershipProviders.ORPHAN));
        assertEquals(2_000.0, measurements.totalAttributedAverageNanos());
        assertEquals("minecraft:overworld [3, -2]", measurements.topChunksOf(ALICE, 10).get(0).label());
    }

    @Test
    void averagesRollAndAbsentEntriesArePrunedOnceUnderOneNanosecond() {
        sample(1_000, 3_000);
        sample(1_000, 0);
        // Present: 500 + 0.5 * (1000 - 500); absent: only decays, its last sample shows 0.
        assertEquals(750.0, measurements.topBlockEntityTypes(10).get(0).averageNanos());
        var zombie = measurements.topEntityTypes(10).get(0);
        assertEquals(750.0, zombie.averageNanos());
        assertEquals(0, zombie.sampleNanos());

        for (int i = 0; i < 10; i++) {
            sample(1, 0);
        }
        // 750 halves ten times to 0.73 ns: gone, while the 1 ns hopper stays though tiny.
        assertTrue(measurements.topEntityTypes(10).isEmpty());
        // Once the zombie is pruned, no entry is left for the orphan, so its average reads exactly
        // 0.
        assertTrue(measurements.averageForOwner(OwnershipProviders.ORPHAN) == 0.0);
        assertEquals(1, measurements.topBlockEntityTypes(10).size());
        // Only the claimed hopper's chunk remains in the chunk table.
        assertEquals(1, measurements.topChunks(10).size());
    }
}
