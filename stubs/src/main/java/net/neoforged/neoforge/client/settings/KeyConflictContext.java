// Stand-in for NeoForge's KeyConflictContext.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    GUI,
    IN_GAME
}
