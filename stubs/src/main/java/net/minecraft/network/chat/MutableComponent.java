// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jspecify.annotations.Nullable;

public final class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final @Nullable String text;
    private final @Nullable String key;
    private final List<Object> args;
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, List<Object> args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /// The own text: the literal, or the translation (the key when there is none) with its arguments filled in.
    private String contents() {
        if (key == null) {
            return text;
        }
        Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An index past the last argument gives an empty string in this stub, while
                // Minecraft treats it as a format error.
                Object arg = index < args.size() ? args.get(index) : "";
                // A component argument is flattened to plain text under this component's style,
                // while Minecraft keeps the argument's own style.
                value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }

    @Override
    public void visit(BiConsumer<Style, String> output) {
        output.accept(style, contents());
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
