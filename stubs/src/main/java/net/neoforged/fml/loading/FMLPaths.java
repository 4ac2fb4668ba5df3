// Stand-in for FML's net.neoforged.fml.loading.FMLPaths (not NeoForge code): the game's directories.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game directory and the config directory under it; the launcher sets the game directory. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Makes {@code dir} the game directory; the other paths follow it. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
