// Stand-in for Jade's BlockAccessor.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/// A looked-at block: a plain object a run builds from a level, a position and the block entity there.
public class BlockAccessor implements Accessor<BlockPos> {
    private final Level level;
    private final BlockPos position;
    private final @Nullable BlockEntity blockEntity;
    /**
     * Starts empty and holds only what code writes into it here; in Jade the client receives this
     * tag from the server.
     */
    private final CompoundTag serverData = new CompoundTag();

    public BlockAccessor(Level level, BlockPos position, @Nullable BlockEntity blockEntity) {
        this.level = level;
        this.position = position;
        this.blockEntity = blockEntity;
    }

    public BlockAccessor(Level level, BlockPos position) {
        this(level, position, level.getBlockEntity(position));
    }

    @Override
    public Level getLevel() {
        return level;
    }

    public BlockPos getPosition() {
        return position;
    }

    public @Nullable BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }
}
