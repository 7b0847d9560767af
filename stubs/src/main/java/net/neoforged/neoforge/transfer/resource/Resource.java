// Stand-in for NeoForge's Resource.
package net.neoforged.neoforge.transfer.resource;

/// Something a handler stores an amount of: an item or a fluid with its components, without a count.
public interface Resource {
    boolean isEmpty();
}
