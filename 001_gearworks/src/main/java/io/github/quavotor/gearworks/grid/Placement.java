package io.github.quavotor.gearworks.grid;

/// An item placed into a [GearGrid]: a rectangle of grid-cells at the top-left corner x, y, holding the item.
public record Placement<T>(int x, int y, int width, int height, T item) {
    public Placement {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("a placement covers at least one cell: " + width + "x" + height);
        }
    }

    /// Whether the placement covers the grid-cell.
    boolean covers(final int cellX, final int cellY) {
        return cellX >= this.x && cellX < this.x + this.width && cellY >= this.y && cellY < this.y + this.height;
    }

    /// Whether the given rectangle shares any grid-cell with this placement.
    boolean overlaps(final int otherX, final int otherY, final int otherWidth, final int otherHeight) {
        return otherX < this.x + this.width && this.x < otherX + otherWidth
                && otherY < this.y + this.height && this.y < otherY + otherHeight;
    }

    boolean fitsIn(final int gridWidth, final int gridHeight) {
        return this.x >= 0 && this.y >= 0 && this.x + this.width <= gridWidth && this.y + this.height <= gridHeight;
    }
}
