package dev.daltelor.ownership;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Attribue un chunk au joueur qui y pose un bloc-entité cadencé, seulement si le chunk n'a pas
 * encore de propriétaire : le premier qui l'a peuplé le garde.
 */
public final class ChunkClaims {

    private ChunkClaims() {}

    public static void onBlockPlaced(BlockPlaceContext context, boolean placed) {
        // Cancelled or failed placements never claim a chunk.
        if (!placed) return;
        Player player = context.getPlayer();
        // Placements with no player, such as those from dispensers, are ignored, and so is the
        // client side.
        if (player == null || !(context.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = context.getClickedPos();
        // Only blocks with a ticker claim the chunk, so decorative block entities leave it
        // unowned.
        if (!ticks(level, pos)) return;
        // The first claim wins. Later placements by other players never move ownership.
        ChunkOwnership.get(level).claimIfUnowned(ChunkPos.asLong(pos), player.getUUID());
    }

    /** Vrai ssi le bloc-entité posé a un tickeur. */
    private static boolean ticks(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock block)) return false;
        // The block entity can still be missing right after placement, and that case counts as not
        // ticking.
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;
        // The ticker is asked for on the server level, so blocks that tick only on the client do
        // not count.
        BlockEntityTicker ticker = block.getTicker(level, state, be.getType());
        return ticker != null;
    }

}
