// Stand-in for Minecraft's GameTestAssertException.
package net.minecraft.gametest.framework;

import net.minecraft.network.chat.Component;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(Component description, int tick) {
        super(description.getString() + " (tick " + tick + ")");
    }
}
