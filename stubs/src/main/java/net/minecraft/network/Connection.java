// Stand-in for Minecraft's Connection.
package net.minecraft.network;

/// The other end of a link; in-process runs have nothing to keep here.
public class Connection {
}
