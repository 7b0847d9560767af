/*
 * Material store sized by LevelCost.MAX_MATERIALS, whose rules follow the bench's current cost,
 * read through a supplier on every check. Slot i admits only items in the tag of the cost's i-th
 * material and fills up to that material's count. With no cost, or for slots past the material
 * list, nothing is valid and capacity is 0. Contents persist through an item-plus-count codec, and
 * each slot change runs the supplied callback.
 */
package io.github.quavotor.gearworks.bench;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.quavotor.gearworks.gear.LevelCost;
import io.github.quavotor.gearworks.level.CostCurve;

import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.transfer.ResourceStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.ResourceStack;

import org.jspecify.annotations.Nullable;

/// The bench's four material slots. Each slot accepts only the material the selected target's
/// cost names for it, up to the required count.
final class BenchStock extends ResourceStacksResourceHandler<ItemResource> {

    /**
     * Both fields are optional with empty and zero defaults, so an empty slot reads back as EMPTY
     * with count 0. NON_NEGATIVE_INT rejects a negative saved count.
     */
    private static final Codec<ResourceStack<ItemResource>> STACK_CODEC = RecordCodecBuilder.create(instance -> instance
        .group(
            ItemResource.OPTIONAL_CODEC.optionalFieldOf("item", ItemResource.EMPTY).forGetter(ResourceStack::resource),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("count", 0).forGetter(ResourceStack::amount))
        .apply(instance, ResourceStack::new));

    /// The selected target's cost, or `null` when there is none; a slot's capacity is the
    /// count its material requires.
    private final Supplier<CostCurve.@Nullable Cost<TagKey<Item>>> cost;
    private final Runnable changed;

    BenchStock(Supplier<CostCurve.@Nullable Cost<TagKey<Item>>> cost, Runnable changed) {
        super(LevelCost.MAX_MATERIALS, ItemResource.EMPTY, STACK_CODEC);
        this.cost = cost;
        this.changed = changed;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        var target = cost.get();
        // The size check runs before get(index), so extra slots refuse everything instead of
        // throwing. A cost with two materials leaves slots 2 and up rejecting all items.
        return target != null && index < target.materials().size() && resource
            .typeHolder().is(target.materials().get(index).what());
    }

    @Override
    protected int getCapacity(int index, ItemResource resource) {
        var target = cost.get();
        // Capacity equals the required count. A material wanting 8 lets its slot fill to 8 and no
        // further, and when no cost is present every slot holds 0.
        return target == null || index >= target.materials().size() ? 0 : target.materials().get(index).count();
    }

    @Override
    protected void onContentsChanged(int index, ResourceStack<ItemResource> previousContents) {
        // Every slot change goes to the owner's callback; in the bench that is setChanged.
        changed.run();
    }
}
