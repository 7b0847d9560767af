// Stand-in for NeoForge's EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

public abstract class EntityRenderersEvent extends Event {
    /// Collects the block entity renderer providers mods register.
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers =
                new LinkedHashMap<>();

        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
                BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
            // Only stored in this map here; NeoForge's event passes the provider straight to
            // BlockEntityRenderers.register.
            blockEntityRenderers.put(type, provider);
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers() {
            return blockEntityRenderers;
        }
    }

    /// Hands mods the built renderers so they can add layers.
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityModelSet models;
        private final Map<PlayerModelType, AvatarRenderer<?>> players;
        private final Map<PlayerModelType, AvatarRenderer<?>> mannequins;
        private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

        public AddLayers(EntityModelSet models, Map<PlayerModelType, AvatarRenderer<?>> players,
                Map<PlayerModelType, AvatarRenderer<?>> mannequins, Map<EntityType<?>, EntityRenderer<?, ?>> renderers) {
            this.models = models;
            this.players = players;
            this.mannequins = mannequins;
            this.renderers = renderers;
        }

        public EntityModelSet getEntityModels() {
            return models;
        }

        public Set<PlayerModelType> getSkins() {
            return players.keySet();
        }

        public @Nullable AvatarRenderer<?> getPlayerRenderer(PlayerModelType skin) {
            return players.get(skin);
        }

        public @Nullable AvatarRenderer<?> getMannequinRenderer(PlayerModelType skin) {
            return mannequins.get(skin);
        }

        public @Nullable EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }
    }
}
