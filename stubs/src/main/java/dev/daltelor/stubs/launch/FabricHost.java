// Stand-in for Fabric Loader's game start with Fabric API's hooks (not Fabric code): lists the mods,
// fires Fabric API's events where it hooks the game, calls the mod's entrypoints, then starts the game.
package dev.daltelor.stubs.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;

public final class FabricHost {

    private FabricHost() {
    }

    /** {@code [--client] <world file> <game dir>}. */
    public static void main(String[] args) throws Exception {
        Launch launch = new Launch(args);
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(launch.gameDir());
        JsonObject metadata = JsonParser.parseString(Launch.resource("fabric.mod.json")).getAsJsonObject();
        loader.addMod(metadata.get("id").getAsString());
        launch.modsFolderIds("fabric.mod.json", "\"id\"\\s*:\\s*\"([^\"]+)\"").forEach(loader::addMod);

        MinecraftServer.TICK_START_LISTENERS.add(server -> ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server));
        MinecraftServer.TICK_END_LISTENERS.add(server -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
        Commands.addBuildHook((dispatcher, context, selection) ->
                CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection));
        CreativeModeTabs.CONTENTS_LISTENERS.add((key, tab, output) ->
                ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(new FabricItemGroupEntries(output)));

        for (var entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Launch.instantiate(entrypoint.getAsString())).onInitialize();
        }
        ServerHost.run(ServerHost.create(launch.gameDir(), launch.worldFile(), true));
    }
}
