// Stand-in for Minecraft's CraftingContainer.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public interface CraftingContainer extends Container {

    int getWidth();

    int getHeight();

    List<ItemStack> getItems();

    default CraftingInput asCraftInput() { return CraftingInput.of(getWidth(), getHeight(), getItems()); }

    default void fillStackedContents(StackedContents contents) {
        for (ItemStack stack : getItems()) contents.accountSimpleStack(stack);
    }
}
