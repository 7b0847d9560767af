package io.github.quavotor.gearworks.gear;

import net.minecraft.world.item.Item;

/**
 * The suit. Nothing more: the grid lives in the stack (see {@link GearContent}),
 * and what it adds up to is worked out in {@link Gear}.
 */
public final class GearItem extends Item {
    public GearItem(Properties properties) {
        super(properties);
    }
}
