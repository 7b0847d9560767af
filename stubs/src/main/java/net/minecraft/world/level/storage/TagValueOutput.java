// Stand-in for Minecraft's TagValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/// A ValueOutput writing into a CompoundTag; values go through their codecs with NbtOps.
public final class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag tag = new CompoundTag();

    private TagValueOutput(ProblemReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Drops registries, so codecs run on plain NbtOps, unlike Minecraft's registry-aware ops.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(reporter);
    }

    public CompoundTag buildResult() {
        return tag;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value)
            .ifError(problem -> reporter.report(key + ": " + problem.message()))
            .result().ifPresent(encoded -> tag.put(key, encoded));
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    public ValueOutput child(String key) {
        TagValueOutput child = new TagValueOutput(reporter);
        tag.put(key, child.tag);
        return child;
    }
}
