// Stand-in for NeoForge's ResourceStacksResourceHandler.
package net.neoforged.neoforge.transfer;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.resource.ResourceStack;

/// A handler over a fixed number of resource stacks.
public class ResourceStacksResourceHandler<T extends Resource> extends StacksResourceHandler<ResourceStack<T>, T> {
    public ResourceStacksResourceHandler(int size, T emptyResource, Codec<ResourceStack<T>> codec) {
        super(new ArrayList<>(Collections.nCopies(size, new ResourceStack<>(emptyResource, 0))),
            new ResourceStack<>(emptyResource, 0), codec);
    }

    @Override
    protected T getResourceFrom(ResourceStack<T> stack) {
        return stack.resource();
    }

    @Override
    protected int getAmountFrom(ResourceStack<T> stack) {
        return stack.amount();
    }

    @Override
    protected ResourceStack<T> getStackFrom(T resource, int amount) {
        return new ResourceStack<>(resource, amount);
    }

    @Override
    protected int getCapacity(int index, T resource) {
        return Integer.MAX_VALUE;
    }
}
