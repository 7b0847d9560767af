// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

/// A kind of effect; its instances carry duration and amplifier.
public class MobEffect {
    /// Takes the game's category and potion color; nothing here reads them.
    public MobEffect(MobEffectCategory category, int color) {
    }
}
