package dev.daltelor.platform;

/**
 * Points d'entree en debut et fin de tick serveur, fournis par chaque loader.
 */
public interface ServerTickHook {

    /**
     * The listener receives both the start and end of every server tick.
     */
    void register(ServerTickListener listener);
}
