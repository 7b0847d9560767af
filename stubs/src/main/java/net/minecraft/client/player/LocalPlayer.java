// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/// The client's own player.
public class LocalPlayer extends Player {
    /// Set while the hands are taken (steering a boat, say).
    public boolean handsBusy;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public boolean isHandsBusy() {
        return handsBusy;
    }
}
