/*
 * On the server, clears a leaving player's goggles state by passing their UUID to
 * GogglesService.forget as PlayerList.remove begins.
 */
package dev.daltelor.mixin;

import dev.daltelor.goggles.GogglesService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Oublie l'etat des lunettes d'un joueur qui se deconnecte. */
@Mixin(PlayerList.class)
public abstract class PlayerListMixin {

    /**
     * At HEAD the call comes before anything remove itself does to the player.
     */
    @Inject(method = "remove", at = @At("HEAD"))
    private void daltelor$forget(ServerPlayer player, CallbackInfo ci) {
        GogglesService.forget(player.getUUID());
    }
}
