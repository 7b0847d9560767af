// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext conflictContext;
    private final KeyModifier modifier;
    private final InputConstants.Type type;
    private final Category category;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, KeyModifier modifier,
            InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.modifier = modifier;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, KeyConflictContext.IN_GAME, KeyModifier.NONE, type, key, category);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public KeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    public KeyModifier getKeyModifier() {
        return modifier;
    }

    public InputConstants.Type getType() {
        return type;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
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
