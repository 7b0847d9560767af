// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

import org.jspecify.annotations.Nullable;

/// Text colors (0xRRGGBB) and the format flags.
public enum ChatFormatting {
    DARK_BLUE(0x0000AA), DARK_GREEN(0x00AA00), DARK_AQUA(0x00AAAA), DARK_RED(0xAA0000),
    GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), BLUE(0x5555FF), GREEN(0x55FF55),
    RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    BOLD(null), STRIKETHROUGH(null), UNDERLINE(null), ITALIC(null), RESET(null);

    private final @Nullable Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    public @Nullable Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
