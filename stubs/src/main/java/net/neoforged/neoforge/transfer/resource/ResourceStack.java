// Stand-in for NeoForge's ResourceStack.
package net.neoforged.neoforge.transfer.resource;

/// An amount of a resource.
public record ResourceStack<T extends Resource>(T resource, int amount) {
    public boolean isEmpty() {
        return resource.isEmpty() || amount <= 0;
    }
}
