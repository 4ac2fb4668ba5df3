/*
 * Brackets the tick of each ticking block entity with TickSampler calls: blockEntityStart at the
 * head of the wrapper's tick, blockEntityEnd at its returns, both given the same block entity so
 * the time between them covers the whole ticker call.
 */
package dev.daltelor.mixin;

import dev.daltelor.measure.TickSampler;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Chronometre le tick de chaque block entity cadence, autour de son ticker. */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BoundTickingBlockEntityMixin {

    /**
     * Shadow of the wrapper's own field, which gives the mixin the block entity being ticked.
     */
    @Shadow
    @Final
    private BlockEntity blockEntity;

    @Inject(method = "tick", at = @At("HEAD"))
    private void daltelor$start(CallbackInfo ci) {
        TickSampler.blockEntityStart(blockEntity);
    }

    /**
     * The end call runs at each normal return of tick, so start and end always pair up on that
     * path.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void daltelor$end(CallbackInfo ci) {
        TickSampler.blockEntityEnd(blockEntity);
    }
}
