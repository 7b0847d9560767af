/*
 * Defines the fixed set of bore shapes a lance can cut, and works out once per constant, when the
 * enum loads, the relative cells each shape removes. The constants are declared from smallest to
 * largest. andSmaller, next and within all compare ordinals, so they depend on that order, and a
 * new size must be inserted at its place by size. A tier supplies its widest bore, and switching
 * walks the list from andSmaller, wrapping back to that widest.
 */
package io.github.quavotor.gearworks.lance;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * The bore sizes a lance can cut: a rectangle of the given width and height around the clicked block, cut
 * {@link #DEPTH} blocks deep.
 */
public enum Bore {
	/**
	 * Widths and heights need to be odd: layOut spans -(n/2) to n/2, so an even width of 4 would
	 * produce 5 columns.
	 */
	ONE(1, 1),
	THREE(3, 3),
	FIVE(5, 3);

	/** How many blocks deep each bore cuts, counting the clicked block's layer. */
	public static final int DEPTH = 3;

	/** One block the cut removes, relative to the clicked block: {@code across} and {@code up} on the clicked face,
	 *  {@code in} behind it (0 is the clicked block's own layer). */
	public record Cell(int across, int up, int in) {}

	private final int width;
	private final int height;
	private final List<Cell> cells;

	Bore(int width, int height) {
		this.width = width;
		this.height = height;
		this.cells = layOut(width, height);
	}

	/** Every block the bore removes, layer by layer from the face inward and, within a layer, from the centre
	 *  outward; the clicked block comes first. */
	public List<Cell> cells() {
		return cells;
	}

	/** This bore followed by every smaller one, largest first. */
	public List<Bore> andSmaller() {
		ArrayList<Bore> bores = new ArrayList<>();
		// Counts down from this constant to ONE, so FIVE gives [FIVE, THREE, ONE] and ONE gives
		// [ONE].
		for (int i = ordinal(); i >= 0; i--) {
			bores.add(values()[i]);
		}
		return List.copyOf(bores);
	}

	/** The bore a switch moves to: the next smaller one up to {@code widest}, wrapping to {@code widest} after the
	 *  smallest. Always a member of {@link #andSmaller()} for the same {@code widest}. */
	public Bore next(Bore widest) {
		List<Bore> bores = widest.andSmaller();
		// Capping with within first ensures indexOf never returns -1. With widest THREE and
		// current FIVE, the list is [THREE, ONE], FIVE caps to THREE at index 0, and the result is
		// ONE; from ONE at index 1, (1 + 1) % 2 = 0 wraps back to THREE.
		return bores.get((bores.indexOf(within(widest)) + 1) % bores.size());
	}

	/** This bore, capped to {@code widest}. */
	public Bore within(Bore widest) {
		return ordinal() > widest.ordinal() ? widest : this;
	}

	public String serializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Returns null for any name that matches no constant, including names in a different case,
	 * because serializedName is always lower-case.
	 */
	public static @Nullable Bore bySerializedName(String name) {
		for (Bore bore : values()) {
			if (bore.serializedName().equals(name)) {
				return bore;
			}
		}
		return null;
	}

	/** The bore as width × height × depth, e.g. {@code 5×3×3}. */
	public String size() {
		return width + "×" + height + "×" + DEPTH;
	}

	private static List<Cell> layOut(int width, int height) {
		ArrayList<Cell> cells = new ArrayList<>();
		for (int in = 0; in < DEPTH; in++) {
			// For FIVE, width 5 and height 3 give across -2..2 and up -1..1, which is 15 cells per
			// layer and 45 cells in all.
			for (int up = -(height / 2); up <= height / 2; up++) {
				for (int across = -(width / 2); across <= width / 2; across++) {
					cells.add(new Cell(across, up, in));
				}
			}
		}
		// The sort is stable, so cells at the same Manhattan distance keep their row-major order.
		// The only cell at distance 0 in each layer is (0, 0, in), which puts the clicked block
		// (0, 0, 0) first; BoreBreaker depends on this when it skips index 0.
		cells.sort(Comparator.comparingInt(Cell::in)
				.thenComparingInt(cell -> Math.abs(cell.across()) + Math.abs(cell.up())));
		return List.copyOf(cells);
	}
}
