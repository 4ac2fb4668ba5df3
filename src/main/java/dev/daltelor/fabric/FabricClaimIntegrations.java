package dev.daltelor.fabric;

import dev.daltelor.Daltelor;
import dev.daltelor.platform.ClaimIntegrations;
import dev.daltelor.platform.PlatformInfo;

/**
 * Declaration des integrations de claims Fabric.
 *
 * <p>Aucune integration n'est branchee ici : les mods de claim connus sont
 * seulement signales dans le journal, gardes par {@code isModLoaded}, et
 * Daltelor s'appuie sur son repli interne.
 */
public final class FabricClaimIntegrations implements ClaimIntegrations {

    /**
     * Only these two mod ids are checked; any other claim mod is never mentioned in the log.
     */
    private static final String[] KNOWN = {"ftbchunks", "openpartiesandclaims"};

    @Override
    public void registerAvailable() {
        PlatformInfo platform = Daltelor.platform();
        for (String modId : KNOWN) {
            // A loaded mod only triggers an info line; nothing is hooked, so the internal fallback
            // still decides claims.
            if (platform.isModLoaded(modId)) {
                Daltelor.LOGGER.info("Mod de claim detecte ({}) mais non branche : "
                        + "Daltelor utilise son repli interne", modId);
            }
        }
    }
}
