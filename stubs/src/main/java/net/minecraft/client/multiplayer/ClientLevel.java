// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/// The client's level; block-breaking effects are not shown here.
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addBreakingBlockEffect(BlockPos pos, Direction face, BlockHitResult hit) {
    }
}
