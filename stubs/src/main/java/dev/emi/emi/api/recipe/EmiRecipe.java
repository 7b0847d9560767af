// Stand-in for EMI's EmiRecipe.
package dev.emi.emi.api.recipe;

/// A recipe EMI shows; only named here as the context of a stack interaction.
public interface EmiRecipe {
}
