// Stand-in for Jade's Accessor.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/// What the player looks at, with the data the server sent about it; T names the kind of target.
public interface Accessor<T> {
    Level getLevel();

    /// Filled by the server-data providers, read by the client ones.
    CompoundTag getServerData();
}
