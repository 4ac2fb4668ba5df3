package dev.daltelor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import dev.daltelor.Daltelor;
import dev.daltelor.net.GogglesSettings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Réglages de Daltelor, chargés depuis {@code daltelor.json} dans le dossier de config. */
public final class DaltelorConfig {
    /** Nom du fichier dans le dossier de config. */
    public static final String FILE_NAME = "daltelor.json";

    /**
     * Pretty printing keeps the default file written on first start readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Floor for {@link #spikeThresholdMillis}: 50 ms is one full tick at 20 tps. */
    private static final double MIN_SPIKE_THRESHOLD_MILLIS = 50.0;

    /** Coupe-circuit global : vrai par défaut, mettre à faux stoppe toute la mesure. */
    public boolean enabled = true;

    /** Un tick sur N est mesuré (au moins 1). */
    public int samplingInterval = 20;

    /** Webhook Discord optionnel (vide = désactivé). */
    public String discordWebhookUrl = "";

    // --- /daltelor hud -----------------------------------------------------------------

    /** Threshold below which the HUD doesn't draw a value. */
    public double hudThresholdMillis = 0.5;

    /** Threshold above which the HUD colors a value in warning. */
    public double hudWarnMillis = 2.0;

    /** Threshold above which the HUD colors a value in danger. */
    public double hudDangerMillis = 5.0;

    /** Screen corner the HUD anchors to. */
    public String hudAnchor = "TOP_LEFT";

    // --- Goggles ------------------------------------------------------------------------

    /** Resolution of the block-by-block mode, in µs per tick : under this threshold a block isn't sent. */
    public int gogglesBlockMinMicros = GogglesSettings.DEFAULT_MIN_BLOCK_MICROS;

    // --- Ranking of the tab (/list) -----------------------------------------------------

    /** Enables the ranking shown in the tab list. True by default. */
    public boolean tabRanking = true;

    // --- Tick spikes --------------------------------------------------------

    /**
     * Duration threshold (in ms) beyond which a tick counts as a "spike". 100 ms by default,
     * never below {@link #MIN_SPIKE_THRESHOLD_MILLIS}.
     */
    public double spikeThresholdMillis = 100.0;

    /** Charge la config de {@code configDir}, la crée si absente. */
    public static DaltelorConfig load(Path configDir) {
        // Gson builds the object through the no-arg constructor, so any key missing from the file
        // keeps its field default.
        Path file = configDir.resolve(FILE_NAME);
        if (Files.notExists(file)) {
            DaltelorConfig config = new DaltelorConfig();
            // The defaults are returned even when this write fails, because write() only logs its
            // IOException.
            write(file, config);
            return config;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            DaltelorConfig config = GSON.fromJson(reader, DaltelorConfig.class);
            // An empty or whitespace-only file makes Gson return null instead of throwing.
            if (config == null) {
                Daltelor.LOGGER.warn("{} est vide, valeurs par defaut utilisees", file);
                return new DaltelorConfig();
            }
            // Range checks run only on parsed files, since the defaults already satisfy them.
            config.sanitise(file);
            return config;
        } catch (JsonSyntaxException e) {
            Daltelor.LOGGER.warn("{} est mal forme ({}), valeurs par defaut utilisees", file, e.getMessage());
            return new DaltelorConfig();
        } catch (IOException e) {
            Daltelor.LOGGER.warn("Lecture de {} impossible ({}), valeurs par defaut utilisees", file, e.toString());
            return new DaltelorConfig();
        }
    }

    /** Ramène dans leur plage les valeurs que Gson a acceptées mais qui n'ont pas de sens. */
    private void sanitise(Path file) {
        // Zero or a negative value would leave nothing to sample.
        if (samplingInterval < 1) {
            Daltelor.LOGGER.warn("samplingInterval={} dans {} : ramene a 1 (tous les ticks mesures)",
                    samplingInterval, file);
            samplingInterval = 1;
        }
        // A threshold under one full tick would flag every ordinary tick as a spike.
        if (spikeThresholdMillis < MIN_SPIKE_THRESHOLD_MILLIS) {
            Daltelor.LOGGER.warn("spikeThresholdMillis={} dans {} : ramene a {}",
                    spikeThresholdMillis, file, MIN_SPIKE_THRESHOLD_MILLIS);
            spikeThresholdMillis = MIN_SPIKE_THRESHOLD_MILLIS;
        }
    }

    private static void write(Path file, DaltelorConfig config) {
        try {
            // The config directory may not exist yet on first start.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
            Daltelor.LOGGER.info("Config par defaut ecrite dans {}", file);
        } catch (IOException e) {
            Daltelor.LOGGER.warn("Ecriture de {} impossible ({}), valeurs par defaut en memoire", file, e.toString());
        }
    }
}
