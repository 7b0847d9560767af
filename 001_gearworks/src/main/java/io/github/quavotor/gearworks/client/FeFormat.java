package io.github.quavotor.gearworks.client;

import java.text.NumberFormat;
import java.util.Locale;

/// Energy figures as whole numbers, grouped the way the given locale groups them.
/// Nothing is rounded away.
final class FeFormat {
    private FeFormat() {
    }

    static String format(long fe, Locale locale) {
        return NumberFormat.getIntegerInstance(locale).format(fe);
    }

    /// A locale out of the language option id. The ids use underscores (`en_us`) where
    /// BCP-47 tags use dashes, so the underscore is rewritten.
    static Locale locale(String languageId) {
        return Locale.forLanguageTag(languageId.replace('_', '-'));
    }
}
