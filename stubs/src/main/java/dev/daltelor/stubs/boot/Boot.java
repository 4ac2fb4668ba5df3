// Stand-in for the start of the Fabric and NeoForge launchers (not their code): sets up the launch
// class loader and sponge-mixin with the mod's mixin configs, then runs the host class inside it.
package dev.daltelor.stubs.boot;

import java.lang.reflect.Method;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Boot {

    private Boot() {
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
