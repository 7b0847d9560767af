/*
 * Replaces the enchantment post-effects call inside LivingEntity's piercing attack with a wrapper
 * that snapshots the entity's velocity first. The snapshot must come before the wrapped call,
 * because the lunge check compares the velocity after the effects against it.
 */
package io.github.quavotor.gearworks.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.github.quavotor.gearworks.lance.LungeBoring;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Runs the piercing attack's post effects through
 * {@link LungeBoring#withoutFoodGate}, then lets {@link LungeBoring#jabbed}
 * start a lunge if the attack added horizontal velocity.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @WrapOperation(method = "postPiercingAttack", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;doPostPiercingAttackEffects(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;)V"))
    private void gearworks$lungeBoring(ServerLevel level, LivingEntity self, Operation<Void> doPostPiercingAttackEffects) {
        // If this were read after the effects ran, the horizontal gain would be zero and no dash
        // would ever start.
        var velocity = self.getDeltaMovement();
        // The original call still runs exactly once, whether or not the food level is raised
        // around it.
        LungeBoring.withoutFoodGate(self, () -> doPostPiercingAttackEffects.call(level, self));
        // This runs after the real food level has been restored, so the lance pays for the lunge
        // only once it has actually happened.
        LungeBoring.jabbed(self, velocity);
    }
}
