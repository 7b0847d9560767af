package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.gear.Suit;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/// The suit's energy reading in words: energy held over energy capacity, as one
/// translated sentence so a translator can order both figures.
final class FeText {
    private FeText() {
    }

    static MutableComponent reading(ItemStack suit) {
        return reading(Suit.energy(suit), Suit.capacity(suit));
    }

    static MutableComponent reading(int energy, int capacity) {
        return Component.translatable("tooltip.gearworks.energy", fe(energy), fe(capacity));
    }

    private static String fe(int fe) {
        return FeFormat.format(fe, FeFormat.locale(
                Minecraft.getInstance().getLanguageManager().getSelected()));
    }
}
