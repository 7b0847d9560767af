package io.github.quavotor.libworks.testkit;

import io.github.quavotor.libworks.WorksTab;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Game-test checks of the creative tabs: a mod's items listed in the Works tab in order, and in no
 * other tab.
 */
public final class WorksTabCheck {

	private WorksTabCheck() {
	}

	/** Succeeds when the Works tab lists the mod's items named in {@code order}, in that order. */
	public static void inOrder(GameTestHelper helper, String modId, List<String> order) {
		var listed = paths(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(WorksTab.KEY.identifier()), modId).stream()
			.filter(order::contains)
			.toList();
		helper.assertValueEqual(listed, order, Component.literal("the Works tab's " + modId + " items"));
		helper.succeed();
	}

	/** Succeeds when no tab but the Works tab lists an item of the mod. */
	public static void noOtherTab(GameTestHelper helper, String modId) {
		for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
			if (!id.equals(WorksTab.KEY.identifier()) && !paths(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id), modId).isEmpty()) {
				helper.fail(Component.literal(id + " lists " + modId + " items"));
				return;
			}
		}
		helper.succeed();
	}

	/** The paths of the mod's items the tab lists, in its order; none for a missing tab. */
	private static List<String> paths(CreativeModeTab tab, String modId) {
		if (tab == null) {
			return List.of();
		}
		return tab.getDisplayItems().stream()
			.map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()))
			.filter(id -> id.getNamespace().equals(modId))
			.map(Identifier::getPath)
			.toList();
	}
}
