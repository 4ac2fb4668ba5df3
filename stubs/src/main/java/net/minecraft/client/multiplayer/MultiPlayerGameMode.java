// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.MultiPlayerGameMode (not Mojang code): the client's game mode and item use.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    /**
     * Starts in creative here, while Minecraft's client starts in survival.
     */
    private GameType localPlayerMode = GameType.CREATIVE;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        if (localPlayerMode == GameType.SPECTATOR || minecraft.level == null) {
            return InteractionResult.PASS;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.use(minecraft.level, player, hand);
        // No packet is sent, and the server player's item use is queued on the server directly.
        if (player instanceof LocalPlayer local && local.serverPlayer() instanceof ServerPlayer serverPlayer) {
            serverPlayer.server.execute(() -> serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.serverLevel(),
                    serverPlayer.getItemInHand(hand), hand));
        }
        return result.getResult();
    }
}
