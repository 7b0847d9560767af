/*
 * Drives the suit boost from the client's key through to both players, using the host's paired
 * server and client players. Each press clicks the boost key mapping and posts
 * ClientTickEvent.Post, and the test then checks FE, the last sound and each side's cooldown. The
 * steps run in a fixed order: one press on foot for the fail path, one while flying that fires,
 * one during the cooldown, then 80 ticks and a creative press with an empty suit. rest runs at the
 * start of the test body and after each test, so players start and finish grounded, unarmoured and
 * with the boost ready.
 */
package io.github.quavotor.gearworks.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 8: the boost key fires the suit's boost on the server, and the player's ticks thrust along the look. */
class BoostTest {
    @Test
    void boostKeyFiresOnTheServerAndThrustsAlongTheLook() {
        // Called directly as well as after each test, so this test starts clean whatever ran
        // earlier on the same host.
        rest();
        var server = Host.serverPlayer();
        var client = Minecraft.getInstance().player;
        // worn keeps a reference to the server's stack, because FE is read from it; the client
        // wears a separate stack.
        ItemStack worn = suit(50_000);
        server.setItemSlot(EquipmentSlot.CHEST, worn);
        client.setItemSlot(EquipmentSlot.CHEST, suit(50_000));
        // A negative pitch looks upward, so the look vector checked after the first tick has an
        // upward part.
        server.setXRot(-30);
        server.setYRot(60);

        press(); // on foot: no boost, a fail click
        assertEquals(SoundEvents.DISPENSER_FAIL, lastSound(client.level()));
        assertEquals(50_000, Suit.energy(worn));

        // Flying is what the first press lacked, so the next press fires.
        server.getAbilities().flying = true;
        client.getAbilities().flying = true;
        press();
        // One boost costs 400 FE: 50 000 down to 49 600.
        assertEquals(50_000 - 400, Suit.energy(worn));
        assertEquals(SoundEvents.FIREWORK_ROCKET_LAUNCH, lastSound(server.level()));
        assertEquals(80, SuitBoost.of(server).cooldownLeft());
        assertEquals(80, SuitBoost.of(client).cooldownLeft()); // BoostedPayload came back

        // Read before the tick, since the tick applies the thrust.
        Vec3 look = server.getLookAngle();
        server.tick();
        Vec3 first = server.getDeltaMovement();
        // Subtracting the look scaled to the velocity's own length leaves zero, within 1e-12, only
        // if the velocity points exactly along the look.
        assertEquals(0, first.subtract(look.scale(Math.sqrt(first.lengthSqr()))).lengthSqr(), 1e-12);
        server.tick();
        // A second tick still adds speed, so the thrust lasts beyond one tick.
        assertTrue(server.getDeltaMovement().lengthSqr() > first.lengthSqr());

        // Counting sounds shows the press adds exactly one, the fail click, and no launch sound.
        int sounds = client.level().sounds().size();
        press(); // cooling down: a fail click, nothing fires
        assertEquals(sounds + 1, client.level().sounds().size());
        assertEquals(SoundEvents.DISPENSER_FAIL, lastSound(client.level()));

        // Once the cooldown is over, a creative flyer fires for free, even with no FE.
        for (int i = 0; i < 80; i++) {
            // Both sides tick 80 times, so each side's 80-tick cooldown runs out.
            server.tick();
            client.tick();
        }
        server.setGameMode(GameType.CREATIVE);
        // worn is reassigned, so the energy check below reads the new, empty server suit.
        server.setItemSlot(EquipmentSlot.CHEST, worn = suit(0));
        client.setItemSlot(EquipmentSlot.CHEST, suit(0));
        client.setGameMode(GameType.CREATIVE);
        server.getAbilities().flying = true;
        client.getAbilities().flying = true;
        press();
        // FE stays 0 while the cooldown restarts at 80, so the boost fired without charge.
        assertEquals(0, Suit.energy(worn));
        assertEquals(80, SuitBoost.of(server).cooldownLeft());
    }

    /** Both players on foot in survival, bare-chested, still, and with the boost ready, whatever ran before. */
    @AfterEach
    void rest() {
        Host.start();
        // Clears the server player and the client player the same way.
        for (var player : List.of(Host.serverPlayer(), Minecraft.getInstance().player)) {
            player.setGameMode(GameType.SURVIVAL);
            player.getAbilities().flying = false;
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            // Ticks until ready reports true, running out any cooldown left by an earlier test.
            while (!SuitBoost.of(player).ready()) {
                player.tick();
            }
            // Zeroed after the ticks, which can leave motion behind.
            player.setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Builds a netherite suit with battery, flight and boost upgrades placed first-fit in that
     * order, then sets its FE; orElseThrow fails if any upgrade does not fit.
     */
    private static ItemStack suit(int energy) {
        ItemStack suit = new ItemStack(GearContent.NETHERITE_SUIT.get());
        var grid = Suit.grid(suit);
        for (var upgrade : List.of(GearContent.BATTERY_UPGRADE, GearContent.FLIGHT_UPGRADE, GearContent.BOOST_UPGRADE)) {
            var entry = GearUpgrade.of(upgrade.get().builtInRegistryHolder());
            grid = grid.placeFirstFit(entry.width(), entry.height(), new ItemStackTemplate(upgrade.get())).orElseThrow();
        }
        Suit.setGrid(suit, grid);
        Suit.setEnergy(suit, energy);
        return suit;
    }

    private static void press() {
        // Finds the boost mapping by its key name; orElseThrow fails if it is not registered.
        KeyMapping boost = Minecraft.getInstance().options.keyMappings.stream()
                .filter(key -> key.getName().equals("key.gearworks.boost")).findFirst().orElseThrow();
        // The click alone does nothing until a client tick handler sees it, so the tick event is
        // posted right after.
        boost.click();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static SoundEvent lastSound(Level level) {
        // The newest sound recorded in the level; getLast throws if none was played.
        return level.sounds().getLast().sound();
    }
}
