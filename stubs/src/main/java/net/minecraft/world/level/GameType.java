// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.GameType (not Mojang code): the game modes.
package net.minecraft.world.level;

/**
 * There are no getters, unlike Minecraft, which exposes id and name.
 */
public enum GameType {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
