// Stand-in for Minecraft's SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI
}
