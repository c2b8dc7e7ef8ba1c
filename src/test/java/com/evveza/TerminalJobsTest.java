/*
 * End-to-end checks of each player-facing job, driven through the Host harness set up in
 * TerminalTestBase. Each test fills the storage units or the player's inventory, opens the
 * terminal, then acts as a player would: clicks, scrolls, keys, recipe placement, or calls into
 * the JEI, EMI and REI transfer handlers. Ticks between actions let the server and client menus
 * sync. The checks then read what the screen draws, what the two units store and what the client's
 * menu slots and cursor hold.
 */
package com.evveza;

import static com.evveza.menu.TerminalMenu.GRID_START;
import static com.evveza.menu.TerminalMenu.INV_START;
import static com.evveza.menu.TerminalMenu.RESULT_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evveza.client.TerminalScreen;
import com.evveza.menu.TerminalMenu;

import dev.emi.emi.api.recipe.EmiCraftingRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;

import host.Host;

import java.util.List;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler.Context;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper.UserError;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

/** One test for each job the terminal does for a player. */
class TerminalJobsTest extends TerminalTestBase {

    @Test
    void usingTheTerminalOpensItsMenuAndScreenOnBothSides() {
        // Using a storage unit must leave the screen null, since only the terminal opens a menu.
        host.use(unitA); // a storage unit opens nothing
        assertNull(host.mc.screen);
        host.use(terminal);
        host.tick();
        // Matching container ids show that the client's menu was opened for the same menu the
        // server created.
        assertEquals(host.player.containerMenu.containerId, client().containerId);
        assertTrue(host.player.containerMenu instanceof TerminalMenu);
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof EditBox));
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof ImageButton));
        // Two empty units in range give 2 x 27 = 54 slots with none in use, hence "0 / 54".
        assertEquals(List.of("Nexus Terminal", "Slots", "0 / 54"), drawn("text", 0, 0));
    }

    @Test
    void theScreenShowsUnitsInRangeSummedAndSplitIntoStacks() {
        // The 100 oak logs are shown as 64 and 36 because the grid splits totals into stacks of at
        // most the item's maximum size.
        host.fill(unitA, stack(Items.OAK_LOG, 64), stack(Items.OAK_LOG, 36), stack(Items.COBBLESTONE, 20));
        host.fill(unitB, stack(Items.DIAMOND, 5));
        // This unit sits 8 blocks along x from the terminal, one past the range of 7, so its
        // sticks must not appear.
        host.fill(host.place(8, 64, 0, StorageUnitMod.STORAGE_UNIT.get()), stack(Items.STICK, 7));
        // 7 up and 7 along z is still inside range on every axis, so the ender pearls count.
        BlockPos near = host.place(0, 71, -7, StorageUnitMod.STORAGE_UNIT.get());
        host.fill(near, stack(Items.ENDER_PEARL, 16));
        open();
        assertEquals(List.of("Cobblestone x20", "Diamond x5", "Ender Pearl x16", "Oak Log x64", "Oak Log x36"), grid());
        // Three units in range give 81 slots; the five stacks are cobblestone, diamond, pearls and
        // the two oak log stacks.
        assertTrue(drawn("text", 0, 0).contains("5 / 81"));

        host.breakBlock(near);
        // A few ticks give the server time to notice the broken unit and resend; afterwards only
        // two units remain, so 54 slots and 4 stacks.
        host.ticks(5);
        assertEquals(List.of("Cobblestone x20", "Diamond x5", "Oak Log x64", "Oak Log x36"), grid());
        assertTrue(drawn("text", 0, 0).contains("4 / 54"));
    }

    @Test
    void wheelAndBarScrollByRowsAndCellsShowTooltips() {
        // 45 stacks of cobblestone sort before the diamond, which pushes the diamond cell below
        // the visible part of the grid.
        host.fill(unitA, stack(Items.COBBLESTONE, 27 * 64));
        host.fill(unitB, stack(Items.COBBLESTONE, 18 * 64), stack(Items.DIAMOND, 5));
        open();
        assertFalse(grid().contains("Diamond x5"));
        // A negative wheel delta over the grid scrolls down; the positive one below scrolls back
        // to the top.
        host.scroll(LEFT + 100, TOP + 40, -1);
        assertTrue(grid().contains("Diamond x5"));
        host.scroll(LEFT + 100, TOP + 40, 1);
        assertFalse(grid().contains("Diamond x5"));

        // Clicking the bottom of the scroll bar jumps to the end of the list; dragging to the top
        // and releasing brings the first rows back.
        host.click(LEFT + 259, TOP + 110, 0); // bottom of the bar
        assertTrue(grid().contains("Diamond x5"));
        host.drag(LEFT + 259, TOP + 20);
        host.release(LEFT + 259, TOP + 20, 0);
        assertFalse(grid().contains("Diamond x5"));
        // The first cell sits at LEFT + 89, TOP + 28, so this point hovers it and its tooltip
        // names the item.
        assertEquals(List.of("Cobblestone"), drawn("tooltip", LEFT + 90, TOP + 30));
    }

    @Test
    void typingFiltersByNameOrByNamespace() {
        host.fill(unitA, stack(Items.OAK_LOG, 3), stack(Items.DIAMOND, 5), new ItemStack(StorageUnitMod.TERMINAL_ITEM.get()));
        open();
        // The click lands on the search box and focuses it, so the typed keys go into it.
        host.click(LEFT + 20, TOP + 135, 0);
        host.type("DIA");
        // "DIA" matches Diamond, so the name filter ignores case.
        assertEquals(List.of("Diamond x5"), grid());
        // 259 is the GLFW key code for Backspace; three presses clear "DIA".
        for (int i = 0; i < 3; i++) host.key(259);
        host.type("@nexus");
        // An "@" prefix filters by namespace, so "@nexus" keeps only the mod's own terminal item.
        assertEquals(List.of("Nexus Terminal x1"), grid());
        for (int i = 0; i < 5; i++) host.key(259);
        // Five backspaces remove "nexus" and leave "@" alone in the box.
        assertEquals(3, grid().size()); // "@" matches every namespace
    }

    @Test
    void clicksOnCellsTakeAStackHalfOrIntoTheInventory() {
        // 110 logs in all are shown as one cell of 64 and one of 46.
        host.fill(unitA, stack(Items.OAK_LOG, 64), stack(Items.OAK_LOG, 36));
        host.fill(unitB, stack(Items.OAK_LOG, 10));
        open();
        // Only two cells exist, so the sixth column is empty and a click there leaves the cursor
        // empty.
        clickCell(5, 0, 0); // past the last cell: nothing to take
        assertEquals("0 air", client().getCarried().toString());
        // A left click with an empty cursor takes a full stack of 64, leaving the 46 as the only
        // cell.
        clickCell(0, 0, 0);
        assertEquals("64 minecraft:oak_log", client().getCarried().toString());
        assertEquals(List.of("Oak Log x46"), grid());
        clickSlot(INV_START, 0);
        // A right click takes half of the 46 cell, so 23 are carried.
        clickCell(0, 0, 1);
        assertEquals("23 minecraft:oak_log", client().getCarried().toString());
        clickSlot(INV_START + 1, 0);

        host.shift(true);
        // With shift held the click sends the remaining 23 into the inventory: the 64 stack in the
        // first slot is full, so they merge into the 23 in the next slot, making 46.
        clickCell(0, 0, 0);
        assertEquals(0, stored(Items.OAK_LOG));
        assertEquals(List.of(), grid());
        assertEquals("64 minecraft:oak_log", slot(INV_START));
        assertEquals("46 minecraft:oak_log", slot(INV_START + 1));
    }

    @Test
    void carriedItemsAndShiftClickedSlotsGoIntoStorage() {
        host.player.getInventory().items.set(0, stack(Items.COBBLESTONE, 20));
        host.player.getInventory().items.set(9, stack(Items.DIAMOND, 5));
        open();
        // INV_END - 9 is hotbar slot 0 here, so the menu lists the main inventory before the
        // hotbar.
        clickSlot(TerminalMenu.INV_END - 9, 0); // hotbar slot 0
        // A right click on a cell while carrying inserts one item, whatever the cell holds,
        // leaving 19.
        clickCell(3, 2, 1);
        assertEquals("19 minecraft:cobblestone", client().getCarried().toString());
        // A left click inserts the whole carried stack.
        clickCell(3, 2, 0);
        assertEquals("0 air", client().getCarried().toString());

        host.shift(true);
        // Shift-clicking the first main-inventory slot, which holds the diamonds, moves them into
        // storage.
        clickSlot(INV_START, 0);
        assertEquals(List.of("Cobblestone x20", "Diamond x5"), grid());
        assertTrue(host.player.getInventory().items.stream().allMatch(ItemStack::isEmpty));
    }

    @Test
    void takingTheResultCraftsAndRefillsTheGridFromStorage() {
        host.fill(unitA, stack(Items.OAK_LOG, 10));
        open();
        // All 10 logs are taken, since 10 is less than a stack; a right click then drops one into
        // the grid and clicking the cell puts the other 9 back.
        clickCell(0, 0, 0);
        clickSlot(GRID_START, 1);
        clickCell(0, 0, 0);
        // One log in the grid crafts 4 planks.
        assertEquals("4 minecraft:oak_planks", slot(RESULT_SLOT));

        // Taking the result consumes the grid's log and refills it from storage: 10 - 1 - 1 leaves
        // 8 stored.
        clickSlot(RESULT_SLOT, 0);
        assertEquals("4 minecraft:oak_planks", client().getCarried().toString());
        assertEquals("1 minecraft:oak_log", slot(GRID_START));
        assertEquals(8, stored(Items.OAK_LOG));
        clickSlot(INV_START, 0);

        host.shift(true);
        // Shift-clicking the result crafts until storage runs out: the refilled log plus 8 stored
        // make 9 crafts, 36 planks, which join the 4 already in that slot for 40.
        clickSlot(RESULT_SLOT, 0);
        assertEquals("40 minecraft:oak_planks", slot(INV_START));
        assertEquals(0, stored(Items.OAK_LOG));
        assertEquals("0 air", slot(GRID_START));
    }

    @Test
    void theBookMovesTheGuiUnlocksRecipesOnHandAndPlacesThem() {
        host.fill(unitA, stack(Items.OAK_LOG, 10), stack(Items.DIAMOND, 3));
        open();
        // The recipe book shows planks because logs are on hand; the chest stays locked with no
        // planks anywhere.
        assertTrue(host.mc.player.getRecipeBook().contains(host.planks));
        assertFalse(host.mc.player.getRecipeBook().contains(host.chest));

        // This click hits the recipe book button; opening the book moves the GUI so that the first
        // drawn element starts at x 152.
        host.click(LEFT + 60, TOP + 110, 0);
        assertEquals(152, host.render(0, 0).drawn.get(0).x());

        // Placing planks with all set moves all 10 logs into the grid.
        placeRecipe(host.planks, true);
        assertEquals("10 minecraft:oak_log", slot(GRID_START));
        // A chest can't be placed, yet the grid is still emptied back into storage, so all 10 logs
        // are stored again.
        placeRecipe(host.chest, false); // no planks anywhere
        assertEquals(10, stored(Items.OAK_LOG));
        assertEquals("0 air", slot(GRID_START));
    }

    @Test
    void closingReturnsTheGridToStorageThenInventoryThenDropsIt() {
        host.fill(unitA, stack(Items.OAK_LOG, 20), stack(Items.COBBLESTONE, 10));
        open();
        // Cobblestone sorts first, so the first cell takes the 10 cobblestone onto the cursor
        // before the 20 logs go into the grid.
        clickCell(0, 0, 0); // carry the cobblestone
        placeRecipe(host.planks, true);
        // These fills leave room for only 4 more logs in storage, in the 60 stack, and the
        // inventory has room for only 4, in slot 4.
        host.fill(unitA, stack(Items.COBBLESTONE, 26 * 64), stack(Items.OAK_LOG, 60));
        host.fill(unitB, stack(Items.COBBLESTONE, 27 * 64));
        for (int i = 0; i < 36; i++) host.player.getInventory().items.set(i, stack(Items.DIAMOND, 64));
        host.player.getInventory().items.set(4, stack(Items.OAK_LOG, 60));
        host.close();

        assertNull(host.mc.screen);
        assertNull(host.player.containerMenu);
        assertEquals(64, stored(Items.OAK_LOG));
        assertEquals("64 minecraft:oak_log", host.player.getInventory().items.get(4).toString());
        // Of the grid's 20 logs, 4 go to storage, 4 to the inventory and 12 are dropped; the
        // carried cobblestone is dropped ahead of them.
        assertEquals("[10 minecraft:cobblestone, 12 minecraft:oak_log]", host.player.dropped.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void jeiTransferReportsMissingItemsOrPlacesTheRecipe() {
        host.fill(unitA, stack(Items.OAK_LOG, 10));
        open();
        var handler = (IRecipeTransferHandler<TerminalMenu, RecipeHolder<CraftingRecipe>>) Host.JEI.handlers.get(RecipeTypes.CRAFTING);
        // JEI's arguments are menu, recipe, slot view, player, maxTransfer and doTransfer; the
        // chest needs planks that are nowhere on hand.
        var error = (UserError) handler.transferRecipe(client(), host.chest, null, host.mc.player, false, true);
        assertEquals("Missing items", error.tooltip().getString());
        // A null result means no error; with doTransfer false nothing is placed, which the next
        // check confirms.
        assertNull(handler.transferRecipe(client(), host.planks, null, host.mc.player, true, false));
        host.tick();
        assertEquals("0 air", slot(GRID_START));
        // With maxTransfer and doTransfer both true, all 10 logs are placed.
        assertNull(handler.transferRecipe(client(), host.planks, null, host.mc.player, true, true));
        host.tick();
        assertEquals("10 minecraft:oak_log", slot(GRID_START));
    }

    @Test
    @SuppressWarnings("unchecked")
    void emiSeesStorageAndInventoryAndCraftsThroughTheTerminal() {
        // 6 stored and 2 carried in the inventory make exactly the 8 planks a chest needs.
        host.fill(unitA, stack(Items.OAK_PLANKS, 6));
        host.player.getInventory().items.set(0, stack(Items.OAK_PLANKS, 2));
        open();
        var handler = (EmiRecipeHandler<TerminalMenu>) Host.EMI.recipeHandlers.get(StorageUnitMod.TERMINAL_MENU.get());
        var context = new EmiCraftContext<>(screen(), handler.getInventory(screen()), 1);
        var chest = new EmiCraftingRecipe(host.chest);
        assertTrue(handler.supportsRecipe(chest));
        assertTrue(handler.canCraft(chest, context));
        // Planks need a log, and none is on hand.
        assertFalse(handler.canCraft(new EmiCraftingRecipe(host.planks), context));

        assertTrue(handler.craft(chest, context));
        host.tick();
        assertEquals("1 minecraft:oak_planks", slot(GRID_START));
        // The chest's planks ring the grid and leave its centre, GRID_START + 4, empty.
        assertEquals("0 air", slot(GRID_START + 4));
        assertEquals("1 minecraft:chest", slot(RESULT_SLOT));
    }

    @Test
    void reiTransferPreviewsReportsMissingItemsAndPlacesTheRecipe() {
        host.fill(unitA, stack(Items.OAK_LOG, 10));
        open();
        TransferHandler handler = Host.REI.handlers.get(0);
        TerminalScreen terminalScreen = screen();
        var planks = new DefaultCraftingDisplay(host.planks);
        // Context.create takes actuallyCrafting, stackedCrafting, the screen and the display; a
        // crafting display on the terminal screen is applicable.
        assertTrue(handler.checkApplicable(Context.create(false, false, terminalScreen, planks)).isApplicable());
        var missing = handler.handle(Context.create(true, false, terminalScreen, new DefaultCraftingDisplay(host.chest)));
        assertEquals("Missing items", missing.getError().getString());
        // With actuallyCrafting false the handler succeeds as a preview and places nothing.
        assertTrue(handler.handle(Context.create(false, false, terminalScreen, planks)).isSuccessful());
        host.tick();
        assertEquals("0 air", slot(GRID_START));

        host.mc.setScreen(null); // REI's recipe screen is open in its place
        // Placing for real must put the terminal screen back before moving all 10 logs into the
        // grid.
        assertTrue(handler.handle(Context.create(true, true, terminalScreen, planks)).isSuccessful());
        host.tick();
        assertSame(terminalScreen, host.mc.screen);
        assertEquals("10 minecraft:oak_log", slot(GRID_START));
    }
}
