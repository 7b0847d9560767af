// Stand-in for NeoForge's RegisterMenuScreensEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
    private final List<MenuType<?>> registered = new ArrayList<>();

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
            MenuScreens.ScreenConstructor<M, U> constructor) {
        MenuScreens.register(type, constructor);
        registered.add(type);
    }

    public List<MenuType<?>> registered() {
        return registered;
    }
}
