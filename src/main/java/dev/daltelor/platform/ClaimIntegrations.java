package dev.daltelor.platform;

/**
 * Enregistre les integrations avec les mods de claims disponibles sur cette loader.
 */
public interface ClaimIntegrations {

    /**
     * Called once per loader; each integration is registered only when its mod is present.
     */
    void registerAvailable();
}
