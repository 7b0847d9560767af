/*
 * Checks that the game test registry, filled when the host starts, holds exactly the test names
 * written in the gametest sources, and that every entry is a CodeGameTest built on the shared
 * platform structure with a registered environment. It then runs each registered body through a
 * GameTestHelper on the host's server level and gathers the failures by id, so one assertion
 * reports all of them. A second test checks the messages produced for an id with no defined body
 * and for a body whose own check fails. The BeforeAll hook starts the host once for both tests.
 */
package io.github.quavotor.gearworks.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.libworks.testkit.WorksTabCheck;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.loading.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 21: the host's RegisterGameTestsEvent registers every game test, and a registered test runs its body. */
class GameTestsTest {
    /**
     * Looked up once; the tests read both its key set and its values.
     */
    private static final Registry<GameTestInstance> TESTS = Registry.of(Registries.TEST_INSTANCE);

    @BeforeAll
    static void load() {
        Host.start();
    }

    /**
     * Runs a test at origin (0, 64, 0); empty means the body passed, otherwise it holds what was
     * thrown.
     */
    private static Optional<Throwable> run(GameTestInstance test) {
        return run(test, new BlockPos(0, 64, 0));
    }

    /**
     * The helper runs the test at the given origin, with level::tick passed as the step that
     * advances the server level.
     */
    private static Optional<Throwable> run(GameTestInstance test, BlockPos origin) {
        var level = Host.serverLevel();
        return new GameTestHelper(level, origin).run(test, level::tick);
    }

    /**
     * Looks a test up by its path in the gearworks namespace.
     */
    private static GameTestInstance registered(String name) {
        return TESTS.getValue(Identifier.fromNamespaceAndPath("gearworks", name));
    }

    @Test
    void everyTestRegistersAndRunsItsBody() throws Exception {
        // Every name the test classes hand the Registrar, read from their sources.
        Pattern test = Pattern.compile("tests\\.test\\(\\s*\"(\\w+)\"");
        // Collected as a set, so a name written twice in the sources counts once.
        Set<String> named;
        // The path is relative to the working directory, so the sources are found only when the
        // test runs from the module's directory.
        try (var files = Files.list(Path.of("src/main/java/io/github/quavotor/gearworks/gametest"))) {
            // Each file is read whole and every match of tests.test("name" is kept; the \s* allows
            // a line break after the parenthesis. For example, tests.test("every_suit_has_a_grid",
            // …) yields gearworks:every_suit_has_a_grid.
            named = files.flatMap(file -> test.matcher(read(file)).results())
                    .map(match -> "gearworks:" + match.group(1)).collect(Collectors.toSet());
        }
        // A fixed count catches the pattern matching fewer calls than intended; adding or removing
        // a game test means changing 56.
        assertEquals(56, named.size());
        // Set equality fails both for a registered test absent from the sources and for a named
        // test that was never registered.
        assertEquals(named, TESTS.keySet().stream().map(Identifier::toString).collect(Collectors.toSet()));
        // Each entry must be code-backed, carry its own id, use the gearworks:gametest/platform
        // structure, and have an environment held as a registry key rather than a direct value.
        for (Identifier id : TESTS.keySet()) {
            var code = assertInstanceOf(CodeGameTest.class, TESTS.getValue(id));
            assertEquals(id, code.id());
            assertEquals(Identifier.fromNamespaceAndPath("gearworks", "gametest/platform"), code.info().structure());
            assertTrue(code.info().environment().unwrapKey().isPresent(), id + " has no registered environment");
        }

        // The stand-in doesn't simulate falling, and this test waits for the player to land.
        var falls = Identifier.fromNamespaceAndPath("gearworks", "a_suit_that_runs_dry_mid_air_lets_the_player_down_slowly_unharmed");
        // A TreeMap keeps failures sorted by id, so the failure message lists them in a stable
        // order.
        Map<String, String> failed = new TreeMap<>();
        int place = 0;
        // The skipped test still advances place, so every other test keeps the same origin.
        for (Identifier id : TESTS.keySet()) {
            // Each test on its own ground, as the game lays them out.
            place += 16;
            if (!id.equals(falls)) {
                run(TESTS.getValue(id), new BlockPos(place, 64, 0)).ifPresent(failure -> failed.put(id.toString(), failure.getMessage()));
            }
        }
        // Comparing against an empty map prints every failing id with its message at once, instead
        // of stopping at the first.
        assertEquals(Map.of(), failed);
    }

    @Test
    void aFailingBodyIsReported() {
        // Borrows a real test's info, so only the id and the body differ.
        var info = registered("every_suit_has_a_grid").info();
        var unknown = run(new CodeGameTest(Identifier.fromNamespaceAndPath("gearworks", "no_such_test"), info));
        // A CodeGameTest whose id has no defined body fails at tick 0 with this exact message.
        assertEquals("no body is defined for gearworks:no_such_test (tick 0)", unknown.orElseThrow().getMessage());

        var misordered = Identifier.fromNamespaceAndPath("gearworks", "misordered_tab");
        // define attaches a body to the id; because the run below must fail, the order the body
        // expects must not be the tab's real order.
        CodeGameTest.define(misordered, helper -> WorksTabCheck.inOrder(helper, "gearworks", List.of("iron_gear", "gear_bench")));
        var failure = run(new CodeGameTest(misordered, info)).orElseThrow().getMessage();
        assertTrue(failure.startsWith("Expected the Works tab's gearworks items to be [iron_gear, gear_bench]"), failure);
    }

    /**
     * Wraps the checked IOException so read can be called inside the stream lambda.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
