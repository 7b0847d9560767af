// Stand-in for Jade's ViewGroup.
package snownee.jade.api.view;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/// Server-side contents of one group: its views, an optional id and optional extra data.
public class ViewGroup<T> {
    public final List<T> views;
    public final Optional<String> id;
    private CompoundTag extraData;

    public ViewGroup(List<T> views) {
        this(views, Optional.empty(), Optional.empty());
    }

    public ViewGroup(List<T> views, Optional<String> id, Optional<CompoundTag> extraData) {
        this.views = views;
        this.id = id;
        this.extraData = extraData.orElse(null);
    }

    /// The extra data, created empty on first ask.
    public CompoundTag getExtraData() {
        if (extraData == null) {
            extraData = new CompoundTag();
        }
        return extraData;
    }
}
