/*
 * Start and end of tick callbacks, registered through ServerTickHook.
 */
package dev.daltelor.platform;

import net.minecraft.server.MinecraftServer;

public interface ServerTickListener {

    void onStartTick(MinecraftServer server);

    void onEndTick(MinecraftServer server);
}
