// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/// The loaded translations; the host fills it from assets/*/lang/en_us.json.
public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /// Adds (or replaces) translations.
    public static void load(Map<String, String> translations) {
        INSTANCE.entries.putAll(translations);
    }

    /// The translation, or the key itself when there is none.
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return FormattedCharSequence.of(text);
    }
}
