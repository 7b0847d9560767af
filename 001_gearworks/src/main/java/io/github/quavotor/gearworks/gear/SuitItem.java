package io.github.quavotor.gearworks.gear;

import net.minecraft.world.item.Item;

/// A suit item; [Suit#is] tells a suit by this class.
public final class SuitItem extends Item {
    public SuitItem(Properties properties) {
        super(properties);
    }
}
