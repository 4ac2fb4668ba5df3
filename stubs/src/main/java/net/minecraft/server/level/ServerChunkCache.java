// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache (not Mojang code): which chunks a server level holds.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {

    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Is chunk (x, z) loaded; asking never loads it. */
    public boolean hasChunk(int x, int z) {
        return level.getChunkIfLoaded(x, z) != null;
    }

    /** Chunk (x, z) if loaded, else null. */
    public LevelChunk getChunkNow(int x, int z) {
        return level.getChunkIfLoaded(x, z);
    }

    public int getLoadedChunksCount() {
        return level.loadedChunkCount();
    }
}
