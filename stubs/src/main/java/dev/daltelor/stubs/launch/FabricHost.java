// Stand-in for Fabric Loader's game start with Fabric API's hooks (not Fabric code): lists the mods,
// fires Fabric API's events where it hooks the game, calls the mod's entrypoints, then starts the game.
package dev.daltelor.stubs.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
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
        // Mods found in the mods folder are only listed by id; unlike Fabric Loader, their
        // entrypoints are never run here.
        launch.modsFolderIds("fabric.mod.json", "\"id\"\\s*:\\s*\"([^\"]+)\"").forEach(loader::addMod);

        MinecraftServer.TICK_START_LISTENERS.add(server -> ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server));
        MinecraftServer.TICK_END_LISTENERS.add(server -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
        Commands.addBuildHook((dispatcher, context, selection) ->
                CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection));
        CreativeModeTabs.CONTENTS_LISTENERS.add((key, tab, output) ->
                ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(new FabricItemGroupEntries(output)));

        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        for (var entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Launch.instantiate(entrypoint.getAsString())).onInitialize();
        }
        // No "server" entrypoints are run for a dedicated server, unlike Fabric Loader.
        if (!launch.client()) {
            ServerHost.run(ServerHost.populate(new MinecraftServer(launch.gameDir(), launch.gameDir().resolve("world"), true),
                    launch.worldFile()));
            return;
        }
        for (var entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Launch.instantiate(entrypoint.getAsString())).onInitializeClient();
        }
        // Only this mod's en_us language is loaded, where the game loads every mod's language
        // files.
        Minecraft minecraft = ClientHost.create(launch.gameDir(), List.of(metadata.get("id").getAsString()));
        minecraft.addClientTickHook(client -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client));
        minecraft.addDisconnectHook(connection ->
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, minecraft));
        minecraft.gui.layers().add((graphics, deltaTracker) ->
                HudRenderCallback.EVENT.invoker().onHudRender(graphics, deltaTracker));
        minecraft.levelRenderer.addAfterTranslucentHook((poseStack, camera) ->
                WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext(poseStack, camera)));
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        // Fired only for the player skin renderers, each as EntityType.PLAYER; Fabric API fires it
        // for every living entity renderer with that entity's type.
        for (var renderer : dispatcher.getSkinMap().values()) {
            LivingEntityRenderer<?, ?> living = (LivingEntityRenderer<?, ?>) renderer;
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(EntityType.PLAYER, living,
                    LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper.of(living),
                    new EntityRendererProvider.Context(dispatcher, minecraft.getItemRenderer()));
        }
        ClientHost.run(minecraft, launch.gameDir(), launch.worldFile());
    }
}
