// Stand-in for a loader's mixin service bootstrap (not loader code): names StubMixinService.
package dev.daltelor.stubs.boot;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StubMixinBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        return "Daltelor stand-in launcher";
    }

    @Override
    public String getServiceClassName() {
        return StubMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
