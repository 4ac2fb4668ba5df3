/*
 * Answers the common platform questions for NeoForge from FML: ModList for loaded mods, FMLPaths
 * for the config and game folders.
 */
package dev.daltelor.neoforge;

import dev.daltelor.platform.PlatformInfo;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/** Informations de la loader NeoForge, lues sur FML. */
public final class NeoForgePlatformInfo implements PlatformInfo {

    @Override
    public String loaderName() {
        return "NeoForge";
    }

    @Override
    public Path configDir() {
        // Daltelor.init reads this folder to load daltelor.json.
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Path gameDir() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
