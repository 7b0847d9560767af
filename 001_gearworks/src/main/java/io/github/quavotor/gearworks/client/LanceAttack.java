package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.lance.BoreLance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jspecify.annotations.Nullable;

/** Routes a lance's attack click to a thrust, and to bore mining when aiming at a block. */
final class LanceAttack {
    private static final LancePress PRESS = new LancePress();

    private LanceAttack() {
    }

    /**
     * A main-hand attack click with a lance: on open air the item's normal swing runs; over a block the swing and
     * vanilla mining are cancelled and the press is judged instead.
     */
    static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
        var minecraft = Minecraft.getInstance();
        if (!event.isAttack() || event.getHand() != InteractionHand.MAIN_HAND || !holdsLance(minecraft)) {
            return;
        }
        if (aimedBlock(minecraft) == null) {
            PRESS.jabbed();
            return;
        }
        event.setCanceled(true);
        event.setSwingHand(false);
        PRESS.press();
    }

    /** Carries out the press after the client has processed the click and the held attack. */
    static void onClientTick(ClientTickEvent.Post event) {
        var minecraft = Minecraft.getInstance();
        if (!holdsLance(minecraft) || minecraft.screen != null || !minecraft.mouseHandler.isMouseGrabbed()
                || minecraft.player.isUsingItem()) {
            if (PRESS.drop() == LancePress.Action.DROP && minecraft.gameMode != null) {
                // Mining was interrupted: stop breaking and clear the frozen thrust.
                minecraft.gameMode.stopDestroyBlock();
                if (minecraft.player != null) {
                    dropStance(minecraft.player);
                }
            }
            return;
        }
        var action = PRESS.tick(minecraft.options.keyAttack.isDown(), aimedBlock(minecraft) != null);
        switch (action) {
            case JAB -> jab(minecraft);
            case START, MINE -> {
                stance(minecraft.player, action == LancePress.Action.START);
                mine(minecraft);
            }
            case STOP -> minecraft.gameMode.stopDestroyBlock();
            default -> {
            }
        }
    }

    /** One thrust, through the piercing attack of the held lance. */
    private static void jab(Minecraft minecraft) {
        var player = minecraft.player;
        var lance = player.getMainHandItem();
        var pierce = lance.get(DataComponents.PIERCING_WEAPON);
        if (pierce == null || player.isHandsBusy() || player.isSpectator() || player.cannotAttackWithItem(lance, 0)) {
            return;
        }
        minecraft.gameMode.piercingAttack(pierce);
        minecraft.player.swing(InteractionHand.MAIN_HAND);
    }

    /** Continues the bore on the aimed block, or releases it when the aim has left the block. */
    private static void mine(Minecraft minecraft) {
        var block = aimedBlock(minecraft);
        if (block == null) {
            minecraft.gameMode.stopDestroyBlock();
            return;
        }
        if (minecraft.gameMode.continueDestroyBlock(block.getBlockPos(), block.getDirection())) {
            minecraft.level.addBreakingBlockEffect(block.getBlockPos(), block.getDirection(), block);
        }
    }

    /**
     * Keeps the swing animation held at the reach while mining, without restarting the swing every tick. The reach
     * tick comes from {@link LanceStance#reach(int)}.
     */
    private static void stance(LocalPlayer player, boolean starting) {
        int duration = player.getCurrentSwingDuration();
        switch (LanceStance.step(starting, player.swinging, player.swingTime, duration)) {
            case SWING -> player.swing(InteractionHand.MAIN_HAND);
            case HOLD -> {
                int tick = LanceStance.held(player.swingTime, duration);
                player.swinging = true;
                player.swingTime = tick;
                player.attackAnim = (float) tick / duration;
                player.oAttackAnim = player.attackAnim;
            }
            case WAIT -> {
            }
        }
    }

    /** Clears the held swing at once. */
    private static void dropStance(LocalPlayer player) {
        player.swinging = false;
        player.swingTime = 0;
        player.attackAnim = 0.0F;
        player.oAttackAnim = 0.0F;
    }

    private static boolean holdsLance(Minecraft minecraft) {
        return minecraft.player != null && minecraft.gameMode != null
                && BoreLance.is(minecraft.player.getMainHandItem());
    }

    /** The aimed block, or {@code null} when the aim is open air. */
    private static @Nullable BlockHitResult aimedBlock(Minecraft minecraft) {
        return minecraft.hitResult instanceof BlockHitResult block
                && block.getType() == HitResult.Type.BLOCK
                && !minecraft.level.getBlockState(block.getBlockPos()).isAir()
                ? block
                : null;
    }
}
