// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel (not Mojang code): the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final Level serverLevel;

    public ClientLevel(ClientPacketListener connection, Level serverLevel) {
        super(serverLevel.dimension(), true);
        this.connection = connection;
        this.serverLevel = serverLevel;
    }

    /**
     * Chunks, entities and players come straight from the server level, not from a client copy
     * filled by packets.
     */
    @Override
    public LevelChunk getChunk(int x, int z) {
        return serverLevel.getChunk(x, z);
    }

    @Override
    public LevelChunk getChunkIfLoaded(int x, int z) {
        return serverLevel.getChunkIfLoaded(x, z);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return serverLevel.getEntity(uuid);
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return serverLevel.getEntities(except, box, filter);
    }

    @Override
    public List<? extends Player> players() {
        return serverLevel.players();
    }
}
