// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/// Chat text: a literal or a translation key with arguments, and a style.
public interface Component extends FormattedText {
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(this);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, List.of());
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, List.of(args));
    }
}
