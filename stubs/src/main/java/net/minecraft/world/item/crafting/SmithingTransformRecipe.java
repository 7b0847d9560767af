// Stand-in for Minecraft's SmithingTransformRecipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/** Turns the base into the result's item, keeping the base's components. */
public class SmithingTransformRecipe implements SmithingRecipe {
    public static final MapCodec<SmithingTransformRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
        Ingredient.CODEC.optionalFieldOf("template").forGetter(SmithingTransformRecipe::templateIngredient),
        Ingredient.CODEC.fieldOf("base").forGetter(SmithingTransformRecipe::baseIngredient),
        Ingredient.CODEC.optionalFieldOf("addition").forGetter(SmithingTransformRecipe::additionIngredient),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(recipe -> recipe.result)
    ).apply(instance, SmithingTransformRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, SmithingTransformRecipe> STREAM_CODEC = StreamCodec.composite(
        Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
        Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC, SmithingTransformRecipe::templateIngredient,
        Ingredient.CONTENTS_STREAM_CODEC, SmithingTransformRecipe::baseIngredient,
        Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC, SmithingTransformRecipe::additionIngredient,
        ItemStackTemplate.STREAM_CODEC, recipe -> recipe.result,
        SmithingTransformRecipe::new);
    public static final RecipeSerializer<SmithingTransformRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    protected final Recipe.CommonInfo commonInfo;
    private final Optional<Ingredient> template;
    private final Ingredient base;
    private final Optional<Ingredient> addition;
    private final ItemStackTemplate result;

    public SmithingTransformRecipe(
        Recipe.CommonInfo commonInfo, Optional<Ingredient> template, Ingredient base, Optional<Ingredient> addition,
        ItemStackTemplate result
    ) {
        this.commonInfo = commonInfo;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public Optional<Ingredient> templateIngredient() {
        return template;
    }

    @Override
    public Ingredient baseIngredient() {
        return base;
    }

    @Override
    public Optional<Ingredient> additionIngredient() {
        return addition;
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        // Goes through the same transmute step as the crafting recipe, so the result's own
        // components are dropped, where Minecraft applies them over the base's.
        return TransmuteRecipe.transmute(input.base(), result);
    }

    @Override
    public RecipeSerializer<SmithingTransformRecipe> getSerializer() {
        return SERIALIZER;
    }
}
