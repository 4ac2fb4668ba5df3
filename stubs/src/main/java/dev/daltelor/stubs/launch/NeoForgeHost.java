// Stand-in for FML's mod loading with NeoForge's game hooks (not NeoForge code): constructs the mod's
// @Mod classes with the mod bus, posts the mod-bus events in FML's order, posts NeoForge's game-bus
// events where it hooks the game, then starts the game.
package dev.daltelor.stubs.launch;

import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeHost {

    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private NeoForgeHost() {
    }

    /** {@code [--client] <world file> <game dir>}. */
    public static void main(String[] args) throws Exception {
        Launch launch = new Launch(args);
        FMLPaths.setGameDir(launch.gameDir());
        FMLEnvironment.dist = launch.client() ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        String modIdPattern = "modId\\s*=\\s*\"([^\"]+)\"";
        String modId = Launch.first(Launch.resource("META-INF/neoforge.mods.toml"), modIdPattern);
        ModList.get().add(modId);
        // FML would also load and construct the mods of these jars; here only their ids join the
        // mod list.
        launch.modsFolderIds("META-INF/neoforge.mods.toml", modIdPattern).forEach(ModList.get()::add);

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        MinecraftServer.TICK_START_LISTENERS.add(server -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server)));
        MinecraftServer.TICK_END_LISTENERS.add(server -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server)));
        Commands.addBuildHook((dispatcher, context, selection) ->
                NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)));
        CreativeModeTabs.CONTENTS_LISTENERS.add((key, tab, output) ->
                modBus.post(new BuildCreativeModeTabContentsEvent(key, output)));

        for (String name : modClasses()) {
            Class<?> type = Class.forName(name, false, NeoForgeHost.class.getClassLoader());
            if (Arrays.asList(type.getAnnotation(Mod.class).dist()).contains(FMLEnvironment.dist)) {
                // FML also accepts constructors that take a ModContainer or a Dist along with the
                // bus; this stub needs a constructor with exactly one IEventBus parameter.
                Constructor<?> constructor = type.getConstructor(IEventBus.class);
                constructor.newInstance(modBus);
            }
        }
        // FML's order: registries (armour materials before the items made of them), then payloads.
        modBus.post(new RegisterEvent(BuiltInRegistries.ARMOR_MATERIAL));
        // FML posts a RegisterEvent for every registry; only these two are posted here.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        // No setup events such as FMLCommonSetupEvent or FMLClientSetupEvent are posted, unlike
        // FML.
        modBus.post(new RegisterPayloadHandlersEvent());
        if (!launch.client()) {
            ServerHost.run(ServerHost.populate(new MinecraftServer(launch.gameDir(), launch.gameDir().resolve("world"), true),
                    launch.worldFile()));
            return;
        }
        Minecraft minecraft = ClientHost.create(launch.gameDir(), List.of(modId));
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiLayersEvent(minecraft.gui.layers()));
        modBus.post(new EntityRenderersEvent.AddLayers(minecraft.getEntityRenderDispatcher().getSkinMap()));
        minecraft.addClientTickHook(client -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        minecraft.addDisconnectHook(connection -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()));
        minecraft.levelRenderer.addAfterTranslucentHook((poseStack, camera) -> NeoForge.EVENT_BUS.post(
                new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, camera)));
        ClientHost.run(minecraft, launch.gameDir(), launch.worldFile());
    }

    /** The classes of the mod's jar that carry @Mod, the common one before the dist-only ones. */
    private static List<String> modClasses() throws Exception {
        URL metadata = NeoForgeHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Path jar = Path.of(((JarURLConnection) metadata.openConnection()).getJarFileURL().toURI());
        List<String> found = new ArrayList<>();
        try (FileSystem files = FileSystems.newFileSystem(jar); Stream<Path> all = Files.walk(files.getPath("/"))) {
            for (Path file : (Iterable<Path>) all.filter(p -> p.toString().endsWith(".class")).sorted()::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals(MOD_ANNOTATION)) {
                            found.add(reader.getClassName().replace('/', '.'));
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        found.sort((a, b) -> Integer.compare(a.split("\\.").length, b.split("\\.").length));
        return found;
    }
}
