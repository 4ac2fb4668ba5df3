package dev.daltelor.net;

/**
 * Constantes de dimensionnement des payloads des Lunettes, partagées par la charge utile (bornes
 * de validation au décodage) et le serveur.
 */
public final class GogglesSettings {
    /** Chunks coûteux renvoyés au plus. */
    public static final int MAX_CHUNKS = 1024;
    /** Blocs coûteux renvoyés au plus. */
    public static final int MAX_BLOCKS = 512;
    /** Coût minimal par défaut d'un bloc, en microsecondes. */
    public static final int DEFAULT_MIN_BLOCK_MICROS = 10;
    /** Intervalle minimal entre deux requêtes des Lunettes, en millisecondes. */
    public static final long MIN_REQUEST_INTERVAL_MS = 1_000L;

    /**
     * MAX_CHUNKS and MAX_BLOCKS also cap list lengths in the response codecs, so raising them
     * changes what clients will decode.
     */
    private GogglesSettings() {}
}
