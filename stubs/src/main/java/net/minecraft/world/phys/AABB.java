// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * No equals or hashCode here, so boxes compare by identity, unlike Minecraft's AABB.
 */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB move(BlockPos pos) {
        return new AABB(minX + pos.getX(), minY + pos.getY(), minZ + pos.getZ(), maxX + pos.getX(), maxY + pos.getY(),
                maxZ + pos.getZ());
    }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(dx, 0), minY + Math.min(dy, 0), minZ + Math.min(dz, 0),
                maxX + Math.max(dx, 0), maxY + Math.max(dy, 0), maxZ + Math.max(dz, 0));
    }

    /// Where the segment from..to first enters this box, and through which face; null when it misses.
    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        // Minecraft's per-position form is static over a list of boxes, and its instance clip
        // returns an Optional point instead.
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double[] start = {from.x, from.y, from.z};
        double[] step = {to.x - from.x, to.y - from.y, to.z - from.z};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP},
                {Direction.NORTH, Direction.SOUTH}};
        double enter = 0;
        double leave = 1;
        Direction face = null;
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] == 0) {
                if (start[axis] < lo[axis] || start[axis] > hi[axis]) {
                    return null;
                }
                continue;
            }
            double t1 = (lo[axis] - start[axis]) / step[axis];
            double t2 = (hi[axis] - start[axis]) / step[axis];
            if (Math.min(t1, t2) > enter) {
                enter = Math.min(t1, t2);
                face = faces[axis][step[axis] > 0 ? 0 : 1];
            }
            leave = Math.min(leave, Math.max(t1, t2));
            if (enter > leave) {
                return null;
            }
        }
        return face == null ? null : new BlockHitResult(from.add(to.subtract(from).scale(enter)), face, pos, false);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
