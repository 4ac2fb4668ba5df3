/*
 * Checks how Names maps a player id to a name and back. An online player is found through the
 * player list and an offline one through the profile cache. The orphan id gets its own label, and
 * an id known to neither falls back to its UUID string. Looking up an unknown name gives an empty
 * Optional.
 */
package dev.daltelor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.daltelor.ownership.OwnershipProviders;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NamesTest {

    @TempDir
    Path dir;

    @Test
    void namesComeFromOnlinePlayersThenTheProfileCache() {
        MinecraftServer server = new MinecraftServer(dir, dir.resolve("world"), true);
        GameProfile alice = new GameProfile(UUID.randomUUID(), "Alice");
        GameProfile bob = new GameProfile(UUID.randomUUID(), "Bob");
        server.getPlayerList().placeNewPlayer(new ServerPlayer(server, server.overworld(), alice));
        server.getProfileCache().add(bob);
        UUID stranger = UUID.randomUUID();

        assertEquals("Alice", Names.of(server, alice.getId()));
        assertEquals("Bob", Names.of(server, bob.getId()));
        assertEquals("(orphelin)", Names.of(server, OwnershipProviders.ORPHAN));
        // The stranger is in neither the player list nor the profile cache, so the name is its
        // plain UUID string rather than an error.
        assertEquals(stranger.toString(), Names.of(server, stranger));

        assertEquals(Optional.of(alice.getId()), Names.lookup(server, "Alice"));
        assertEquals(Optional.of(bob.getId()), Names.lookup(server, "Bob"));
        assertTrue(Names.lookup(server, "Carol").isEmpty());
    }
}
