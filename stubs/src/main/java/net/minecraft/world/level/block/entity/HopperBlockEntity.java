// Stand-in for Minecraft's HopperBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/// Five slots; every 8 ticks it pushes one item into the item handler of the block it faces.
public class HopperBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(5, ItemStack.EMPTY));
    private int cooldownTime;

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
    }

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldownTime > 0) {
            return;
        }
        hopper.cooldownTime = 0;
        // Pushing is all this hopper does: unlike Minecraft's, it never pulls items from the block
        // above or from item entities, and a redstone signal does not stop it.
        if (hopper.pushOne(level, pos, state.getValue(HopperBlock.FACING))) {
            hopper.cooldownTime = 8;
            hopper.setChanged();
        }
    }

    private boolean pushOne(Level level, BlockPos pos, Direction facing) {
        ResourceHandler<ItemResource> target =
                level.getCapability(Capabilities.Item.BLOCK, pos.relative(facing), facing.getOpposite());
        if (target == null) {
            return false;
        }
        for (ItemStack stack : items) {
            if (stack.isEmpty()) {
                continue;
            }
            try (Transaction transaction = Transaction.openRoot()) {
                if (target.insert(ItemResource.of(stack), 1, transaction) == 1) {
                    transaction.commit();
                    stack.shrink(1);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }
}
