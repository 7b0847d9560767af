// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clickCount;

    /// Takes the binding as the game does; here a key is known by its name and pressed through setDown or click.
    public KeyMapping(String name, KeyConflictContext conflictContext, KeyModifier modifier,
            InputConstants.Type type, int key, Category category) {
        this.name = name;
    }

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, KeyConflictContext.IN_GAME, KeyModifier.NONE, type, key, category);
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    /// Holding the key; going from up to down counts one click.
    public void setDown(boolean down) {
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    /// One press and release.
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static final Category GAMEPLAY = new Category(Identifier.withDefaultNamespace("gameplay"));
    }
}
