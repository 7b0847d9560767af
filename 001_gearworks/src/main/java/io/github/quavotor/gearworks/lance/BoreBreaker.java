/*
 * Turns a single block mined with a lance into its full bore, on the server. The item's mining
 * hook calls mined for every block it breaks. The first call enters bore, which charges once,
 * works out the target positions from the player's view and facing, then breaks each remaining
 * block through the player's game mode. Those breaks call mined again, so the static breaking flag
 * marks them, and each is charged per block instead of starting a nested bore.
 */
package io.github.quavotor.gearworks.lance;

import io.github.quavotor.gearworks.gear.GearworksConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Breaks the rest of a lance's bore ({@link Bore}) around a block the player mined with it.
 */
public final class BoreBreaker {
	/**
	 * True only while bore's loop runs; because it is static, one flag covers every player.
	 */
	private static boolean breaking;

	private BoreBreaker() {}

	/** Called after the lance mined a block: a block broken as part of a running bore costs its bore energy, any
	 *  other one starts a bore around itself. */
	static void mined(ItemStack lance, ServerPlayer player, BlockPos pos, BlockState hit) {
		if (breaking) {
			BoreLance.spend(lance, GearworksConfig.netheriteLanceBoreEnergy());
		} else {
			bore(lance, player, pos, hit);
		}
	}

	/** Breaks the bore around the mined block. Nothing happens while sneaking, when the lance isn't the right tool
	 *  for the block, or when it can't pay the bore energy. The bore stops as soon as the lance can no longer pay. */
	private static void bore(ItemStack lance, ServerPlayer player, BlockPos pos, BlockState hit) {
		int price = GearworksConfig.netheriteLanceBoreEnergy();
		// Sneaking mines a single block. The energy check uses the same price that each further
		// block will cost.
		if (player.isShiftKeyDown() || !lance.isCorrectToolForDrops(hit) || !BoreLance.lasts(lance, player, price)) {
			return;
		}
		// This first payment covers the mined block itself; each further block is charged later
		// through mined while breaking is set.
		BoreLance.spend(lance, price);
		ServerLevel level = player.level();
		// The mined block's hardness caps what else the bore takes: surrounding blocks harder than
		// the one mined are left standing.
		float hardness = hit.getDestroySpeed(level, pos);
		// The face comes from the mined state's shape rather than from the level, so it does not
		// depend on what now occupies pos.
		List<BlockPos> blocks = blocks(BoreLance.bore(lance), pos, face(player, pos, hit), player.getDirection());
		breaking = true;
		try {
			// Skips index 0, the mined block, which blocks always lists first.
			for (BlockPos block : blocks.subList(1, blocks.size())) {
				// Rechecked before every block because each destroyBlock charges the lance and may
				// also swap or empty the held stack. Returning here leaves the rest of the bore
				// standing.
				if (!BoreLance.lasts(lance, player, price)) {
					return;
				}
				if (bores(lance, level, block, hardness)) {
					player.gameMode.destroyBlock(block);
				}
			}
		} finally {
			// Cleared in finally so that an early return or an exception doesn't leave later
			// ordinary mining being charged as bore blocks.
			breaking = false;
		}
	}

	/** Whether the lance breaks the block at {@code pos} as part of the bore: it must be breakable by the lance and
	 *  no harder than the block that was mined. */
	private static boolean bores(ItemStack lance, Level level, BlockPos pos, float hardness) {
		return BoreLance.breaks(lance, level, pos) && level.getBlockState(pos).getDestroySpeed(level, pos) <= hardness;
	}

	/** The positions a bore covers around {@code hit}, the hit block first. On a vertical face, up follows the
	 *  player's facing; otherwise up is world up and across runs along the face. */
	public static List<BlockPos> blocks(Bore bore, BlockPos hit, Direction face, Direction facing) {
		// Worked case: hitting the top face while facing north gives up = NORTH, across = EAST and
		// in = DOWN, so the bore spreads over the floor and digs downward. Hitting a north face
		// gives up = UP, across = EAST and in = SOUTH.
		Direction up = face.getAxis().isVertical() ? facing : Direction.UP;
		Direction across = face.getAxis().isVertical() ? facing.getClockWise() : face.getClockWise();
		Direction in = face.getOpposite();
		ArrayList<BlockPos> blocks = new ArrayList<>();
		for (Bore.Cell cell : bore.cells()) {
			blocks.add(hit.relative(across, cell.across()).relative(up, cell.up()).relative(in, cell.in()));
		}
		return blocks;
	}

	/** The face of the block being hit the bore will butt against: the side the player is looking through. */
	private static Direction face(Player player, BlockPos pos, BlockState state) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getViewVector(1.0f);
		// Clips the player's view ray against the block's own shape to find the face the ray
		// enters through; the ray reaches one block past interaction range.
		BlockHitResult hit = state.getShape(player.level(), pos)
				.clip(eye, eye.add(look.scale(player.blockInteractionRange() + 1.0)), pos);
		// If the ray misses the shape, uses the face opposite the look direction's nearest axis;
		// looking mostly down, for example, gives UP.
		return hit != null ? hit.getDirection() : Direction.getApproximateNearest(look).getOpposite();
	}
}
