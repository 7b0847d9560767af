// Stand-in for Jade's IServerExtensionProvider.
package snownee.jade.api.view;

import java.util.List;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.IJadeProvider;

/// Server side of a contents provider: the groups of what the target holds, or null for none.
public interface IServerExtensionProvider<T> extends IJadeProvider {
    @Nullable List<ViewGroup<T>> getGroups(Accessor<?> accessor);
}
