package com.evveza;

import com.evveza.client.TerminalScreen;
import com.evveza.menu.TerminalMenu;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A world with a terminal and two storage units in range, played through the stand-in host. */
abstract class TerminalTestBase {

    /** Where the 274 x 226 GUI sits on the 427 x 240 window while the recipe book is hidden. */
    static final int LEFT = 76, TOP = 7;

    final Host host = new Host();
    final BlockPos terminal = host.place(0, 64, 0, StorageUnitMod.TERMINAL.get());
    final BlockPos unitA = host.place(3, 64, 0, StorageUnitMod.STORAGE_UNIT.get());
    final BlockPos unitB = host.place(-2, 66, 5, StorageUnitMod.STORAGE_UNIT.get());

    static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }

    void open() {
        host.use(terminal);
        host.ticks(10);
    }

    TerminalMenu client() { return (TerminalMenu) host.mc.player.containerMenu; }
    TerminalScreen screen() { return (TerminalScreen) host.mc.screen; }

    void clickCell(int col, int row, int button) {
        host.click(LEFT + 89 + col * 19, TOP + 28 + row * 19, button);
        host.tick();
    }

    void clickSlot(int index, int button) {
        Slot slot = client().slots.get(index);
        host.click(LEFT + slot.x + 8, TOP + slot.y + 8, button);
        host.tick();
    }

    void placeRecipe(RecipeHolder<?> recipe, boolean all) {
        host.mc.gameMode.handlePlaceRecipe(client().containerId, recipe, all);
        host.tick();
    }

    /** The storage grid as the screen draws it, e.g. "Oak Log x64". */
    List<String> grid() {
        return host.render(0, 0).drawn.stream().filter(d -> d.kind().equals("item") && d.x() > LEFT + 80 && d.y() < TOP + 120)
                .map(d -> d.text() + " x" + d.count()).toList();
    }

    List<String> drawn(String kind, int mouseX, int mouseY) {
        return host.render(mouseX, mouseY).drawn.stream().filter(d -> d.kind().equals(kind)).map(d -> d.text()).toList();
    }

    /** How many of the item the two units hold. */
    int stored(Item item) {
        int n = 0;
        for (BlockPos pos : List.of(unitA, unitB)) {
            ItemStackHandler handler = host.unit(pos).getHandler();
            for (int i = 0; i < handler.getSlots(); i++)
                if (handler.getStackInSlot(i).getItem() == item) n += handler.getStackInSlot(i).getCount();
        }
        return n;
    }

    /** What a slot of the client's menu shows, e.g. "4 minecraft:oak_planks" or "0 air". */
    String slot(int index) { return client().slots.get(index).getItem().toString(); }
}
