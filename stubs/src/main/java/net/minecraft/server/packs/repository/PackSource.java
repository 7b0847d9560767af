// Stand-in for Minecraft's PackSource.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public interface PackSource {
    /**
     * Adds no style, unlike Minecraft, which also colors the decorated name gray.
     */
    PackSource BUILT_IN = create(
        name -> Component.translatable("pack.nameAndSource", name, Component.translatable("pack.source.builtin")), true);

    Component decorate(Component name);

    boolean shouldAddAutomatically();

    static PackSource create(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() {
            @Override
            public Component decorate(Component name) {
                return decorator.apply(name);
            }

            @Override
            public boolean shouldAddAutomatically() {
                return addAutomatically;
            }
        };
    }
}
