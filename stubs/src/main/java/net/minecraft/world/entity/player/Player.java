// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jspecify.annotations.Nullable;

/// A player: inventory (whose main hand is the selected hotbar slot), abilities, food and game mode.
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final List<Component> messages = new ArrayList<>();
    private GameType gameType = GameType.SURVIVAL;
    public @Nullable AbstractContainerMenu containerMenu;
    protected int attackStrengthTicker;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    /// Posts PlayerTickEvent.Pre, ticks the living entity, then posts PlayerTickEvent.Post.
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        attackStrengthTicker++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean setGameMode(GameType gameType) {
        this.gameType = gameType;
        gameType.updatePlayerAbilities(abilities);
        onUpdateAbilities();
        return true;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    /// Whether the player may fly: by its abilities or NeoForge's creative flight attribute.
    public boolean mayFly() {
        AttributeInstance flight = getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        return abilities.mayfly || flight != null && flight.getValue() > 0;
    }

    /// Sends the abilities to the client; nothing to send here.
    public void onUpdateAbilities() {
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
            detectEquipmentUpdates();
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Unlike Minecraft, only the abilities decide this: the damage game rules and the entity's
        // general invulnerability are not consulted.
        return abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    /// Ticks a full attack takes with the current attack speed.
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
    }

    /// Whether the attack is still cooling down, looking the given ticks ahead.
    public boolean cannotAttackWithItem(ItemStack stack, int ticksAhead) {
        return attackStrengthTicker + ticksAhead < getCurrentItemAttackStrengthDelay();
    }

    /// Opens a menu; only a server player has one to open.
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        // Unlike Minecraft, which falls back to the player's own inventory menu, containerMenu
        // ends up null.
        containerMenu = null;
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // Unlike Minecraft, the item gets no pickup delay, thrower or throw motion, and
        // throwRandomly is ignored.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    /// Every message the player was shown, oldest first.
    public List<Component> messages() {
        return messages;
    }
}
