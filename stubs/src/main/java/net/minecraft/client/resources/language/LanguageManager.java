// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

/// The client's language; always English here.
public class LanguageManager {
    public String getSelected() {
        return "en_us";
    }
}
