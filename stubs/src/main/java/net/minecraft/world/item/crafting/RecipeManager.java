// Stand-in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public void add(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }

    /** The first recipe of the type, in the order added, that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> recipe : recipes) {
            if (recipe.value().getType() == type && ((T) recipe.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) recipe);
            }
        }
        return Optional.empty();
    }
}
