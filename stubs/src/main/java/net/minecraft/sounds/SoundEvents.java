// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = register("item.armor.equip_generic");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = register("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = register("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = register("item.armor.equip_netherite");
    public static final SoundEvent DISPENSER_FAIL = register("block.dispenser.fail").value();
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch").value();

    private SoundEvents() {
    }

    private static Holder.Reference<SoundEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.of(Registries.SOUND_EVENT).register(ResourceKey.create(Registries.SOUND_EVENT, id), SoundEvent.createVariableRangeEvent(id));
    }
}
