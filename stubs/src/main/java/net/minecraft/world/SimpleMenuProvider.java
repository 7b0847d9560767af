// Stand-in for Minecraft's SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public final class SimpleMenuProvider implements MenuProvider {
    private final Constructor constructor;
    private final Component title;

    public SimpleMenuProvider(Constructor constructor, Component title) {
        this.constructor = constructor;
        this.title = title;
    }

    @Override
    public Component getDisplayName() {
        return title;
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return constructor.createMenu(containerId, playerInventory, player);
    }

    /// Builds the menu; the vanilla name is MenuConstructor.
    @FunctionalInterface
    public interface Constructor {
        @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
    }
}
