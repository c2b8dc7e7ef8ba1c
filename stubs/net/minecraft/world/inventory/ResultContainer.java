// Stand-in for Minecraft's ResultContainer.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public class ResultContainer implements Container {

    private ItemStack result = ItemStack.EMPTY;

    @Override public int getContainerSize() { return 1; }
    @Override public ItemStack getItem(int slot) { return result; }
    @Override public void setItem(int slot, ItemStack stack) { result = stack; }

    @Override
    public ItemStack removeItem(int slot, int amount) { return removeItemNoUpdate(slot); }

    /** Every recipe may be used: the stand-in has no limited-crafting rule. */
    public boolean setRecipeUsed(Level level, ServerPlayer player, RecipeHolder<?> recipe) { return true; }
}
