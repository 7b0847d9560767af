package io.github.quavotor.gearworks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.gearworks.gear.GearContent;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Job 15: a lance's attack clicks, as the client posts them, mine on, jab or swing. */
class LanceAttackTest {
    @Test
    void attackClicksMineJabOrSwing() {
        Host.start();
        var minecraft = Minecraft.getInstance();
        var player = minecraft.player;
        var attack = minecraft.options.keyAttack;
        var jabs = minecraft.gameMode.piercingAttacks;
        minecraft.setScreen(null);
        minecraft.mouseHandler.grabMouse();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(GearContent.DIAMOND_BORE_LANCE.get()));
        var pos = new BlockPos(3000, 64, 0);
        minecraft.level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        minecraft.hitResult = new BlockHitResult(new Vec3(3000.5, 64.5, 1), Direction.SOUTH, pos, false);

        // Held four ticks over the block, the held attack posting the click each tick: mining starts and the swing is
        // held at the reach.
        var click = press();
        assertTrue(click.isCanceled());
        assertFalse(click.shouldSwingHand());
        hold(3);
        assertFalse(minecraft.gameMode.isDestroying());
        hold(5);
        assertEquals(pos, minecraft.gameMode.getDestroyPos());
        assertTrue(player.swinging);
        assertEquals(LanceStance.reach(player.getCurrentSwingDuration()), player.swingTime);
        attack.setDown(false);
        tick(1);
        assertFalse(minecraft.gameMode.isDestroying());

        // Released sooner (once the attack has recharged): one jab through the piercing attack.
        tick(40);
        int before = jabs.size();
        press();
        tick(1);
        attack.setDown(false);
        tick(1);
        assertEquals(before + 1, jabs.size());
        assertFalse(minecraft.gameMode.isDestroying());

        // At open air the vanilla swing runs and nothing else.
        minecraft.hitResult = null;
        click = press();
        assertFalse(click.isCanceled());
        assertTrue(click.shouldSwingHand());
        tick(5);
        attack.setDown(false);
        tick(1);
        assertEquals(before + 1, jabs.size());
        assertFalse(minecraft.gameMode.isDestroying());
    }

    /** Holds the attack key down and posts its click, as the client does for a mouse press. */
    private static InputEvent.InteractionKeyMappingTriggered press() {
        var attack = Minecraft.getInstance().options.keyAttack;
        attack.setDown(true);
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(attack, InteractionHand.MAIN_HAND));
    }

    /** Client ticks with the attack held over a block, which posts its click again on each. */
    private static void hold(int ticks) {
        for (int i = 0; i < ticks; i++) {
            press();
            tick(1);
        }
    }

    /** Client ticks: the player ticks, then ClientTickEvent.Post is posted. */
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Minecraft.getInstance().player.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }
}
