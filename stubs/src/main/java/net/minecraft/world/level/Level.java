// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/// Block states and block entities in maps, entities in a list, sounds and particles recorded;
/// daylight comes from the dimension's clock and the rain flag, open sky from the flag and the blocks above.
public class Level {
    private final boolean clientSide;
    private final ServerClockManager clocks;
    private final DimensionType dimensionType = DimensionType.OVERWORLD;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final FuelValues fuelValues = new FuelValues();
    private long gameTime;
    private boolean raining;
    private boolean openSky = true;

    public Level(boolean clientSide) {
        this(clientSide, new ServerClockManager());
    }

    protected Level(boolean clientSide, ServerClockManager clocks) {
        this.clientSide = clientSide;
        this.clocks = clocks;
        Items.addVanillaFuels(fuelValues);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    /**
     * Every level here returns the same global registry access, whereas in Minecraft each level
     * reports the registries of its own server or client connection.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.GLOBAL;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public FuelValues fuelValues() {
        return fuelValues;
    }

    public long getGameTime() {
        return gameTime;
    }

    /// Daytime on the dimension's clock (the first half of each 24000-tick day) without rain.
    public boolean isBrightOutside() {
        long time = dimensionType.defaultClock().map(clocks::getTotalTicks).orElse(0L);
        return !raining && Math.floorMod(time, 24000L) < 12000L;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    /// Whether the level has a sky at all (false stands for a roof over everything).
    public void setOpenSky(boolean openSky) {
        this.openSky = openSky;
    }

    /// Open sky, and no block above the position.
    public boolean canSeeSky(BlockPos pos) {
        return openSky && blocks.entrySet().stream().noneMatch(block -> !block.getValue().isAir()
                && block.getKey().getX() == pos.getX() && block.getKey().getZ() == pos.getZ() && block.getKey().getY() > pos.getY());
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /// Replaces the state; a changed block loses its old block entity (after its removal side effects)
    /// and gets a new one when it is an EntityBlock.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored, so no neighbour shape updates or client notifications
        // follow; Minecraft's setBlock acts on these bits.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        boolean changed = old.getBlock() != state.getBlock();
        BlockEntity oldEntity = changed ? blockEntities.remove(pos) : null;
        if (oldEntity != null && !clientSide) {
            oldEntity.preRemoveSideEffects(pos, old);
        }
        if (oldEntity != null) {
            oldEntity.setRemoved();
        }
        blocks.put(pos, state);
        if (changed && this instanceof ServerLevel server) {
            old.affectNeighborsAfterRemoval(server, pos, false);
        }
        BlockEntity kept = blockEntities.get(pos);
        if (kept != null) {
            kept.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        if (changed) {
            state.onPlace(this, pos, old, false);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // Always leaves air and ignores movedByPiston; Minecraft's removeBlock leaves behind the
        // block of any fluid that was there and passes the piston flag on in its update flags.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        // An earlier block entity at the position is replaced without being marked removed, and
        // nothing checks that the block there takes a block entity; Minecraft's chunk does both.
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /// Tells clients to rerender the block; there are none to tell here.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts the entity, duplicates included, and returns true, whereas Minecraft's
        // version can refuse an entity and return false.
        return entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public List<PlayedSound> sounds() {
        return sounds;
    }

    public List<SpawnedParticle> particles() {
        return particles;
    }

    /// Advances the game time and runs the tickers of the block entities.
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.getBlockState();
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
                BlockEntityTicker<BlockEntity> ticker =
                        block.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }

    public record PlayedSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
    }

    public record SpawnedParticle(ParticleOptions particle, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
    }
}
