package dev.daltelor;

import dev.daltelor.command.DaltelorCommand;
import dev.daltelor.config.DaltelorConfig;
import dev.daltelor.goggles.GogglesService;
import dev.daltelor.health.MachineHealth;
import dev.daltelor.health.TickMonitor;
import dev.daltelor.hud.HudBroadcaster;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.platform.ClaimIntegrations;
import dev.daltelor.platform.CommandRegistrar;
import dev.daltelor.platform.NetworkChannel;
import dev.daltelor.platform.PlatformInfo;
import dev.daltelor.platform.ServerTickHook;
import dev.daltelor.platform.ServerTickListener;
import dev.daltelor.tablet.TabletService;

import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Initialisation commune : chaque loader appelle {@link #init()} depuis son point d'entree, apres
 * avoir inscrit ses items. Les services propres a la loader sont trouves par
 * {@link ServiceLoader} (fichiers {@code META-INF/services} de chaque loader).
 */
public final class Daltelor {

    public static final Logger LOGGER = LoggerFactory.getLogger("Daltelor");

    private static PlatformInfo platform;

    /** Defaults until init loads daltelor.json, so callers never see null. */
    private static DaltelorConfig config = new DaltelorConfig();

    private Daltelor() {
    }

    public static void init() {
        // The platform is looked up first because the config directory comes from it.
        platform = service(PlatformInfo.class);
        // Loaded before TickSampler.configure, which reads it; until this line config() returns
        // the defaults.
        config = DaltelorConfig.load(platform.configDir());
        TickSampler.configure(config);

        service(CommandRegistrar.class).register(DaltelorCommand::register);
        service(ServerTickHook.class).register(new ServerTickListener() {
            @Override
            public void onStartTick(MinecraftServer server) {
                TickMonitor.onStartTick();
                TickSampler.startTick();
            }

            @Override
            public void onEndTick(MinecraftServer server) {
                // Sampling closes first so the monitor reads a finished sample for its spike culprits.
                TickSampler.endTick();
                TickMonitor.onEndTick();
                MachineHealth.onEndTick();
                HudBroadcaster.onEndTick(server);
            }
        });

        // One channel instance serves both the request handler and the three services bound below.
        NetworkChannel channel = service(NetworkChannel.class);
        channel.register(new NetworkChannel.ServerHandler() {
            @Override
            public void onGogglesRequest(ServerPlayer player, boolean blockMode) {
                GogglesService.onRequest(player, blockMode);
            }

            @Override
            public void onTabletRequest(ServerPlayer player) {
                TabletService.onRequest(player);
            }
        });
        HudBroadcaster.bind(channel);
        GogglesService.bind(channel);
        TabletService.bind(channel);

        // Registers claim integrations, after commands, tick hooks and networking are set up.
        service(ClaimIntegrations.class).registerAvailable();
        LOGGER.info("Daltelor pret sur {}", platform.loaderName());
    }

    /**
     * Null until init() has run.
     */
    public static PlatformInfo platform() {
        return platform;
    }

    public static DaltelorConfig config() {
        return config;
    }

    /** The one implementation the current loader declares in META-INF/services. */
    private static <T> T service(Class<T> type) {
        // The mod's own class loader is used so the loader's META-INF/services files are found. If
        // several implementations are present, the first found wins. If none is present, init
        // stops at once with IllegalStateException instead of failing later on a null service.
        return ServiceLoader.load(type, Daltelor.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("Aucune implementation de " + type.getName()));
    }
}
