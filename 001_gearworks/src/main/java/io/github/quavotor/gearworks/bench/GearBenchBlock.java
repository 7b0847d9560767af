package io.github.quavotor.gearworks.bench;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/// The gear bench block: it holds a [GearBenchBlockEntity], and using it opens
/// that block entity's menu.
public final class GearBenchBlock extends Block implements EntityBlock {
    public GearBenchBlock(Block.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GearBenchBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server opens the menu; the client follows.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof GearBenchBlockEntity bench) {
            player.openMenu(bench);
        }
        return InteractionResult.SUCCESS;
    }
}
