// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.dimension.DimensionType;

/// The server's shared state a level reaches through getServer(): its clocks and recipes.
public class MinecraftServer {
    private final ServerClockManager clockManager = new ServerClockManager();
    private final RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer() {
        DimensionType.OVERWORLD.defaultClock().ifPresent(clock -> clockManager.setTotalTicks(clock, 0L));
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }
}
