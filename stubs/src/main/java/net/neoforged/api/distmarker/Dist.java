// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (not NeoForge code): which kind of game program is running.
package net.neoforged.api.distmarker;

/** The two game programs: the client (with its integrated server) and the dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
