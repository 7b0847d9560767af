// Stand-in for Jade's ITooltip.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

/// The lines of a tooltip; a run can collect them with a list's add.
@FunctionalInterface
public interface ITooltip {
    void add(Component line);
}
