// Stand-in for Minecraft 1.21.1's net.minecraft.client.server.IntegratedServer (not Mojang code): the server inside a single-player client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDirectory, Path worldDirectory) {
        super(gameDirectory, worldDirectory, false);
    }
}
