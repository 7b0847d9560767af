// Stand-in for NeoForge's RegisterGameTestsEvent.
package net.neoforged.neoforge.event;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

/// Tests and environments go into the test_instance and test_environment registries.
public class RegisterGameTestsEvent extends Event {
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id,
            TestEnvironmentDefinition<?> definition) {
        return Registry.of(Registries.TEST_ENVIRONMENT)
                .register(ResourceKey.create(Registries.TEST_ENVIRONMENT, id), definition);
    }

    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id,
            TestEnvironmentDefinition<?>... definitions) {
        List<Holder<TestEnvironmentDefinition<?>>> parts = Arrays.stream(definitions)
                .<Holder<TestEnvironmentDefinition<?>>>map(Holder::direct).toList();
        return registerEnvironment(id, new TestEnvironmentDefinition.AllOf(parts));
    }

    public void registerTest(Identifier id, GameTestInstance test) {
        Registry.of(Registries.TEST_INSTANCE).register(ResourceKey.create(Registries.TEST_INSTANCE, id), test);
    }
}
