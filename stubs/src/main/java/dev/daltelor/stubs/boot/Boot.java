// Stand-in for the start of the Fabric and NeoForge launchers (not their code): sets up the launch
// class loader and sponge-mixin with the mod's mixin configs, then runs the host class inside it.
package dev.daltelor.stubs.boot;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Boot {

    private Boot() {
    }

    /**
     * {@code Boot fabric|neoforge [--client] <world file> <game dir>}: the mixin configs come from the
     * mod's metadata on the class path, then the loader's host runs.
     */
    public static void main(String[] args) throws Exception {
        boolean fabric = args[0].equals("fabric");
        List<String> configs = new ArrayList<>();
        if (fabric) {
            JsonParser.parseString(metadata("fabric.mod.json")).getAsJsonObject().getAsJsonArray("mixins")
                    .forEach(config -> configs.add(config.getAsString()));
        } else {
            Matcher config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(metadata("META-INF/neoforge.mods.toml"));
            while (config.find()) {
                configs.add(config.group(1));
            }
        }
        launch(configs, "dev.daltelor.stubs.launch." + (fabric ? "FabricHost" : "NeoForgeHost"),
                Arrays.copyOfRange(args, 1, args.length));
    }

    private static String metadata(String name) throws IOException {
        try (InputStream in = Boot.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " not found: is the mod jar on the class path?");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs {@code hostClass.main(args)} with the game, the loader stand-ins and the mod mixed in. */
    public static void launch(List<String> mixinConfigs, String hostClass, String[] args) throws Exception {
        LaunchClassLoader loader = new LaunchClassLoader(Boot.class.getClassLoader());
        StubMixinService.loader = loader;
        MixinBootstrap.init();
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        // As the real loaders do: the environment walks INIT then DEFAULT before the game loads.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(hostClass, true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
