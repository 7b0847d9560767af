// Stand-in for Minecraft's ClientboundBlockEntityDataPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/// A block entity's update tag, taken when the packet is made.
public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        var level = blockEntity.getLevel();
        return new ClientboundBlockEntityDataPacket(
            blockEntity.getBlockPos(), blockEntity.getUpdateTag(level == null ? null : level.registryAccess()));
    }
}
