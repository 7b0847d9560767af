// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.component.PiercingWeapon;
import net.neoforged.fml.loading.Host;

import org.jspecify.annotations.Nullable;

/// The client's side of player actions: menu buttons go straight to the host's server player;
/// mining and piercing attacks are recorded.
public class MultiPlayerGameMode {
    public final List<PiercingWeapon> piercingAttacks = new ArrayList<>();
    private @Nullable BlockPos destroyPos;

    /// Clicks the button on the server player's open menu, then syncs the client's menu.
    public void handleInventoryButtonClick(int containerId, int button) {
        ServerPlayer server = Host.serverPlayer();
        AbstractContainerMenu menu = server.containerMenu;
        if (menu == null || menu.containerId != containerId) {
            return;
        }
        menu.clickMenuButton(server, button);
        syncFromServer();
    }

    /// Clicks the slot in the server player's open menu, then syncs the client's menu.
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        ServerPlayer server = Host.serverPlayer();
        if (server.containerMenu != null && server.containerMenu.containerId == containerId) {
            server.containerMenu.clicked(slotId, button, type, server);
            syncFromServer();
        }
    }

    /// Copies the server player's open menu into the client player's one with the same id, as the game's sync does.
    public static void syncFromServer() {
        AbstractContainerMenu from = Host.serverPlayer().containerMenu;
        var player = Minecraft.getInstance().player;
        AbstractContainerMenu to = player == null ? null : player.containerMenu;
        if (from == null || to == null || from.containerId != to.containerId) {
            return;
        }
        for (int i = 0; i < Math.min(from.slots.size(), to.slots.size()); i++) {
            to.slots.get(i).set(from.slots.get(i).getItem().copy());
        }
        to.setCarried(from.getCarried().copy());
        for (int d = 0; d < Math.min(from.dataSlots.size(), to.dataSlots.size()); d++) {
            var source = from.dataSlots.get(d);
            var target = to.dataSlots.get(d);
            for (int i = 0; i < Math.min(source.getCount(), target.getCount()); i++) {
                target.set(i, source.get(i));
            }
        }
    }

    /// Keeps mining `pos`; false once the block there is gone.
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        var level = Minecraft.getInstance().level;
        if (level == null || level.getBlockState(pos).isAir()) {
            stopDestroyBlock();
            return false;
        }
        destroyPos = pos;
        return true;
    }

    public void stopDestroyBlock() {
        destroyPos = null;
    }

    public boolean isDestroying() {
        return destroyPos != null;
    }

    public @Nullable BlockPos getDestroyPos() {
        return destroyPos;
    }

    public void piercingAttack(PiercingWeapon weapon) {
        piercingAttacks.add(weapon);
    }
}
