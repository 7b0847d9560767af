/*
 * Runs the standard crafting transmute, which carries the input's components over to the result,
 * then adjusts the result to fit the lance tier it produced. The codecs mirror the parent's fields
 * so the recipe can load from data and sync over the network; the recipe keeps its own copy of the
 * result template because the codec getters need to read it back.
 */
package io.github.quavotor.gearworks.lance;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.TransmuteRecipe;

/**
 * A crafting transmute into a bore lance that drops the enchantments the resulting tier doesn't take, and the
 * damage of a result that can't be damaged.
 */
public final class BoreLanceRecipe extends TransmuteRecipe {
	public static final MapCodec<BoreLanceRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
			CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(recipe -> recipe.bookInfo),
			Ingredient.CODEC.fieldOf("input").forGetter(TransmuteRecipe::input),
			Ingredient.CODEC.fieldOf("material").forGetter(TransmuteRecipe::material),
			ItemStackTemplate.CODEC.fieldOf("result").forGetter(recipe -> recipe.lance)
	).apply(instance, BoreLanceRecipe::new));
	public static final StreamCodec<RegistryFriendlyByteBuf, BoreLanceRecipe> STREAM_CODEC = StreamCodec.composite(
			Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
			CraftingRecipe.CraftingBookInfo.STREAM_CODEC, recipe -> recipe.bookInfo,
			Ingredient.CONTENTS_STREAM_CODEC, TransmuteRecipe::input,
			Ingredient.CONTENTS_STREAM_CODEC, TransmuteRecipe::material,
			ItemStackTemplate.STREAM_CODEC, recipe -> recipe.lance,
			BoreLanceRecipe::new);
	public static final RecipeSerializer<BoreLanceRecipe> SERIALIZER =
			new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	private final ItemStackTemplate lance;

	public BoreLanceRecipe(
			Recipe.CommonInfo commonInfo,
			CraftingRecipe.CraftingBookInfo bookInfo,
			Ingredient input,
			Ingredient material,
			ItemStackTemplate lance
	) {
		super(commonInfo, bookInfo, input, material, lance);
		this.lance = lance;
	}

	/** Removes the enchantments the resulting tier's upkeep doesn't take, and the damage component when the result
	 *  can't be damaged. */
	@Override
	public ItemStack assemble(CraftingInput input) {
		return BoreLanceSmithingRecipe.fitToTier(super.assemble(input));
	}

	@Override
	public RecipeSerializer<TransmuteRecipe> getSerializer() {
		return (RecipeSerializer<TransmuteRecipe>) (RecipeSerializer<?>) SERIALIZER;
	}
}
