// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (not NeoForge code): which kind of game program is running.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
