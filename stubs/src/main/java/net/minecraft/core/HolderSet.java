// Stand-in for Minecraft's HolderSet.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

/// Some holders of one registry; here always a tag, read from its registry when asked.
public interface HolderSet<T> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() {
        return contents().stream();
    }

    default int size() {
        return contents().size();
    }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> member : contents()) {
            if (member.is(holder)) {
                return true;
            }
        }
        return false;
    }

    record Named<T>(Registry<T> registry, TagKey<T> key) implements HolderSet<T> {
        @Override
        public List<Holder<T>> contents() {
            List<Holder<T>> members = new ArrayList<>();
            registry.getTagOrEmpty(key).forEach(members::add);
            return members;
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return holder.is(key);
        }
    }
}
