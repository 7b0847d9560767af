package io.github.quavotor.gearworks.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/// A fixed-size grid of cells holding rectangular placements. An immutable value — every change answers with the next grid.
/// A placement is legal only in bounds and overlapping nothing already placed.
public final class GearGrid<T> {
    private final int width;
    private final int height;
    private final List<Placement<T>> placements;

    private GearGrid(final int width, final int height, final List<Placement<T>> placements) {
        this.width = width;
        this.height = height;
        this.placements = List.copyOf(placements);
    }

    /// An empty grid of the given size.
    public static <T> GearGrid<T> empty(final int width, final int height) {
        return new GearGrid<>(width, height, List.of());
    }

    /// A grid replaying the saved placements in order; those that no longer fit are skipped — [#overflow] answers with them.
    public static <T> GearGrid<T> of(final int width, final int height, final List<Placement<T>> saved) {
        GearGrid<T> grid = empty(width, height);
        for (final Placement<T> placement : saved) {
            grid = grid.place(placement).orElse(grid);
        }
        return grid;
    }

    /// The part of the saved placements that [#of] could not replay into a grid of this size, in their saved order.
    public static <T> List<Placement<T>> overflow(final int width, final int height, final List<Placement<T>> saved) {
        final List<Placement<T>> kept = of(width, height, saved).placements;
        final List<Placement<T>> left = new ArrayList<>(saved);
        kept.forEach(left::remove);
        return List.copyOf(left);
    }

    public int width() {
        return this.width;
    }

    public int height() {
        return this.height;
    }

    public List<Placement<T>> placements() {
        return this.placements;
    }

    /// The placement covering the cell, if any.
    public Optional<Placement<T>> at(final int x, final int y) {
        return this.placements.stream().filter(placement -> placement.covers(x, y)).findFirst();
    }

    /// Whether an item of the given size fits with its top-left at x, y: fully in bounds and overlapping no placement.
    public boolean fits(final int x, final int y, final int itemWidth, final int itemHeight) {
        return new Placement<>(x, y, itemWidth, itemHeight, null).fitsIn(this.width, this.height)
                && this.placements.stream().noneMatch(placement -> placement.overlaps(x, y, itemWidth, itemHeight));
    }

    /// The grid with the item placed, or nothing when it does not fit there.
    public Optional<GearGrid<T>> place(final int x, final int y, final int itemWidth, final int itemHeight, final T item) {
        return this.place(new Placement<>(x, y, itemWidth, itemHeight, item));
    }

    private Optional<GearGrid<T>> place(final Placement<T> placement) {
        if (!fits(placement.x(), placement.y(), placement.width(), placement.height())) {
            return Optional.empty();
        }
        final List<Placement<T>> next = new ArrayList<>(this.placements);
        next.add(placement);
        return Optional.of(new GearGrid<>(this.width, this.height, next));
    }

    /// The grid with the item at the first free spot, scanned row by row from the top-left, or nothing when none is left.
    public Optional<GearGrid<T>> placeFirstFit(final int itemWidth, final int itemHeight, final T item) {
        for (int y = 0; y + itemHeight <= this.height; y++) {
            for (int x = 0; x + itemWidth <= this.width; x++) {
                final Optional<GearGrid<T>> placed = place(x, y, itemWidth, itemHeight, item);
                if (placed.isPresent()) {
                    return placed;
                }
            }
        }
        return Optional.empty();
    }

    /// The grid with the placement's item swapped for another, or this grid when the placement is not in it.
    public GearGrid<T> replace(final Placement<T> placement, final T item) {
        final List<Placement<T>> next = new ArrayList<>(this.placements);
        final int index = next.indexOf(placement);
        if (index < 0) {
            return this;
        }
        next.set(index, new Placement<>(placement.x(), placement.y(), placement.width(), placement.height(), item));
        return new GearGrid<>(this.width, this.height, next);
    }

    /// The grid without the given placement.
    public GearGrid<T> remove(final Placement<T> placement) {
        final List<Placement<T>> next = new ArrayList<>(this.placements);
        next.remove(placement);
        return new GearGrid<>(this.width, this.height, next);
    }
}
