// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (not NeoForge code): where a received payload is handled.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** The side that received a payload: its player and its game thread. */
public interface IPayloadContext {

    /** Runs {@code task} on the receiving side's game thread; the future completes when it has run. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    /** On the server, the player who sent the payload; on the client, the local player. */
    Player player();
}
