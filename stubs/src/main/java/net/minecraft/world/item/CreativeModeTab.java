// Stand-in for Minecraft's CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/// A creative tab: a title and the items listed in it (filled by the contents event); nothing here draws its icon.
public class CreativeModeTab {
    private final Component displayName;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component displayName) {
        this.displayName = displayName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /// The listed items, in order; the live list, so the contents event can add to it.
    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public static final class Builder {
        private Component displayName = Component.empty();

        public Builder title(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        /// Takes the icon as the game's builder does; nothing here shows it.
        public Builder icon(Supplier<ItemStack> iconGenerator) {
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(displayName);
        }
    }
}
