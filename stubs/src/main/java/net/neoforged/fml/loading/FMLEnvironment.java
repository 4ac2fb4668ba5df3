// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment (not NeoForge code): facts about the running program.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Settable here, while in FML this field is final and the loader sets it.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
