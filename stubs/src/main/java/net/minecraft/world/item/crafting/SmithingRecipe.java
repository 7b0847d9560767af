// Stand-in for Minecraft's SmithingRecipe.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
    Optional<Ingredient> templateIngredient();

    Ingredient baseIngredient();

    Optional<Ingredient> additionIngredient();

    @Override
    default RecipeType<SmithingRecipe> getType() {
        return RecipeType.SMITHING;
    }

    /** Each part matches its ingredient; a missing ingredient wants an empty part. */
    @Override
    default boolean matches(SmithingRecipeInput input, Level level) {
        return fits(templateIngredient(), input.template())
            && baseIngredient().test(input.base())
            && fits(additionIngredient(), input.addition());
    }

    private static boolean fits(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(wanted -> wanted.test(stack)).orElse(stack.isEmpty());
    }
}
