/*
 * Paints the chest suit's energy readout as a GUI layer above the vanilla effects layer. Each
 * frame, extract returns early unless a visible, enabled HUD has a player wearing a suit with
 * positive capacity. It then builds the text, lets EnergyHudLayout place it from the text width
 * and font height, and draws the framed bar, its fill, an optional cooldown sliver, and the text
 * last. The corner comes from GearworksClientConfig.
 */
package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.gear.SuitBoost;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/// The chest suit's FE reading: a bar with the figure beside it in the configured
/// corner, drawn above the effects layer. Every dimension comes from [EnergyHudLayout];
/// this file only paints.
///
/// A sliver next to the bar shows the boost cooldown and draws nothing while no
/// cooldown is left.
final class EnergyHud {
    private static final Identifier LAYER = Identifier.fromNamespaceAndPath("gearworks", "energy");

    private EnergyHud() {
    }

    static void onRegisterLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.EFFECTS, LAYER, EnergyHud::extract);
    }

    private static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // The cheap checks come first, so a hidden GUI, a missing player or a disabled readout
        // skip all layout work.
        if (minecraft.options.hideGui || player == null || !GearworksClientConfig.showEnergy()) {
            return;
        }
        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Suit.is(suit) || Suit.capacity(suit) <= 0) {
            return; // nothing to show without a suit that holds energy
        }

        Font font = minecraft.font;
        // Built before layout because its measured width decides where text in a right corner
        // starts.
        MutableComponent line = FeText.reading(suit);
        EnergyHudLayout layout = EnergyHudLayout.place(
                GearworksClientConfig.energyCorner(),
                graphics.guiWidth(),
                graphics.guiHeight(),
                font.width(line),
                font.lineHeight);

        int x = layout.barX();
        int y = layout.barY();
        // Three stacked fills: a black frame, a grey interior inset one pixel on every side, then
        // the lit part. A 64-pixel bar leaves a 62-pixel interior, which is exactly FILL_WIDTH.
        graphics.fill(x, y, x + EnergyHudLayout.BAR_WIDTH, y + EnergyHudLayout.BAR_HEIGHT, 0xFF000000);
        graphics.fill(
                x + 1,
                y + 1,
                x + EnergyHudLayout.BAR_WIDTH - 1,
                y + EnergyHudLayout.BAR_HEIGHT - 1,
                0xFF3F3F3F);
        // For example, 500 FE of 1000 gives 500 * 62 / 1000 = 31 lit pixels.
        int filled = EnergyHudLayout.filled(Suit.energy(suit), Suit.capacity(suit));
        graphics.fill(
                x + 1,
                y + 1,
                x + 1 + filled,
                y + EnergyHudLayout.BAR_HEIGHT - 1,
                0xFF3FBFDF);

        // A fraction of zero or less gives 0, which skips the sliver. A fraction of 0.5 gives
        // ceil(31 - 1e-9) = 31.
        int cooling = EnergyHudLayout.cooldownFilled(SuitBoost.of(player).cooldownFraction());
        if (cooling > 0) {
            // Under the bar in a top corner and above it in a bottom corner.
            int coolY = layout.cooldownY(GearworksClientConfig.energyCorner());
            graphics.fill(
                    x,
                    coolY,
                    x + EnergyHudLayout.BAR_WIDTH,
                    coolY + EnergyHudLayout.COOLDOWN_HEIGHT,
                    0xFF000000);
            // The orange fill is inset one pixel, so the 3-pixel sliver shows a single lit row.
            graphics.fill(
                    x + 1, coolY + 1, x + 1 + cooling, coolY + EnergyHudLayout.COOLDOWN_HEIGHT - 1, 0xFFF07A24);
        }

        // White with a shadow, drawn last at the position the layout chose.
        graphics.text(font, line, layout.textX(), layout.textY(), 0xFFFFFFFF, true);
    }
}
