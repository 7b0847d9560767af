// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

/// The server side's level; its server holds the clocks and recipes.
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, server.clockManager());
        this.server = server;
    }

    public ServerLevel() {
        this(new MinecraftServer());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    /// Sets the weather: rain while raining is set.
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        setRaining(raining);
    }

    /// Records the particles sent to clients; returns how many.
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
        particles().add(new SpawnedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return count;
    }

    /// Hands the block entity's update packet to the client's block entity at the same place, as the game's sync does.
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Level client = Minecraft.getInstance().level;
        BlockEntity watched = client == null ? null : client.getBlockEntity(pos);
        BlockEntity source = getBlockEntity(pos);
        if (watched != null && source != null && source.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            watched.onDataPacket(null, TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), packet.tag()));
        }
    }

    /// Advances the server's clocks, then the level.
    @Override
    public void tick() {
        server.clockManager().tick();
        super.tick();
    }
}
