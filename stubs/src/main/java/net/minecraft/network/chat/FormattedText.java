// Stand-in for Minecraft's FormattedText.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

/// Text made of styled pieces.
public interface FormattedText {
    /// Hands each piece, in order, with its style.
    void visit(BiConsumer<Style, String> output);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece));
        return text.toString();
    }

    static FormattedText of(String text) {
        return output -> output.accept(Style.EMPTY, text);
    }

    static FormattedText composite(FormattedText... parts) {
        return output -> List.of(parts).forEach(part -> part.visit(output));
    }
}
