/*
 * Times each top-level entity tick: TickSampler.entityStart runs as ServerLevel.tickNonPassenger
 * begins, and entityEnd runs as it returns, with the level and entity passed on.
 */
package dev.daltelor.mixin;

import dev.daltelor.measure.TickSampler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Chronometre le tick de chaque entite qui n'est pas passagere. */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    /**
     * Passengers are ticked from within their vehicle's call, so their time falls inside the
     * vehicle's measurement.
     */
    @Inject(method = "tickNonPassenger", at = @At("HEAD"))
    private void daltelor$start(Entity entity, CallbackInfo ci) {
        TickSampler.entityStart();
    }

    @Inject(method = "tickNonPassenger", at = @At("RETURN"))
    private void daltelor$end(Entity entity, CallbackInfo ci) {
        // The cast through Object lets this class, which does not extend ServerLevel, hand over
        // the level it is merged into.
        TickSampler.entityEnd((ServerLevel) (Object) this, entity);
    }
}
