// Stand-in for Minecraft's HolderLookup: the registries handed to recipe assembly.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {}
}
