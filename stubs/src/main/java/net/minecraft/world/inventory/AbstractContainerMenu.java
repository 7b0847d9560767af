// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<ContainerData> dataSlots = new ArrayList<>();
    public final int containerId;
    private final @Nullable MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        // Unlike Minecraft, which throws when there is no menu type, this returns null.
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's 27 main slots in three rows from (left, top), then the hotbar 4 pixels below them. */
    protected void addStandardInventorySlots(Inventory inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, left + column * 18, top + 58));
        }
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /// A click on slot `slotId`; a quick move shifts its stack over.
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Unlike Minecraft, quickMoveStack runs once, not repeated while the slot keeps the same
        // item, and other click types do nothing.
        if (type == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        }
    }

    public abstract boolean stillValid(Player player);

    /** Closing the menu puts what the cursor holds back into the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Unlike Minecraft, what add cannot fit is not dropped but lost.
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Merges into matching stacks first, then fills empty slots that take the stack; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // Unlike Minecraft, which stops after one empty slot, the second pass keeps filling empty
        // slots.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack there = slot.getItem();
                boolean fits = pass == 0
                    ? !there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)
                    : there.isEmpty() && slot.mayPlace(stack);
                int room = slot.getMaxStackSize(stack) - there.getCount();
                if (!fits || room <= 0) {
                    continue;
                }
                int count = Math.min(room, stack.getCount());
                slot.set(pass == 0 ? there.copyWithCount(there.getCount() + count) : stack.copyWithCount(count));
                stack.shrink(count);
                moved = true;
            }
        }
        return moved;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock() == block, true);
    }
}
