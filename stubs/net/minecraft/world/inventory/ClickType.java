// Stand-in for Minecraft's ClickType: the slot clicks the screens send.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
