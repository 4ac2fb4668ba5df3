/*
 * Registers three ownership providers: one throws, one answers null, and one names FROM_PROVIDER
 * for a single chunk. It then checks OwnershipProviders.resolve. A provider's non-null answer wins
 * even though an earlier provider threw and the chunk is also claimed. A chunk no provider answers
 * for falls back to its ChunkOwnership claim, and an unclaimed chunk resolves to ORPHAN.
 */
package dev.daltelor.ownership;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OwnershipProvidersTest {

    private static final UUID CLAIMER = UUID.randomUUID();
    private static final UUID FROM_PROVIDER = UUID.randomUUID();

    @TempDir
    Path dir;

    /**
     * Adapts a lambda to DaltelorOwnershipProvider so that each provider in the test takes one
     * line.
     */
    private static void register(String id, BiFunction<ServerLevel, Long, UUID> answer) {
        OwnershipProviders.register(new DaltelorOwnershipProvider() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public UUID owner(ServerLevel level, long chunkKey) {
                return answer.apply(level, chunkKey);
            }
        });
    }

    @Test
    void providersAnswerInOrderPastFailuresThenTheClaimThenTheOrphan() {
        ServerLevel level = new MinecraftServer(dir, dir.resolve("world"), true).overworld();
        long known = ChunkPos.asLong(1, 1);
        long claimed = ChunkPos.asLong(2, 2);
        ChunkOwnership.get(level).claimIfUnowned(claimed, CLAIMER);
        // known is claimed as well, so getting FROM_PROVIDER back for it shows that providers are
        // asked before the claim.
        ChunkOwnership.get(level).claimIfUnowned(known, CLAIMER);

        register("broken", (l, chunk) -> {
            throw new IllegalStateException("down");
        });
        register("silent", (l, chunk) -> null);
        register("claims", (l, chunk) -> chunk == known ? FROM_PROVIDER : null);

        assertEquals(FROM_PROVIDER, OwnershipProviders.resolve(level, known));
        assertEquals(CLAIMER, OwnershipProviders.resolve(level, claimed));
        assertEquals(OwnershipProviders.ORPHAN, OwnershipProviders.resolve(level, ChunkPos.asLong(3, 3)));
        // All three registrations are still listed after "broken" has thrown during the resolves
        // above.
        assertEquals(3, OwnershipProviders.registered().size());
    }
}
