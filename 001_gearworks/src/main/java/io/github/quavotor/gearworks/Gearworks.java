package io.github.quavotor.gearworks;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearworksConfig;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Gearworks.MOD_ID)
public final class Gearworks {

    public static final String MOD_ID = "gearworks";

    public Gearworks(IEventBus modBus, ModContainer container) {
        GearContent.register(modBus);
        container.registerConfig(ModConfig.Type.SERVER, GearworksConfig.SPEC);
    }
}
