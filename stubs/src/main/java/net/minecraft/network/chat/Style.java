// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

/// A text color (0xRRGGBB, or null for the default) and the format flags (bold, italic, ...).
public record Style(@Nullable Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.RESET ? EMPTY
            : format.isColor() ? new Style(format.getColor(), formats) : with(Set.of(format), color);
    }

    private Style with(Set<ChatFormatting> more, @Nullable Integer newColor) {
        Set<ChatFormatting> all = EnumSet.noneOf(ChatFormatting.class);
        all.addAll(formats);
        all.addAll(more);
        return new Style(newColor, Set.copyOf(all));
    }
}
