// Stand-in for Minecraft's TagValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/// A ValueInput reading a CompoundTag; values go through their codecs with NbtOps.
public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /**
     * Drops registries, so codecs run on plain NbtOps; Minecraft's builds registry-aware ops from
     * them.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(tag.get(key)).flatMap(value -> codec.parse(NbtOps.INSTANCE, value)
            .ifError(problem -> reporter.report(key + ": " + problem.message())).result());
    }

    public ValueInput childOrEmpty(String key) {
        return new TagValueInput(reporter, tag.getCompound(key).orElseGet(CompoundTag::new));
    }

    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    public long getLongOr(String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }
}
