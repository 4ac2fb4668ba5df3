package dev.daltelor.platform;

import java.nio.file.Path;

/** Informations de la loader courante, du point de vue de la base commune. */
public interface PlatformInfo {

    /** Nom de la loader courante. */
    String loaderName();

    /**
     * Directory where the mod reads its configuration.
     */
    Path configDir();

    /**
     * Server root directory; reports are written to daltelor-reports under it.
     */
    Path gameDir();

    boolean isModLoaded(String modId);
}
