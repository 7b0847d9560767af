package io.github.quavotor.libworks.ghost;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/**
 * The ghost-stack overlay: placeholder stacks cycling through a position's candidates.
 *
 * Register each position's candidates, then draw {@link #shown} once per frame; {@link #at}
 * hit-tests the same frame that is drawn. {@link #of} reads a candidate list off a
 * {@link SizedIngredient}, {@link #accepted} off {@link Slot#mayPlace mayPlace}.
 */
public final class Ghosts {

	/** How long each candidate is shown before cycling to the next. */
	public static final long CYCLE_MILLIS = 1000;

	/** Side length of a ghost's square, in pixels. */
	public static final int SIZE = 16;

	private record Position(IntSupplier x, IntSupplier y, BooleanSupplier visible, Supplier<List<ItemStack>> candidates) {
	}

	// Screen-space origin the registered GUI-relative positions are offset by.
	private final IntSupplier left;
	private final IntSupplier top;
	private final List<Position> positions = new ArrayList<>();

	public Ghosts() {
		this(() -> 0, () -> 0);
	}

	/** {@code left}/{@code top} are the GUI's origin, read each time a position is resolved. */
	public Ghosts(IntSupplier left, IntSupplier top) {
		this.left = left;
		this.top = top;
	}

	/** Draws at GUI-relative ({@code x},{@code y}) with the given candidates, unconditionally. */
	public void add(int x, int y, Supplier<List<ItemStack>> candidates) {
		positions.add(new Position(() -> left.getAsInt() + x, () -> top.getAsInt() + y, () -> true, candidates));
	}

	/** As {@link #add(int, int, Supplier)} at {@code slot}'s position, drawn only while
	 *  {@code slot} is active &amp; empty. */
	public void add(Slot slot, Supplier<List<ItemStack>> candidates) {
		positions.add(new Position(
			() -> left.getAsInt() + slot.x,
			() -> top.getAsInt() + slot.y,
			() -> slot.isActive() && !slot.hasItem(),
			candidates));
	}

	/** As {@link #add(Slot, Supplier)} with {@code slot}'s {@link #accepted} candidates, the list
	 *  computed once. */
	public void add(Slot slot) {
		add(slot, cached(() -> accepted(slot)));
	}

	/** The ghosts to draw, in registration order: the current candidate of each visible position. */
	public List<Ghost> shown(long now) {
		var shown = new ArrayList<Ghost>();
		for (var position : positions) {
			if (!position.visible().getAsBoolean()) {
				continue;
			}
			pick(position.candidates().get(), now)
				.filter(stack -> !stack.isEmpty())
				.ifPresent(stack -> shown.add(new Ghost(stack, position.x().getAsInt(), position.y().getAsInt())));
		}
		return shown;
	}

	/** The first shown ghost whose {@value #SIZE} px square contains ({@code mouseX},{@code mouseY}). */
	public Optional<Ghost> at(double mouseX, double mouseY, long now) {
		for (var ghost : shown(now)) {
			if (covers(ghost.x(), ghost.y(), mouseX, mouseY)) {
				return Optional.of(ghost);
			}
		}
		return Optional.empty();
	}

	static boolean covers(int x, int y, double mouseX, double mouseY) {
		return mouseX >= x && mouseX < x + SIZE && mouseY >= y && mouseY < y + SIZE;
	}

	/** The registry items {@code slot} accepts. */
	public static List<ItemStack> accepted(Slot slot) {
		return BuiltInRegistries.ITEM.stream()
			.map(ItemStack::new)
			.filter(stack -> !stack.isEmpty() && slot.mayPlace(stack))
			.toList();
	}

	/** Candidate stacks for {@code ingredient}: one stack per listed item, at the ingredient's
	 *  {@linkplain SizedIngredient#count() count}. */
	public static List<ItemStack> of(SizedIngredient ingredient) {
		return ingredient.ingredient().items()
			.map(item -> new ItemStack(item, ingredient.count()))
			.toList();
	}

	/** The entry the current {@linkplain #CYCLE_MILLIS window} shows, or empty when there are none. */
	public static <T> Optional<T> pick(List<T> members, long millis) {
		if (members.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(members.get(Math.floorMod(millis / CYCLE_MILLIS, members.size())));
	}

	/** Memoizes the candidate list on first use. */
	public static Supplier<List<ItemStack>> cached(Supplier<List<ItemStack>> candidates) {
		return new Supplier<>() {
			private List<ItemStack> list;

			@Override
			public List<ItemStack> get() {
				return list != null ? list : (list = candidates.get());
			}
		};
	}

}
