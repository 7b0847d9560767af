/*
 * Exercises the mod's client hooks the way the game calls them: tooltips by posting
 * ItemTooltipEvent, the energy HUD by extracting its GUI layer into a 320×180 frame, and the suit
 * glow by submitting a player through the wide avatar renderer. Suits are built by fitting each
 * upgrade into an iron suit's grid at the first place it fits. The HUD test changes shared client
 * state and config values and puts them back in a finally block, since every test shares the one
 * started host.
 */
package io.github.quavotor.gearworks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import io.github.quavotor.gearworks.gear.BoostedPayload;
import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Suit;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 17, 18 and 19: tooltips, the energy HUD and the suit glow, driven the way the client drives them. */
class ClientJobsTest {
    @BeforeAll
    static void load() {
        Host.start();
    }

    @Test
    void tooltipsAddTheirLines() {
        // Energy set to 12,345 is shown against the 50,000 FE capacity the battery gives.
        ItemStack suit = suit(GearContent.BATTERY_UPGRADE.get(), GearContent.SOLAR_UPGRADE.get(), GearContent.BOOST_UPGRADE.get());
        suit.set(GearContent.ENERGY.get(), 12_345);
        // Lines come in order: name, energy, then one line for solar and one for boost; the
        // battery adds no line of its own.
        assertEquals(List.of("Iron Gear", "12,345 / 50,000 FE", "Solar: 2 FE/t in daylight",
                "Boost: thrust 1.1 (400 FE, 4s cooldown)"), tooltip(suit));
        // The host loads only the mods' lang files, so vanilla's "enchantment.level.3" shows as its key.
        assertEquals(List.of("Netherite Bore Lance", "0 / 1,000,000 FE", "Bore: 5×3×3", "Lunge enchantment.level.3", "Out of FE"),
                tooltip(new ItemStack(GearContent.NETHERITE_BORE_LANCE.get())));
        // A loose upgrade shows its size, level and stats; a new stack shows Level 0.
        assertEquals(List.of("Boost Upgrade", "Size: 2×2", "Level 0", "Boost thrust 1.1, 400 FE a Boost, 4s cooldown"),
                tooltip(new ItemStack(GearContent.BOOST_UPGRADE.get())));
    }

    @Test
    @SuppressWarnings("unchecked")
    void energyHudPaintsInTheConfiguredCornerUnlessHidden() {
        LocalPlayer player = Minecraft.getInstance().player;
        player.setItemSlot(EquipmentSlot.CHEST, suit(GearContent.BATTERY_UPGRADE.get()));
        // Half of the 50,000 FE capacity.
        player.getItemBySlot(EquipmentSlot.CHEST).set(GearContent.ENERGY.get(), 25_000);
        player.getAbilities().flying = false;
        // Sent to the server player, the payload reaches this client's player; its last value, 40,
        // is halved by the twenty ticks below.
        PacketDistributor.sendToPlayer(Host.serverPlayer(), new BoostedPayload(1.0, 10, 40));
        for (int i = 0; i < 20; i++) {
            player.tick(); // half the cooldown left
        }
        // The client config is picked by type among the mod's two, and its values are looked up by
        // dotted path.
        var values = Host.mods().get("gearworks").getConfigs().stream()
                .filter(config -> config.type() == ModConfig.Type.CLIENT).findFirst().orElseThrow().spec().getValues();
        var corner = (ModConfigSpec.ConfigValue<EnergyHudLayout.Corner>) values.get("energyHud.corner");
        var show = (ModConfigSpec.ConfigValue<Boolean>) values.get("energyHud.show");
        corner.set(EnergyHudLayout.Corner.BOTTOM_RIGHT);
        // Everything changed from here is restored in finally, so a failed assertion doesn't leave
        // the HUD moved or hidden, or the suit worn, for other tests.
        try {
            var frame = paint();
            frame.save(Path.of("target", "energy_hud.png"));
            // 320×180: text at y 169, bar at x 254..318, y 163..168; the sliver above it at y 159..162.
            var image = frame.image();
            assertEquals(0xFF3FBFDF, image.getRGB(285, 165)); // 25,000 of 50,000 FE lights 31 of 62
            assertEquals(0xFF3F3F3F, image.getRGB(286, 165));
            assertEquals(0xFFF07A24, image.getRGB(285, 160)); // half the cooldown lights 31 of 62
            assertEquals(0xFF000000, image.getRGB(286, 160));
            // Rows 169 to 177 hold the text and rows 0 to 149 are empty, so the HUD drew only in
            // the bottom-right corner.
            assertNotEquals(0, rowPixels(image, 169, 178));
            assertEquals(0, rowPixels(image, 0, 150)); // nothing anywhere else

            Minecraft.getInstance().options.hideGui = true; // F1
            // With the GUI hidden the whole frame stays empty.
            assertEquals(0, rowPixels(paint().image(), 0, 180));
            Minecraft.getInstance().options.hideGui = false;
            // hideGui is reset before show is turned off, so this check tests the config switch
            // alone.
            show.set(false);
            assertEquals(0, rowPixels(paint().image(), 0, 180));
        } finally {
            Minecraft.getInstance().options.hideGui = false;
            show.set(true);
            corner.set(EnergyHudLayout.Corner.TOP_LEFT);
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void glowLayerSubmitsOnlyForAWornSuit() {
        var renderer = (AvatarRenderer<LocalPlayer>) Host.playerRenderers().get(PlayerModelType.WIDE);
        // A fresh client player on the host's client level, wearing only the built suit.
        var wearer = new LocalPlayer(Host.clientLevel());
        wearer.setItemSlot(EquipmentSlot.CHEST, suit());
        var nodes = new SubmitNodeCollector();
        renderer.submit(wearer, 0, new PoseStack(), nodes);
        // Exactly one submission, drawn at the full-bright packed light value, comes for this
        // wearer.
        assertEquals(1, nodes.submissions().size());
        assertEquals(0xF000F0, nodes.submissions().getFirst().light());

        wearer.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        nodes = new SubmitNodeCollector();
        renderer.submit(wearer, 0, new PoseStack(), nodes);
        // With a vanilla chestplate nothing at all is submitted.
        assertEquals(0, nodes.submissions().size());
    }

    private static ItemStack suit(Item... upgrades) {
        ItemStack suit = new ItemStack(GearContent.IRON_SUIT.get());
        var grid = Suit.grid(suit);
        for (Item upgrade : upgrades) {
            var entry = GearUpgrade.of(upgrade.builtInRegistryHolder());
            // Upgrades are placed in argument order, each with the size from its upgrade data;
            // orElseThrow fails if one no longer fits.
            grid = grid.placeFirstFit(entry.width(), entry.height(), new ItemStackTemplate(upgrade)).orElseThrow();
        }
        Suit.setGrid(suit, grid);
        return suit;
    }

    private static List<String> tooltip(ItemStack stack) {
        // The hover name is the first line, and the handlers append to this mutable list.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, Minecraft.getInstance().player, lines));
        return lines.stream().map(Component::getString).toList();
    }

    private static GuiGraphicsExtractor paint() {
        var frame = new GuiGraphicsExtractor(320, 180);
        // Only the gearworks:energy layer is drawn, with a zero delta.
        Host.guiLayers().get(Identifier.fromNamespaceAndPath("gearworks", "energy")).extract(frame, DeltaTracker.ZERO);
        return frame;
    }

    private static int rowPixels(java.awt.image.BufferedImage image, int fromY, int toY) {
        int painted = 0;
        // Counts pixels that aren't exactly 0 in rows fromY up to but not including toY, across
        // the full width.
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                painted += image.getRGB(x, y) == 0 ? 0 : 1;
            }
        }
        return painted;
    }
}
