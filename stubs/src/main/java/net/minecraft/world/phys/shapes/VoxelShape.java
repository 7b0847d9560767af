// Stand-in for Minecraft's VoxelShape.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/// A block-local shape made of boxes.
public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /// The nearest entry of the segment into this shape placed at pos.
    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult nearest = null;
        for (AABB box : boxes) {
            BlockHitResult hit = box.move(pos).clip(from, to, pos);
            if (hit != null && (nearest == null
                    || hit.getLocation().distanceToSqr(from) < nearest.getLocation().distanceToSqr(from))) {
                nearest = hit;
            }
        }
        return nearest;
    }
}
