// Stand-in for Minecraft's TestEnvironmentDefinition.
package net.minecraft.gametest.framework;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;

/** Sets a level up for a test and puts it back afterwards; setup returns what teardown needs. */
public interface TestEnvironmentDefinition<T> {
    /** A registered environment, written as its id. */
    Codec<Holder<TestEnvironmentDefinition<?>>> HOLDER_CODEC = Identifier.CODEC.flatXmap(
        id -> Registry.of(Registries.TEST_ENVIRONMENT).get(ResourceKey.create(Registries.TEST_ENVIRONMENT, id))
            .<DataResult<Holder<TestEnvironmentDefinition<?>>>>map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown test environment: " + id)),
        holder -> holder.unwrapKey()
            .map(key -> DataResult.success(key.identifier()))
            .orElseGet(() -> DataResult.error(() -> "An unregistered test environment has no id")));

    T setup(ServerLevel level);

    default void teardown(ServerLevel level, T saved) {
    }

    MapCodec<? extends TestEnvironmentDefinition<T>> codec();

    /** Sets the definition up on the level and returns what tears it down again. */
    static <T> Runnable apply(TestEnvironmentDefinition<T> definition, ServerLevel level) {
        T saved = definition.setup(level);
        return () -> definition.teardown(level, saved);
    }

    /** Every definition in order; teardown in reverse. */
    record AllOf(List<Holder<TestEnvironmentDefinition<?>>> definitions) implements TestEnvironmentDefinition<List<Runnable>> {
        public static final MapCodec<AllOf> CODEC = HOLDER_CODEC.listOf().fieldOf("definitions").xmap(AllOf::new, AllOf::definitions);

        @Override
        public List<Runnable> setup(ServerLevel level) {
            List<Runnable> teardowns = new ArrayList<>();
            for (Holder<TestEnvironmentDefinition<?>> definition : definitions) {
                teardowns.addFirst(apply(definition.value(), level));
            }
            return teardowns;
        }

        @Override
        public void teardown(ServerLevel level, List<Runnable> teardowns) {
            teardowns.forEach(Runnable::run);
        }

        @Override
        public MapCodec<AllOf> codec() {
            return CODEC;
        }
    }

    /** Sets the level's weather for the test; afterwards the sky is clear again. */
    record Weather(Type weather) implements TestEnvironmentDefinition<Weather.Type> {
        /**
         * Reads and writes the upper-case constant name such as RAIN, unlike Minecraft's weather
         * type, which uses lowercase serialized names.
         */
        public static final MapCodec<Weather> CODEC = Codec.stringResolver(Type::name,
            name -> Arrays.stream(Type.values()).filter(type -> type.name().equals(name)).findFirst().orElse(null)).fieldOf("weather")
            .xmap(Weather::new, Weather::weather);

        public enum Type {
            CLEAR,
            RAIN,
            THUNDER
        }

        @Override
        public Type setup(ServerLevel level) {
            level.setWeatherParameters(0, 0, weather != Type.CLEAR, weather == Type.THUNDER);
            return weather;
        }

        @Override
        public void teardown(ServerLevel level, Type applied) {
            level.setWeatherParameters(0, 0, false, false);
        }

        @Override
        public MapCodec<Weather> codec() {
            return CODEC;
        }
    }
}
