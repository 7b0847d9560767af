// Stand-in for NeoForge's KeyModifier.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    SHIFT,
    NONE
}
