package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.level.Generators;
import io.github.quavotor.gearworks.level.Solar;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/// The trickle generators, charging the suit while it's worn: solar from
/// open sky, kinetic by walking, nuclear all the time, combustion and
/// metabolic when they can.
public final class SuitGenerators {
    /// The suit's combustion grate burns only items in this tag.
    public static final TagKey<Item> SUIT_FUEL = TagKey.create(Registries.ITEM,
        Identifier.fromNamespaceAndPath("gearworks", "suit_fuel"));

    /// Below this squared horizontal step the player counts as standing
    /// still, so idle never pays the kinetic channel.
    private static final double MOVING = 1e-5;

    private SuitGenerators() {}

    /// Charges the worn suit from its generators and returns the new charge;
    /// fractional FE left over is kept on the suit as spare.
    static int generate(Player player, ItemStack suit, Suit.Totals totals, int energy) {
        int capacity = Suit.capacity(suit);
        if (energy >= capacity) {
            suit.remove(GearContent.SPARE_FE.get());
            return energy;
        }

        double fe = suit.getOrDefault(GearContent.SPARE_FE.get(), 0.0)
            + solar(player, totals)
            + totals.amount(Stat.NUCLEAR)
            + kinetic(player, totals);
        fe += burn(player, suit, totals, capacity - energy - fe);
        fe += metabolize(player, totals, capacity - energy - fe);

        Generators.Charge charge = Generators.charge(energy, capacity, fe);
        if (charge.spare() > 0) suit.set(GearContent.SPARE_FE.get(), charge.spare());
        else suit.remove(GearContent.SPARE_FE.get());
        return charge.energy();
    }

    private static double solar(Player player, Suit.Totals totals) {
        double amount = totals.amount(Stat.SOLAR);
        if (amount <= 0) return 0;
        Level level = player.level();
        // sky exposure is checked at eye level
        return Solar.output(amount,
            level.isBrightOutside(),
            level.canSeeSky(BlockPos.containing(player.getEyePosition())));
    }

    private static double kinetic(Player player, Suit.Totals totals) {
        if (!totals.has(Stat.KINETIC) || !onFoot(player)) return 0;
        double moved = player.getKnownMovement().horizontalDistanceSqr();
        return moved > MOVING
            ? Generators.kinetic(totals.amount(Stat.KINETIC), Math.sqrt(moved))
            : 0;
    }

    /// True only for walking and sprinting: a ride, swim, dive or glide
    /// is not walking.
    private static boolean onFoot(Player player) {
        return !player.getAbilities().flying
            && !player.isFallFlying()
            && !player.isSwimming()
            && !player.isUnderWater()
            && !player.isPassenger();
    }

    private static double burn(Player player, ItemStack suit, Suit.Totals totals, double room) {
        if (!totals.has(Stat.COMBUSTION) || room <= 0) return 0;
        int fire = suit.getOrDefault(GearContent.COMBUSTION_FIRE.get(), 0);
        if (fire == 0) fire = light(player);
        if (fire == 0) return 0;
        // the room left in the tank limits what this tick may burn
        var burn = Generators.burn(fire, totals.count(Stat.COMBUSTION), totals.amount(Stat.COMBUSTION), room);
        suit.set(GearContent.COMBUSTION_FIRE.get(), burn.fire());
        return burn.fe();
    }

    /// Lights the grate from the first burnable fuel in the inventory,
    /// searching the main inventory before the hotbar. The crafting
    /// remainder goes back to the inventory, dropped when it's full.
    private static int light(Player player) {
        Inventory inventory = player.getInventory();
        int hotbar = Inventory.getSelectionSize();
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            int slot = (i + hotbar) % Inventory.INVENTORY_SIZE;
            ItemStack stack = inventory.getItem(slot);
            if (!stack.is(SUIT_FUEL)) continue;
            int burnTime = stack.getBurnTime(RecipeType.SMELTING, player.level().fuelValues());
            if (burnTime <= 0) continue;
            var remainder = stack.getCraftingRemainder();
            stack.shrink(1);
            if (remainder != null) inventory.placeItemBackInInventory(remainder.create());
            inventory.setChanged();
            return burnTime;
        }
        return 0;
    }

    private static double metabolize(Player player, Suit.Totals totals, double room) {
        if (!totals.has(Stat.METABOLIC) || room < 1) return 0;
        var food = player.getFoodData();
        int perPoint = GearworksConfig.metabolicEnergy();
        int made = Generators.metabolic(totals.amount(Stat.METABOLIC),
            food.getSaturationLevel(), perPoint, (int) room);
        if (made > 0) food.setSaturation(Generators.saturationAfter(
            food.getSaturationLevel(), made, perPoint));
        return made;
    }
}
