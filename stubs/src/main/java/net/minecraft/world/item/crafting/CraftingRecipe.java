// Stand-in for Minecraft's CraftingRecipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    /**
     * The category is any string here, where Minecraft takes one of its fixed crafting book
     * categories.
     */
    record CraftingBookInfo(String category, String group) {
        public static final MapCodec<CraftingBookInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(CraftingBookInfo::category),
            Codec.STRING.optionalFieldOf("group", "").forGetter(CraftingBookInfo::group)
        ).apply(instance, CraftingBookInfo::new));
        public static final StreamCodec<ByteBuf, CraftingBookInfo> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CraftingBookInfo::category,
            ByteBufCodecs.STRING_UTF8, CraftingBookInfo::group,
            CraftingBookInfo::new);
    }
}
