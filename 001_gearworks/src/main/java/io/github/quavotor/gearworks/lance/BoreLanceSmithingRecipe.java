/*
 * Runs the standard smithing transform, then adjusts the result to fit the lance tier it produced.
 * The codecs mirror the parent's fields so the recipe can load from data and sync over the
 * network. The recipe keeps its own copy of the result template because the codec getters need to
 * read it back. assemble holds the only change in behaviour: it removes enchantments carried over
 * from the base that the target tier's upkeep refuses, such as unbreaking and mending on an energy
 * tier, and removes leftover damage when the result has no durability.
 */
package io.github.quavotor.gearworks.lance;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * A smithing transform into a bore lance that drops the enchantments the resulting tier doesn't take, and the
 * damage of a result that can't be damaged.
 */
public final class BoreLanceSmithingRecipe extends SmithingTransformRecipe {
	/**
	 * Template and addition are optional fields; base and result are required.
	 */
	public static final MapCodec<BoreLanceSmithingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
			Ingredient.CODEC.optionalFieldOf("template").forGetter(SmithingTransformRecipe::templateIngredient),
			Ingredient.CODEC.fieldOf("base").forGetter(SmithingTransformRecipe::baseIngredient),
			Ingredient.CODEC.optionalFieldOf("addition").forGetter(SmithingTransformRecipe::additionIngredient),
			ItemStackTemplate.CODEC.fieldOf("result").forGetter(recipe -> recipe.lance)
	).apply(instance, BoreLanceSmithingRecipe::new));
	/**
	 * Encodes the same five parts in the constructor's argument order, so decoding rebuilds the
	 * recipe through the same constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BoreLanceSmithingRecipe> STREAM_CODEC = StreamCodec.composite(
			Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
			Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC, SmithingTransformRecipe::templateIngredient,
			Ingredient.CONTENTS_STREAM_CODEC, SmithingTransformRecipe::baseIngredient,
			Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC, SmithingTransformRecipe::additionIngredient,
			ItemStackTemplate.STREAM_CODEC, recipe -> recipe.lance,
			BoreLanceSmithingRecipe::new);
	public static final RecipeSerializer<BoreLanceSmithingRecipe> SERIALIZER =
			new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	private final ItemStackTemplate lance;

	public BoreLanceSmithingRecipe(
			Recipe.CommonInfo commonInfo,
			Optional<Ingredient> template,
			Ingredient base,
			Optional<Ingredient> addition,
			ItemStackTemplate lance
	) {
		super(commonInfo, template, base, addition, lance);
		// Kept so both codecs can read the result template back.
		this.lance = lance;
	}

	/** Removes the enchantments the resulting tier's upkeep doesn't take, and the damage component when the result
	 *  can't be damaged. */
	@Override
	public ItemStack assemble(SmithingRecipeInput input) {
		return fitToTier(super.assemble(input));
	}

	/** Drops from {@code made} what its lance tier refuses: enchantments its upkeep doesn't take, and the damage of a
	 *  result that can't be damaged. */
	static ItemStack fitToTier(ItemStack made) {
		// Results that aren't lances keep all their enchantments.
		if (made.getItem() instanceof BoreLanceItem tier) {
			EnchantmentHelper.updateEnchantments(made,
					enchantments -> enchantments.removeIf(enchantment -> !tier.upkeep().takes(enchantment)));
		}
		// Without this, a worn base transformed into an item with no durability would still carry
		// its damage value.
		if (!made.isDamageableItem()) {
			made.remove(DataComponents.DAMAGE);
		}
		return made;
	}

	@Override
	public RecipeSerializer<SmithingTransformRecipe> getSerializer() {
		// Cast through a wildcard because SERIALIZER is typed for the subclass; this holds because
		// every recipe it handles is a SmithingTransformRecipe.
		return (RecipeSerializer<SmithingTransformRecipe>) (RecipeSerializer<?>) SERIALIZER;
	}
}
