package io.github.quavotor.gearworks.lance;

import io.github.quavotor.gearworks.gear.GearworksConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Lunge boring: a lance lunge that gained horizontal velocity starts a
 * short dash during which the blocks ahead of the player are broken,
 * paid for with the lance's energy.
 */
public final class LungeBoring {

    /** How many ticks a dash keeps boring. */
    public static final int DASH_TICKS = 10;

    /** Food level at or below which the lunge food gate is waived for a
     *  lance that can pay for the lunge. */
    private static final int LUNGE_FOOD = 6;

    /** The active dash of each player. Weak keys, so a player that is
     *  gone is dropped. */
    private static final Map<Player, Dash> DASHES = new WeakHashMap<>();

    /** Whether a dash is currently breaking blocks. */
    private static boolean breaking;

    private LungeBoring() {}

    /** Starts a dash when a server player holding a bore lance gained
     *  horizontal velocity from the jab, and bores its first tick. */
    public static void jabbed(LivingEntity user, Vec3 before) {
        if (!(user instanceof ServerPlayer player)) return;
        if (!BoreLance.is(player.getMainHandItem())) return;
        // No horizontal velocity gained: no lunge happened.
        if (player.getDeltaMovement().subtract(before).horizontalDistanceSqr() == 0) return;
        var lance = player.getMainHandItem();
        BoreLance.payForLunge(lance);
        int reach = ((BoreLanceItem) lance.getItem()).lunge();
        DASHES.put(player, new Dash(lance, player.blockPosition(), player.getDirection(), reach));
        tick(player);
    }

    /**
     * Runs {@code effects} with the food level temporarily raised above
     * {@link #LUNGE_FOOD} when the held lance can pay for a lunge, and
     * restores the real food level afterwards.
     */
    public static void withoutFoodGate(LivingEntity user, Runnable effects) {
        if (!(user instanceof Player player)
                || !BoreLance.affordsLunge(player.getMainHandItem())
                || player.getFoodData().getFoodLevel() > LUNGE_FOOD) {
            effects.run();
            return;
        }
        FoodData food = player.getFoodData();
        int level = food.getFoodLevel();
        food.setFoodLevel(LUNGE_FOOD + 1);
        try {
            effects.run();
        } finally {
            food.setFoodLevel(level);
        }
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        tick(player);
    }

    /** Bores one tick of the player's dash, ending it once it has run
     *  {@link #DASH_TICKS} ticks or could not bore. */
    public static void tick(ServerPlayer player) {
        Dash dash = DASHES.get(player);
        if (dash == null) return;
        if (dash.ticks++ >= DASH_TICKS || !bore(player, dash)) {
            DASHES.remove(player);
        }
    }

    static boolean breaking() {
        return breaking;
    }

    /** Breaks the blocks ahead; false once the lance runs out of energy
     *  or a block can't be broken. */
    private static boolean bore(ServerPlayer player, Dash dash) {
        var lance = dash.lance;
        ServerLevel level = player.level();
        breaking = true;
        try {
            for (BlockPos pos : ahead(BoreLance.bore(lance), dash.reached(player), dash.direction)) {
                if (!BoreLance.lasts(lance, player, GearworksConfig.netheriteLanceLungeBoringEnergy())) {
                    return false;
                }
                BlockState state = level.getBlockState(pos);
                if (state.getCollisionShape(level, pos).isEmpty()) continue;
                if (!BoreLance.beyondTier(lance, state)
                        && !(state.getDestroySpeed(level, pos) < 0)
                        && player.gameMode.destroyBlock(pos)) continue;
                // Beyond the lance's tier, unbreakable, or not destroyed:
                // the dash stops.
                return false;
            }
            return true;
        } finally {
            breaking = false;
        }
    }

    /** The blocks to clear ahead, three layers deep: in each layer the
     *  feet and head cells first, then the rest of the bore's layer. */
    private static List<BlockPos> ahead(Bore bore, BlockPos feet, Direction direction) {
        BlockPos head = feet.above();
        List<BlockPos> cells = BoreBreaker.blocks(bore, head.relative(direction),
                direction.getOpposite(), direction);
        int perLayer = cells.size() / Bore.DEPTH;
        List<BlockPos> blocks = new ArrayList<>();
        for (int in = 0; in < Bore.DEPTH; in++) {
            List<BlockPos> way = List.of(
                    feet.relative(direction, in + 1),
                    head.relative(direction, in + 1));
            blocks.addAll(way);
            for (BlockPos pos : cells.subList(in * perLayer, (in + 1) * perLayer)) {
                if (!way.contains(pos)) blocks.add(pos);
            }
        }
        return blocks;
    }

    /** One running dash: the lance, where and which way it started, how
     *  far it may reach, and how many ticks it has run. */
    private static final class Dash {
        private final net.minecraft.world.item.ItemStack lance;
        private final BlockPos start;
        private final Direction direction;
        private final int reach;
        private int ticks;

        private Dash(net.minecraft.world.item.ItemStack lance, BlockPos start,
                Direction direction, int reach) {
            this.lance = lance;
            this.start = start;
            this.direction = direction;
            this.reach = reach;
        }

        /** The start moved forward by how far the player has gone along
         *  the direction, clamped to between 0 and the reach. */
        private BlockPos reached(Player player) {
            BlockPos moved = player.blockPosition().subtract(start);
            int along = moved.getX() * direction.getStepX()
                    + moved.getZ() * direction.getStepZ();
            return start.relative(direction, Math.clamp(along, 0, reach));
        }
    }
}
