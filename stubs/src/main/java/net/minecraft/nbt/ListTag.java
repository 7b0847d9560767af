// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class ListTag extends ArrayList<Tag> implements Tag {
}
