// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import org.jspecify.annotations.Nullable;

/// A count of an item with its components: the item's defaults plus this stack's patch.
public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, DataComponentPatch.EMPTY);
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Item.CODEC.fieldOf("id").forGetter(ItemStack::typeHolder),
        Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
        DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(instance, ItemStack::new));

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    private ItemStack(@Nullable Item item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        applyComponents(components);
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, DataComponentPatch.EMPTY);
    }

    public ItemStack(Holder<Item> item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item, count, DataComponentPatch.EMPTY);
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
        this(item.value(), count, components);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    @Override
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    @Override
    public Holder<Item> typeHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(getCount() + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, getComponentsPatch());
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    /// Takes up to `amount` off this stack into a new one.
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Optional<?> change = patch.get(type);
        return change != null ? (T) change.orElse(null) : (T) getItem().components().get(type);
    }

    /// Sets the component (null removes it) and answers the previous value.
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T previous = get(type);
        if (this == EMPTY) {
            return previous;
        }
        Object standard = getItem().components().get(type);
        if (Objects.equals(standard, value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return previous;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        @SuppressWarnings("unchecked")
        T previous = (T) set((DataComponentType<Object>) type, null);
        return previous;
    }

    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        patch.forEach((type, value) -> put(builder, type, value));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static void put(DataComponentPatch.Builder builder, DataComponentType<?> type, Optional<?> value) {
        if (value.isPresent()) {
            builder.set((DataComponentType<Object>) type, value.get());
        } else {
            builder.remove(type);
        }
    }

    @SuppressWarnings("unchecked")
    public void applyComponents(DataComponentPatch components) {
        for (var entry : components.entrySet()) {
            set((DataComponentType<Object>) entry.getKey(), entry.getValue().orElse(null));
        }
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, Math.max(0, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, Math.max(0, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /// Wears the stack by what its item lets through; a creative player's gear doesn't wear, a worn-out stack breaks.
    public void hurtAndBreak(int amount, @Nullable LivingEntity entity, EquipmentSlot slot) {
        // Unlike Minecraft, Unbreaking and other enchantments never lower the wear, the slot
        // argument is unused, and a break plays no sound and sends no broken-item event.
        if (!isDamageableItem() || entity instanceof Player player && player.isCreative()) {
            return;
        }
        int taken = getItem().damageItem(this, amount, entity, broken -> { });
        if (taken <= 0) {
            return;
        }
        int damage = getDamageValue() + taken;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        }
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        getItem().mineBlock(this, level, state, pos, player);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public Component getHoverName() {
        // Always the item's own name, whereas Minecraft's ItemStack first takes a custom name or
        // item name component from the stack.
        return getItem().getName();
    }

    /// No item here carries a tooltip image (bundle contents and the like).
    public Optional<?> getTooltipImage() {
        return Optional.empty();
    }

    public @Nullable ItemStackTemplate getCraftingRemainder() {
        return getItem().getCraftingRemainder();
    }

    public int getBurnTime(@Nullable RecipeType<?> recipeType, FuelValues fuelValues) {
        return fuelValues.burnDuration(this);
    }

    public <T> @Nullable T getCapability(ItemCapability<T, ItemAccess> capability) {
        return capability.getCapability(this, ItemAccess.forStack(this));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + getComponentsPatch());
    }
}
