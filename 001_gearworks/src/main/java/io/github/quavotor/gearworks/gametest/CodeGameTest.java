/*
 * A game test whose body is code. Bodies are kept by id in a map, filled by define before the test
 * is registered; the instance carries only its id and test data, so the codec round-trips it and
 * run finds the body again by that id.
 */
package io.github.quavotor.gearworks.gametest;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/** A test instance that runs the body stored under its id. */
public final class CodeGameTest extends GameTestInstance {
    private static final Map<Identifier, Consumer<GameTestHelper>> BODIES = new ConcurrentHashMap<>();

    public static final MapCodec<CodeGameTest> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Identifier.CODEC.fieldOf("id").forGetter(CodeGameTest::id),
        TestData.CODEC.forGetter(CodeGameTest::info)
    ).apply(instance, CodeGameTest::new));

    private final Identifier id;

    public CodeGameTest(Identifier id, TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        super(info);
        this.id = id;
    }

    /** Stores the body that the test registered under {@code id} runs. */
    public static void define(Identifier id, Consumer<GameTestHelper> body) {
        BODIES.put(id, body);
    }

    public Identifier id() {
        return id;
    }

    @Override
    public void run(GameTestHelper helper) {
        Consumer<GameTestHelper> body = BODIES.get(id);
        if (body == null) {
            helper.fail(Component.literal("no body is defined for " + id));
            return;
        }
        body.accept(helper);
    }

    @Override
    public MapCodec<CodeGameTest> codec() {
        return CODEC;
    }

    @Override
    protected MutableComponent typeDescription() {
        return Component.literal("Code test");
    }
}
