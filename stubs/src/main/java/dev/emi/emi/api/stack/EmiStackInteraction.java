// Stand-in for EMI's EmiStackInteraction.
package dev.emi.emi.api.stack;

import org.jspecify.annotations.Nullable;

import dev.emi.emi.api.recipe.EmiRecipe;

/// A stack under the pointer, with the recipe it stands for, if any.
public class EmiStackInteraction {
    public static final EmiStackInteraction EMPTY = new EmiStackInteraction(EmiStack.EMPTY, null, false);

    private final EmiStack stack;
    private final @Nullable EmiRecipe recipe;
    private final boolean recipeContext;

    public EmiStackInteraction(EmiStack stack, @Nullable EmiRecipe recipe, boolean recipeContext) {
        this.stack = stack;
        this.recipe = recipe;
        this.recipeContext = recipeContext;
    }

    public EmiStack getStack() {
        return stack;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
