// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {

    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private double x, y, z;
    public AbstractContainerMenu containerMenu;
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(Level level) { this.level = level; }

    public Level level() { return level; }

    public Inventory getInventory() { return inventory; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    /**
     * Records a copy in dropped here instead of spawning an item entity in the world.
     */
    public void drop(ItemStack stack, boolean traceItem) {
        if (!stack.isEmpty()) dropped.add(stack.copy());
    }

    /** Opens a menu whose client side reads {@code pos}; only the server side opens anything. */
    public void openMenu(MenuProvider provider, BlockPos pos) {}

    public void closeContainer() {}
}
