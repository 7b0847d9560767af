// Stand-in for Minecraft's SoundType.
package net.minecraft.world.level.block;

/**
 * Only a name here; Minecraft's sound types also hold volume, pitch and sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType METAL = new SoundType("metal");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
