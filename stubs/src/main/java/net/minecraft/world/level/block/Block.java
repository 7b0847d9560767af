// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final ResourceKey<Block> id;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        if (properties.id() == null) {
            throw new NullPointerException("Block id not set");
        }
        this.id = properties.id();
        this.defaultBlockState = new BlockState(this, Map.of());
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public String getDescriptionId() {
        return "block." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    /// The registry's holder of this block.
    public Holder.Reference<Block> builtInRegistryHolder() {
        // Looks the block up in the registry and throws while it is not yet registered; a
        // Minecraft block carries its own holder from construction.
        return Registry.of(Registries.BLOCK).get(id).orElseThrow(() -> new IllegalStateException("Unregistered block " + id));
    }

    @Override
    public String toString() {
        return "Block{" + id.identifier() + "}";
    }
}
