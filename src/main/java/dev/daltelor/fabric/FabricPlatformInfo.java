/*
 * Answers the common code's platform questions for Fabric by handing each one to the FabricLoader
 * singleton; Daltelor.init reads configDir from whichever PlatformInfo ServiceLoader finds, to
 * load daltelor.json.
 */
package dev.daltelor.fabric;

import dev.daltelor.platform.PlatformInfo;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Informations de la loader Fabric, lues sur {@link FabricLoader}. */
public final class FabricPlatformInfo implements PlatformInfo {

    @Override
    public String loaderName() {
        // Shown at the end of the startup log line in Daltelor.init.
        return "Fabric";
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public Path gameDir() {
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}
