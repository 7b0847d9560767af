// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>("smithing");
    public static final RecipeType<Recipe<?>> SMELTING = new RecipeType<>("smelting");

    private final Identifier id;

    private RecipeType(String name) {
        this.id = Identifier.withDefaultNamespace(name);
    }

    /**
     * Gives the namespaced id, where Minecraft gives the bare name.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
