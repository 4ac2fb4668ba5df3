// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache (not Mojang code): which chunks a server level holds.
package net.minecraft.server.level;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public boolean hasChunk(int x, int z) {
        return level.getChunkIfLoaded(x, z) != null;
    }

    public int getLoadedChunksCount() {
        return level.loadedChunkCount();
    }
}
