// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/// A fixed-pitch font: every character is CHAR_WIDTH pixels wide.
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    /// The longest start of `text` that fits `width` (styles are dropped).
    public FormattedText substrByWidth(FormattedText text, int width) {
        String string = text.getString();
        int chars = Math.clamp(width / CHAR_WIDTH, 0, string.codePointCount(0, string.length()));
        return FormattedText.of(string.substring(0, string.offsetByCodePoints(0, chars)));
    }

}
