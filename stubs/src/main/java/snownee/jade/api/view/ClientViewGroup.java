// Stand-in for Jade's ClientViewGroup.
package snownee.jade.api.view;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/// Client-side views of one group, with an optional title.
public class ClientViewGroup<T> {
    public final List<T> views;
    public @Nullable Component title;

    public ClientViewGroup(List<T> views) {
        this.views = views;
    }

    /// One client group per server group, each view made by the factory (null views are left out),
    /// then handed to the decorator with its server group.
    public static <IN, OUT> List<ClientViewGroup<OUT>> map(
        List<ViewGroup<IN>> groups,
        Function<IN, @Nullable OUT> factory,
        @Nullable BiConsumer<ViewGroup<IN>, ClientViewGroup<OUT>> decorator
    ) {
        var mapped = new ArrayList<ClientViewGroup<OUT>>();
        for (var group : groups) {
            var views = new ArrayList<OUT>();
            for (var in : group.views) {
                var view = factory.apply(in);
                if (view != null) {
                    views.add(view);
                }
            }
            var client = new ClientViewGroup<OUT>(views);
            if (decorator != null) {
                decorator.accept(group, client);
            }
            mapped.add(client);
        }
        return mapped;
    }
}
