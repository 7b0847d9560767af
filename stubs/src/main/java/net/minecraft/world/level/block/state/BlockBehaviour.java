// Stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/// The overridable behaviour of a block, and its state's view of it.
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /// Use with the item in hand; TRY_WITH_EMPTY_HAND lets useWithoutItem run next.
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /// Called after the block was placed where another block was.
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /// Called on the server after the block was replaced by another.
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected VoxelShape getShape(BlockState state, Level level, BlockPos pos) {
        return properties.air ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, Level level, BlockPos pos) {
        return properties.hasCollision ? getShape(state, level, pos) : Shapes.empty();
    }

    public static class Properties {
        private @Nullable ResourceKey<Block> id;
        private MapColor mapColor = MapColor.NONE;
        private SoundType soundType = SoundType.STONE;
        private float destroyTime;
        private float explosionResistance;
        private boolean hasCollision = true;
        private boolean air;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public @Nullable ResourceKey<Block> id() {
            return id;
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        /// Drops hang on the tool's rules here, so the flag is not kept.
        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        public Properties air() {
            air = true;
            return this;
        }
    }

    /// A block with property values; the public face of the block's behaviour.
    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = Map.copyOf(values);
        }

        protected abstract BlockState asState();

        public Block getBlock() {
            return owner;
        }

        public <T extends Comparable<T>> T getValue(Property<T> property) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException(owner + " has no property " + property);
            }
            return property.getValueClass().cast(values.get(property));
        }

        /**
         * Any property can be added, even one the block does not declare, and any value is
         * accepted; Minecraft throws IllegalArgumentException for an unknown property or a
         * disallowed value, and returns a prebuilt state rather than a new object.
         */
        public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
            Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
            changed.put(property, value);
            return new BlockState(owner, changed);
        }

        public boolean is(TagKey<Block> tag) {
            return owner.builtInRegistryHolder().is(tag);
        }

        public boolean is(HolderSet<Block> blocks) {
            return blocks.contains(owner.builtInRegistryHolder());
        }

        public boolean isAir() {
            return owner.properties.air;
        }

        public float getDestroySpeed(Level level, BlockPos pos) {
            return owner.properties.destroyTime;
        }

        public VoxelShape getShape(Level level, BlockPos pos) {
            return owner.getShape(asState(), level, pos);
        }

        public VoxelShape getCollisionShape(Level level, BlockPos pos) {
            return owner.getCollisionShape(asState(), level, pos);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
                BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
            owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
        }

        @Override
        public boolean equals(Object other) {
            // Equality goes by block and values because setValue builds a fresh object each time;
            // Minecraft keeps one shared state per combination and compares by identity.
            return other instanceof BlockStateBase state && state.owner == owner && state.values.equals(values);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(owner), values);
        }

        @Override
        public String toString() {
            return owner + (values.isEmpty() ? "" : values.toString());
        }
    }
}
