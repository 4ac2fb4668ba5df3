/*
 * Hooks BlockItem.place so that ChunkClaims hears of every placement attempt on the server,
 * together with whether it went through.
 */
package dev.daltelor.mixin;

import dev.daltelor.ownership.ChunkClaims;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Signale chaque pose de bloc aux claims de chunk, posee ou non. */
@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    /**
     * At RETURN the result of place is known, and the injection runs at each return point of the
     * method.
     */
    @Inject(method = "place", at = @At("RETURN"))
    private void daltelor$placed(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // consumesAction() is false for a failed or passed attempt, so ChunkClaims is called for
        // those too and must handle both outcomes.
        ChunkClaims.onBlockPlaced(context, cir.getReturnValue().consumesAction());
    }
}
