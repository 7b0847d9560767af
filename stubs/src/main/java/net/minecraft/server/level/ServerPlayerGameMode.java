// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/// What a server player does to blocks: break them and use them.
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /// Breaks the block: outside creative the held item's mineBlock runs first, then the block is removed.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || player.isSpectator() || state.getDestroySpeed(level, pos) < 0 && !player.isCreative()) {
            return false;
        }
        if (!player.isCreative()) {
            player.getMainHandItem().mineBlock(level, state, pos, player);
        }
        return level.removeBlock(pos, false);
    }

    /// Uses the block with the item, then (when the block says so) with the empty hand.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        boolean handsFull = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (player.isSpectator() || player.isShiftKeyDown() && handsFull) {
            return InteractionResult.PASS;
        }
        BlockState state = level.getBlockState(hit.getBlockPos());
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
            result = state.useWithoutItem(level, player, hit);
        }
        return result.consumesAction() ? result : InteractionResult.PASS;
    }
}
