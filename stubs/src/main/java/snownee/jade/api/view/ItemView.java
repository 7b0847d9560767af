// Stand-in for Jade's ItemView.
package snownee.jade.api.view;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/// One item to show, with the text drawn as its amount.
public class ItemView {
    public final ItemStack item;
    public @Nullable String amountText;

    public ItemView(ItemStack item) {
        this.item = item;
    }

    public ItemView amountText(@Nullable String amountText) {
        this.amountText = amountText;
        return this;
    }
}
