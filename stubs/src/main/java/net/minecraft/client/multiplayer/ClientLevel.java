// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/// The client's level; block-breaking effects are recorded.
public class ClientLevel extends Level {
    private final List<BreakingEffect> breakingEffects = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addBreakingBlockEffect(BlockPos pos, Direction face, BlockHitResult hit) {
        breakingEffects.add(new BreakingEffect(pos, face));
    }

    public List<BreakingEffect> breakingEffects() {
        return breakingEffects;
    }

    public record BreakingEffect(BlockPos pos, Direction face) {
    }
}
