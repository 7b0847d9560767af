// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import it.unimi.dsi.fastutil.ints.Int2ObjectArrayMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/// 36 main slots (0-8 the hotbar) and, at 36-40, the player's equipment.
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final Int2ObjectMap<EquipmentSlot> EQUIPMENT_SLOT_MAPPING = new Int2ObjectArrayMap<>(
            new int[] {36, 37, 38, 39, 40},
            new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD,
                EquipmentSlot.OFFHAND});

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    /// Nothing changes the selection here, so the first hotbar slot stays selected.
    public int getSelectedSlot() {
        return 0;
    }

    public ItemStack getSelectedItem() {
        return items.get(getSelectedSlot());
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + EQUIPMENT_SLOT_MAPPING.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return items.get(slot);
        }
        EquipmentSlot equipment = EQUIPMENT_SLOT_MAPPING.get(slot);
        return equipment == null ? ItemStack.EMPTY : player.getItemBySlot(equipment);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            items.set(slot, stack);
        } else if (EQUIPMENT_SLOT_MAPPING.containsKey(slot)) {
            player.setItemSlot(EQUIPMENT_SLOT_MAPPING.get(slot), stack);
        }
    }

    /// Merges into stacks of the same item first, then fills empty main slots; true when all of it went in.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Unlike Minecraft, which tries the selected slot and then the offhand before the main
        // slots, merging here scans main slots from 0 only.
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
                ItemStack there = items.get(slot);
                boolean fits = pass == 0
                        ? !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)
                        : there.isEmpty();
                int moved = Math.min(stack.getMaxStackSize() - (there.isEmpty() ? 0 : there.getCount()), stack.getCount());
                if (fits && moved > 0 && pass == 0) {
                    there.grow(moved);
                } else if (fits && moved > 0) {
                    items.set(slot, stack.copyWithCount(moved));
                }
                if (fits && moved > 0) {
                    stack.shrink(moved);
                }
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    /// Adds the stack, dropping what does not fit at the player's feet.
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    public int countItem(Item item) {
        int count = 0;
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /// Nothing here watches the inventory for changes.
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return player == this.player;
    }
}
