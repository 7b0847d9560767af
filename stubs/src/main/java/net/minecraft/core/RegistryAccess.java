// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /// The global registries (Registry.of).
    RegistryAccess GLOBAL = new RegistryAccess() {
    };
}
