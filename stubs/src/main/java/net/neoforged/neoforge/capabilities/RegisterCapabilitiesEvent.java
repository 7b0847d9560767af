// Stand-in for NeoForge's RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    private final List<String> registered = new ArrayList<>();

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider,
            ItemLike... items) {
        for (ItemLike item : items) {
            // A second provider for the same item replaces the first here; NeoForge keeps all of
            // them and asks each in order.
            capability.register(item.asItem(), provider);
            registered.add(capability.name() + " on " + Registry.of(Registries.ITEM).getKey(item.asItem()));
        }
    }

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        capability.register(type, provider);
        registered.add(capability.name() + " on " + Registry.of(Registries.BLOCK_ENTITY_TYPE).getKey(type));
    }

    /// One line per registration, for the host's report.
    public List<String> registered() {
        return registered;
    }
}
