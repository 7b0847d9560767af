/*
 * Registers the mod's code-test instance type and day_time environment type through deferred
 * registers. Once RegisterGameTestsEvent fires, it registers an empty default environment and
 * passes a Registrar to every test class. The Registrar turns each test name into a gearworks
 * identifier, stores the body with CodeGameTest.define and registers a CodeGameTest on the shared
 * platform structure. register must be given the mod bus, so both deferred registers and the event
 * listener attach to it.
 */
package io.github.quavotor.gearworks.gametest;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Game tests cover what needs a running game: a suit worn on a player, ticks passing, structures placed.
 */
public final class GearworksGameTests {
    // The structure every test runs on.
    private static final Identifier PLATFORM = id("gametest/platform");

    private static final DeferredRegister<MapCodec<? extends GameTestInstance>> TEST_TYPES =
        DeferredRegister.create(Registries.TEST_INSTANCE_TYPE, "gearworks");
    private static final DeferredRegister<MapCodec<? extends TestEnvironmentDefinition<?>>> ENVIRONMENT_TYPES =
        DeferredRegister.create(Registries.TEST_ENVIRONMENT_DEFINITION_TYPE, "gearworks");

    static {
        // Entries are added in the static initializer, so they exist before register hands the
        // deferred registers to the bus.
        TEST_TYPES.register("code", () -> CodeGameTest.CODEC);
        ENVIRONMENT_TYPES.register("day_time", () -> DayTime.CODEC);
    }

    private GearworksGameTests() {
    }

    public static void register(IEventBus modBus) {
        TEST_TYPES.register(modBus);
        ENVIRONMENT_TYPES.register(modBus);
        modBus.addListener(GearworksGameTests::registerTests);
    }

    private static void registerTests(RegisterGameTestsEvent event) {
        // The default environment changes nothing about the world.
        Holder<TestEnvironmentDefinition<?>> environment =
            event.registerEnvironment(id("default"), new TestEnvironmentDefinition.AllOf(List.of()));
        // Every test class gets the same Registrar, so every test shares the default environment
        // unless it asks for a named one.
        Registrar tests = new Registrar(event, environment);
        LoadTests.register(tests);
        GearTests.register(tests);
        TierTests.register(tests);
        StatTests.register(tests);
        FlightTests.register(tests);
        GridTests.register(tests);
        SolarTests.register(tests);
        BenchTests.register(tests);
        CreativeTabTests.register(tests);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("gearworks", path);
    }

    /** Registers code-defined tests on the shared platform structure, in the default or a named environment. */
    record Registrar(RegisterGameTestsEvent event, Holder<TestEnvironmentDefinition<?>> environment) {
        /**
         * Uses the Registrar's default environment.
         */
        void test(String name, int maxTicks, Consumer<GameTestHelper> body) {
            test(name, maxTicks, environment, body);
        }

        void test(
            String name,
            int maxTicks,
            Holder<TestEnvironmentDefinition<?>> environment,
            Consumer<GameTestHelper> body
        ) {
            Identifier id = GearworksGameTests.id(name);
            // The body is stored under the same id first, so the CodeGameTest registered next can
            // find it by that id.
            CodeGameTest.define(id, body);
            // Built on the platform structure with the test's own tick limit, no setup ticks,
            // marked required and left unrotated.
            event.registerTest(id, new CodeGameTest(id, new TestData(
                environment,
                PLATFORM,
                maxTicks,
                0,
                true,
                Rotation.NONE
            )));
        }

        /**
         * Registers a named environment from the given definitions and returns its holder, which
         * can then be passed to the four-argument test.
         */
        Holder<TestEnvironmentDefinition<?>> environment(
            String name,
            TestEnvironmentDefinition<?>... definitions
        ) {
            return event.registerEnvironment(id(name), definitions);
        }
    }
}
