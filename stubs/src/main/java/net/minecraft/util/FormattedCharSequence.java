// Stand-in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/// Styled text ready to draw, in display order: hands each piece with its style.
@FunctionalInterface
public interface FormattedCharSequence {
    void accept(BiConsumer<Style, String> output);

    static FormattedCharSequence of(FormattedText text) {
        return text::visit;
    }

    /// The plain characters, styles dropped.
    default String getString() {
        StringBuilder text = new StringBuilder();
        accept((style, piece) -> text.append(piece));
        return text.toString();
    }
}
