package io.github.quavotor.gearworks.client;

/// Where [EnergyHud] draws, and every measure of the drawing.
record EnergyHudLayout(int textX, int textY, int barX, int barY) {
    /// How far the readout stands off the screen edge, how far the bar stands off the
    /// text, and the bar's own frame.
    static final int MARGIN = 2;
    static final int GAP = 1;
    static final int BAR_WIDTH = 64;
    static final int BAR_HEIGHT = 5;
    static final int FILL_WIDTH = BAR_WIDTH - 2;

    /// Height of the boost-cooldown sliver drawn next to the bar.
    static final int COOLDOWN_HEIGHT = 3;

    /// The screen corner the readout is anchored to.
    enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT;

        boolean right() {
            return this == TOP_RIGHT || this == BOTTOM_RIGHT;
        }

        boolean bottom() {
            return this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
        }
    }

    /// Place the readout. Top corners put the text first and the bar under it; bottom
    /// corners put the bar above the text.
    static EnergyHudLayout place(
            Corner corner, int screenWidth, int screenHeight, int textWidth, int textHeight) {
        int textX = corner.right() ? screenWidth - MARGIN - textWidth : MARGIN;
        int barX = corner.right() ? screenWidth - MARGIN - BAR_WIDTH : MARGIN;
        if (corner.bottom()) {
            int textY = screenHeight - MARGIN - textHeight;
            return new EnergyHudLayout(textX, textY, barX, textY - GAP - BAR_HEIGHT);
        }
        return new EnergyHudLayout(textX, MARGIN, barX, MARGIN + textHeight + GAP);
    }

    /// The lit width. Empty or no capacity is 0, full or over is the whole fill, and
    /// anything in between shows at least one pixel and never the whole fill.
    static int filled(int energy, int capacity) {
        if (energy <= 0 || capacity <= 0) {
            return 0;
        }
        if (energy >= capacity) {
            return FILL_WIDTH;
        }
        long scaled = (long) energy * FILL_WIDTH / capacity;
        return Math.clamp(scaled, 1, FILL_WIDTH - 1);
    }

    /// Where the boost-cooldown sliver draws: under the bar in a top corner and above it
    /// in a bottom corner, [#GAP] away from the bar either way.
    int cooldownY(Corner corner) {
        return corner.bottom() ? barY - GAP - COOLDOWN_HEIGHT : barY + BAR_HEIGHT + GAP;
    }

    /// The lit cooldown width for a cooldown fraction, rounded up so any remaining
    /// cooldown shows at least one pixel. The small nudge keeps a product that lands a
    /// hair above a whole number through floating-point error from lighting an extra pixel.
    static int cooldownFilled(double fraction) {
        if (fraction <= 0.0) {
            return 0;
        }
        double scaled = fraction * FILL_WIDTH - 1e-9;
        return Math.clamp((long) Math.ceil(scaled), 1, FILL_WIDTH);
    }
}
