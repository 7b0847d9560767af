// Stand-in for Minecraft's MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
            ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /// Builds the client menu from the server's extra data, makes it the player's, and shows its screen.
    @SuppressWarnings("unchecked")
    public static void open(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        var constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        // A menu type with no registered screen throws here; the game only logs a warning and
        // opens no screen.
        if (constructor == null) {
            throw new IllegalStateException("No screen registered for menu type " + type);
        }
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), data);
        player.containerMenu = menu;
        MultiPlayerGameMode.syncFromServer();
        minecraft.setScreen(constructor.create(menu, player.getInventory(), title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
