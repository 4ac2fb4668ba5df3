package dev.daltelor.neoforge;

import dev.daltelor.Daltelor;
import dev.daltelor.platform.ClaimIntegrations;
import dev.daltelor.platform.PlatformInfo;

/**
 * NeoForge n'a pas de branchement de claims : uniquement un journal
 * lorsqu'un mod de claims connu est present, pour que ce soit visible dans
 * les logs que Daltelor utilise son repli interne.
 */
public final class NeoForgeClaimIntegrations implements ClaimIntegrations {

    /**
     * Only these two mod ids are checked; any other claim mod loads without a log line.
     */
    private static final String[] KNOWN = {"ftbchunks", "openpartiesandclaims"};

    @Override
    public void registerAvailable() {
        // One log line per known mod found, so two lines if both are loaded; nothing is hooked
        // into either.
        PlatformInfo platform = Daltelor.platform();
        for (String modId : KNOWN) {
            if (platform.isModLoaded(modId)) {
                Daltelor.LOGGER.info(
                    "Mod de claim detecte ({}) mais non branche : Daltelor utilise son repli interne",
                    modId);
            }
        }
    }
}
