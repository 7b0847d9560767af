/*
 * Starts the test host once for the class, then checks what the mod registered, the values its
 * data maps decode to, and the configs it loads. The registration test compares the host's record
 * for each registry or hook, by key, against exact ids or counts, so adding or removing a
 * registration changes one of these expectations. The config test writes a value through the spec
 * and puts the default back before it finishes.
 */
package io.github.quavotor.gearworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.gear.GridSize;
import io.github.quavotor.gearworks.gear.LevelCost;
import io.github.quavotor.gearworks.gear.Stat;
import io.github.quavotor.libworks.WorksTab;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 20: the host loads the mod the way the game does, and its configs answer. */
class LoadingTest {
    @BeforeAll
    static void load() {
        // Every test in the class reads the state this single start leaves behind.
        Host.start();
    }

    @Test
    void everyRegistrationHappens() {
        var recorded = Host.recorded();
        // Lists compare in order, so the common entry class must be recorded before the client
        // one.
        assertEquals(List.of("gearworks io.github.quavotor.gearworks.Gearworks",
                "gearworks io.github.quavotor.gearworks.client.GearworksClient"), recorded.get("mods"));
        assertEquals(20, recorded.get("item").size());
        assertEquals(List.of("gearworks:gear_bench"), recorded.get("block"));
        assertEquals(List.of("gearworks:gear_bench"), recorded.get("block_entity_type"));
        assertEquals(6, recorded.get("data_component_type").size());
        // The gear grid and gear bench ids appear both here as menus and below as screens, in the
        // same order.
        assertEquals(List.of("gearworks:gear_grid", "gearworks:gear_bench"), recorded.get("menu"));
        assertEquals(List.of("gearworks:crafting_bore_lance", "gearworks:smithing_bore_lance"), recorded.get("recipe_serializer"));
        assertEquals(List.of("gearworks:boosting"), recorded.get("attachment_types"));
        assertEquals(6, recorded.get("capabilities").size());
        assertEquals(4, recorded.get("payloads").size());
        assertEquals(List.of("key.gearworks.open_grid", "key.gearworks.cycle_bore", "key.gearworks.boost"), recorded.get("keys"));
        assertEquals(List.of("gearworks:gear_grid", "gearworks:gear_bench"), recorded.get("screens"));
        assertEquals(List.of("gearworks:gear_bench"), recorded.get("block entity renderers"));
        assertEquals(List.of("gearworks:energy"), recorded.get("gui layers"));
        assertEquals(3, recorded.get("entity layers").size());
        // Only one game test id is checked, so further game tests can be added without breaking
        // this.
        assertTrue(recorded.get("game tests").contains("gearworks:every_suit_has_a_grid"));
        assertEquals(5, recorded.get("recipes").size());

        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(WorksTab.KEY.identifier());
        assertEquals(Component.translatable(WorksTab.TITLE_KEY).getString(), tab.getDisplayName().getString());
        // The tab shows 20 items, the same as the number of items registered above.
        assertEquals(20, tab.getDisplayItems().size());
    }

    @Test
    void dataMapsLoadThroughTheModsCodecs() {
        var battery = GearUpgrade.of(GearContent.BATTERY_UPGRADE.get().builtInRegistryHolder());
        assertEquals(Stat.BATTERY, battery.stat());
        assertEquals(50_000, battery.amount());
        assertEquals(new GridSize(9, 3), GridSize.of(GearContent.IRON_SUIT.get().builtInRegistryHolder()));
        // The flight upgrade only has to charge some energy at level 0; no exact figure is fixed.
        assertTrue(LevelCost.of(GearContent.FLIGHT_UPGRADE.get().builtInRegistryHolder()).at(0).energy() > 0);
    }

    @Test
    void configsAreLoadedAndAnswer() {
        assertTrue(GearworksConfig.SPEC.isLoaded());
        @SuppressWarnings("unchecked")
        var capacity = (ModConfigSpec.ConfigValue<Integer>) GearworksConfig.SPEC.getValues().get("netheriteLanceCapacity");
        // Before any write, the value read through the accessor equals the spec's default.
        assertEquals(capacity.getDefault(), GearworksConfig.netheriteLanceCapacity());
        capacity.set(123_456); // what a loaded config file says is read
        assertEquals(123_456, GearworksConfig.netheriteLanceCapacity());
        // Putting the default back keeps the 123,456 from leaking into other tests that read this
        // config.
        capacity.set(capacity.getDefault());
        // The mod registers two configs; ClientJobsTest picks the client one by its type.
        assertEquals(2, Host.mods().get("gearworks").getConfigs().size());
        assertNotNull(Host.mods().get("gearworks").getExtensionPoint(IConfigScreenFactory.class));
    }
}
