package dev.daltelor.measure;

import dev.daltelor.config.DaltelorConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Mesure le coût des {@code BlockEntity} et des entités, un tick sur {@code N}.
 *
 * <p>{@code System.nanoTime()} n'est appelé que pendant les ticks échantillonnés, pour que la mesure
 * change le moins possible ce qu'elle mesure.
 */
public final class TickSampler {

    /**
     * Nominal rate only, used to convert the interval into seconds, not the measured rate.
     */
    private static final double TICKS_PER_SECOND = 20.0;
    private static final double AVERAGE_WINDOW_SECONDS = 60.0;

    /**
     * Vrai pendant le tick échantillonné. Champ statique public, lu directement par les points d'entrée
     * de mesure à chaque {@code BlockEntity} ou entité traitée.
     */
    public static boolean samplingThisTick;

    /** Vrai quand le tick échantillonné porte aussi la fenêtre de détail de bloc. */
    public static boolean detailThisTick;

    private static final TickMeasurements MEASUREMENTS = new TickMeasurements();

    private static boolean enabled;
    private static int samplingInterval = 20;

    /** Coefficient de lissage exponentiel par échantillon, pour une fenêtre de {@link #AVERAGE_WINDOW_SECONDS}. */
    private static double alpha;

    private static long tickCounter;

    private static boolean forceNextTick;
    private static boolean forcedSample;

    private static long blockEntityEnteredAt;
    private static int blockEntityDepth;
    private static long entityEnteredAt;
    private static int entityDepth;

    private TickSampler() {
    }

    /** Applique la config. Le lissage est exprimé en secondes, pas en échantillons, pour que la fenêtre
     *  tienne quand on change l'intervalle. */
    public static void configure(DaltelorConfig config) {
        enabled = config.enabled;
        // Must be positive: startTick uses it as a modulus whenever measurement is enabled and the
        // sample is not forced.
        samplingInterval = config.samplingInterval;
        double ticksPerSample = samplingInterval;
        double secondsPerSample = ticksPerSample / TICKS_PER_SECOND;
        // Example: interval 20 gives 1 s per sample, so alpha = 1 - e^(-1/60), about 0.0165;
        // interval 40 gives about 0.0328, and the window stays at 60 s.
        alpha = 1 - Math.exp(-secondsPerSample / AVERAGE_WINDOW_SECONDS);
    }

    public static TickMeasurements measurements() {
        return MEASUREMENTS;
    }

    public static int samplingInterval() {
        return samplingInterval;
    }

    public static void startTick() {
        // Filets de sécurité par tick : si une sortie à mi-tick (exception dans un
        // BlockEntity.tick non capturée côté mod) a sauté un end d'entité ou de BE,
        // les profondeurs ne restent pas bloquées d'un tick à l'autre.
        blockEntityDepth = 0;
        entityDepth = 0;
        tickCounter++;
        // A request made while measurement is disabled is dropped rather than carried forward.
        forcedSample = forceNextTick && enabled;
        forceNextTick = false;
        boolean sampling = enabled && (forcedSample || tickCounter % samplingInterval == 0);
        // Un échantillon forcé remet le compteur à zéro : le suivant tombe un intervalle plus tard.
        if (forcedSample) {
            // Reset after the modulus test; the next regular sample comes samplingInterval ticks
            // after this one.
            tickCounter = 0;
        }
        // Short-circuit: beginSample is called only on a measured tick, so each endSample matches
        // a beginSample.
        detailThisTick = sampling && MEASUREMENTS.beginSample();
        // Set last, so the entry points see sampling only once the buffer is ready.
        samplingThisTick = sampling;
    }

    /** Demande que le tick suivant soit mesuré, sans attendre qu'il tombe sur l'intervalle. */
    public static void requestSample() {
        forceNextTick = true;
    }

    /** Vrai si le tick courant a été déclenché à la demande plutôt que par l'intervalle. */
    public static boolean lastTickWasForced() {
        return forcedSample;
    }

    public static void endTick() {
        if (!samplingThisTick) {
            return;
        }
        // Cleared before endSample so that no measurement reaches the buffer during the swap.
        samplingThisTick = false;
        detailThisTick = false;
        MEASUREMENTS.endSample(alpha);
    }

    /** Début du tick d'un {@code BlockEntity} côté serveur ; seul le niveau le plus externe est chronométré. */
    public static void blockEntityStart(BlockEntity blockEntity) {
        if (!samplingThisTick) {
            return;
        }
        // Block entities outside a ServerLevel never touch the depth; blockEntityEnd filters the
        // same way, which keeps the count balanced.
        if (!(blockEntity.getLevel() instanceof ServerLevel)) {
            return;
        }
        // A nested tick only increases the depth: its time is already included in the outer
        // measurement.
        if (blockEntityDepth++ > 0) {
            return;
        }
        blockEntityEnteredAt = System.nanoTime();
    }

    /**
     * Fin du tick d'un {@code BlockEntity} : enregistre la durée quand on ressort du niveau le plus externe.
     */
    public static void blockEntityEnd(BlockEntity blockEntity) {
        if (!samplingThisTick) {
            return;
        }
        if (!(blockEntity.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // The zero test ignores an end with no start, for example when the tick began before the
        // sampled tick, so the depth never goes negative.
        if (blockEntityDepth == 0 || --blockEntityDepth > 0) {
            return;
        }
        // This duration covers nested ticks as well, attributed to the outer type.
        long nanos = System.nanoTime() - blockEntityEnteredAt;
        BlockEntityType<?> type = blockEntity.getType();
        BlockPos pos = blockEntity.getBlockPos();
        MEASUREMENTS.addBlockEntity(type, level, ChunkPos.asLong(pos), nanos);
        if (detailThisTick) {
            MEASUREMENTS.addDetail(level, pos.asLong(), nanos);
        }
    }

    /** Début du tick d'une entité ; seul le niveau le plus externe est chronométré. */
    public static void entityStart() {
        if (!samplingThisTick) {
            return;
        }
        // There is no level filter here, unlike block entities; entityEnd takes the same count
        // without a filter either.
        if (entityDepth++ > 0) {
            return;
        }
        entityEnteredAt = System.nanoTime();
    }

    /** Fin du tick d'une entité : enregistre la durée sous son type et son chunk. */
    public static void entityEnd(ServerLevel level, Entity entity) {
        if (!samplingThisTick) {
            return;
        }
        // Same rule as for block entities: an unmatched end is ignored, and only the outermost
        // level records.
        if (entityDepth == 0 || --entityDepth > 0) {
            return;
        }
        long nanos = System.nanoTime() - entityEnteredAt;
        EntityType<?> type = entity.getType();
        // The cost goes to the chunk of the position at the end of the tick, not at its start.
        MEASUREMENTS.addEntity(type, level, entity.chunkPosition().toLong(), nanos);
        // Les joueurs restent hors du détail par position.
        if (detailThisTick && !(entity instanceof Player)) {
            MEASUREMENTS.addDetail(level, entity.blockPosition().asLong(), nanos);
        }
    }

}
