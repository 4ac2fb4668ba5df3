// Stand-in for Minecraft 1.21.1's net.minecraft.client.server.IntegratedServer (not Mojang code): the server inside a single-player client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** The server a single-player client runs in the same process, on its own thread. */
public class IntegratedServer extends MinecraftServer {
    /**
     * @param gameDirectory the client's game folder (where the server keeps its files)
     * @param worldDirectory the world folder
     */
    public IntegratedServer(Path gameDirectory, Path worldDirectory) {
        super(gameDirectory, worldDirectory, false);
    }
}
