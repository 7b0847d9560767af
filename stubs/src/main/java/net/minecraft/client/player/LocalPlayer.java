// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.Host;

/// The client's own player.
public class LocalPlayer extends Player {
    /// Set while the hands are taken (steering a boat, say).
    public boolean handsBusy;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /// Closes the client's menu and, as the close packet does, the server player's.
    @Override
    public void closeContainer() {
        Host.serverPlayer().closeContainer();
        super.closeContainer();
    }

    public boolean isHandsBusy() {
        return handsBusy;
    }
}
