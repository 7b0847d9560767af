// Stand-in for Minecraft's TestData.
package net.minecraft.gametest.framework;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.block.Rotation;

public record TestData<E>(E environment, Identifier structure, int maxTicks, int setupTicks, boolean required, Rotation rotation) {
    /**
     * Reads and writes the upper-case constant name such as NONE, unlike Minecraft's Rotation
     * codec, which uses lowercase serialized names.
     */
    private static final Codec<Rotation> ROTATION = Codec.stringResolver(Rotation::name,
        name -> Arrays.stream(Rotation.values()).filter(rotation -> rotation.name().equals(name)).findFirst().orElse(null));

    public static final MapCodec<TestData<Holder<TestEnvironmentDefinition<?>>>> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        TestEnvironmentDefinition.HOLDER_CODEC.fieldOf("environment").forGetter(data -> data.environment()),
        Identifier.CODEC.fieldOf("structure").forGetter(data -> data.structure()),
        ExtraCodecs.POSITIVE_INT.fieldOf("max_ticks").forGetter(data -> data.maxTicks()),
        ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("setup_ticks", 0).forGetter(data -> data.setupTicks()),
        Codec.BOOL.optionalFieldOf("required", true).forGetter(data -> data.required()),
        ROTATION.optionalFieldOf("rotation", Rotation.NONE).forGetter(data -> data.rotation())
    ).apply(instance, TestData::new));
}
