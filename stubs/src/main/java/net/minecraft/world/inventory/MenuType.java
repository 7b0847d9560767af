// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Builds a menu of this type; a NeoForge container factory gets the extra data, a plain supplier ignores it. */
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return constructor.create(containerId, inventory, data);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);

        default T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
            return create(containerId, inventory);
        }
    }
}
