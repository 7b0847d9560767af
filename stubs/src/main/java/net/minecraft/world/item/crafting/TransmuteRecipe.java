// Stand-in for Minecraft's TransmuteRecipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/** One input item and at least one material make the result's item, keeping the input's components. */
public class TransmuteRecipe implements CraftingRecipe {
    public static final MapCodec<TransmuteRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
        CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(recipe -> recipe.bookInfo),
        Ingredient.CODEC.fieldOf("input").forGetter(TransmuteRecipe::input),
        Ingredient.CODEC.fieldOf("material").forGetter(TransmuteRecipe::material),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(recipe -> recipe.result)
    ).apply(instance, TransmuteRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, TransmuteRecipe> STREAM_CODEC = StreamCodec.composite(
        Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
        CraftingRecipe.CraftingBookInfo.STREAM_CODEC, recipe -> recipe.bookInfo,
        Ingredient.CONTENTS_STREAM_CODEC, TransmuteRecipe::input,
        Ingredient.CONTENTS_STREAM_CODEC, TransmuteRecipe::material,
        ItemStackTemplate.STREAM_CODEC, recipe -> recipe.result,
        TransmuteRecipe::new);
    public static final RecipeSerializer<TransmuteRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    protected final Recipe.CommonInfo commonInfo;
    protected final CraftingRecipe.CraftingBookInfo bookInfo;
    private final Ingredient input;
    private final Ingredient material;
    private final ItemStackTemplate result;

    public TransmuteRecipe(
        Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo, Ingredient input, Ingredient material,
        ItemStackTemplate result
    ) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
        this.input = input;
        this.material = material;
        this.result = result;
    }

    public Ingredient input() {
        return input;
    }

    public Ingredient material() {
        return material;
    }

    @Override
    public boolean matches(CraftingInput grid, Level level) {
        int inputs = 0;
        int materials = 0;
        for (ItemStack stack : grid.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            if (inputs == 0 && input.test(stack)) {
                inputs++;
            } else if (material.test(stack)) {
                materials++;
            } else {
                return false;
            }
        }
        return inputs == 1 && materials > 0;
    }

    @Override
    public ItemStack assemble(CraftingInput grid) {
        // With no input stack in the grid this still makes the result from an empty source, where
        // Minecraft gives an empty stack.
        ItemStack source = grid.items().stream().filter(input).findFirst().orElse(ItemStack.EMPTY);
        return transmute(source, result);
    }

    @Override
    public RecipeSerializer<TransmuteRecipe> getSerializer() {
        return SERIALIZER;
    }

    /** The result's item and count carrying the source's components. */
    static ItemStack transmute(ItemStack source, ItemStackTemplate result) {
        ItemStack made = result.create();
        // Keeps only the result's item and count, dropping the result's own components, unlike
        // Minecraft, which applies them over the source's.
        ItemStack carried = new ItemStackTemplate(made.getItem(), source.getComponentsPatch()).create();
        return carried.copyWithCount(made.getCount());
    }
}
