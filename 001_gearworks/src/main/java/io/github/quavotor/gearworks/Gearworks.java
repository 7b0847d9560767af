/*
 * Mod entry point, built by the loader with the mod event bus and container. It hands the bus to
 * content and game-test registration, registers the creative tab under the key libworks defines,
 * and attaches the server config spec.
 */
package io.github.quavotor.gearworks;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.gametest.GearworksGameTests;
import io.github.quavotor.libworks.WorksTab;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * MOD_ID is the annotation value, so the loader ties this class to that mod id.
 */
@Mod(Gearworks.MOD_ID)
public final class Gearworks {

    public static final String MOD_ID = "gearworks";

    public Gearworks(IEventBus modBus, ModContainer container) {
        // Content registers first. The tab icon reads GearContent.IRON_SUIT only when the icon is
        // built, so it relies on this registration.
        GearContent.register(modBus);
        GearworksGameTests.register(modBus);
        // libworks keys the Works tab; its dependents register it, so Gearworks does.
        modBus.addListener(RegisterEvent.class, event -> event.register(Registries.CREATIVE_MODE_TAB, WorksTab.KEY.identifier(),
                () -> CreativeModeTab.builder()
                        .title(Component.translatable(WorksTab.TITLE_KEY))
                        .icon(() -> new ItemStack(GearContent.IRON_SUIT.get()))
                        .build()));
        // SERVER type: the spec's values are held and loaded by the server side.
        container.registerConfig(ModConfig.Type.SERVER, GearworksConfig.SPEC);
    }
}
