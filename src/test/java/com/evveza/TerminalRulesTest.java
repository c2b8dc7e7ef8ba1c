/*
 * Checks the rules under the terminal's jobs by talking to the menu directly: raw click payloads,
 * server-side recipe placement, payload codecs, the unit search and the sync that avoids
 * resending. Click payloads go from client to server and are applied on the next tick, so each
 * helper call ticks once before the cursor or storage is read. The codec checks round-trip
 * payloads through a byte buffer. The search and sync checks read TerminalMenu.findUnits and the
 * client menu's version counter.
 */
package com.evveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evveza.menu.TerminalMenu;
import com.evveza.net.StorageClickPayload;
import com.evveza.net.StorageSyncPayload;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: clicks, placement, payloads, the unit search and the sync. */
class TerminalRulesTest extends TerminalTestBase {

    private void click(int action, ItemStack template, int amount) {
        // The container id is read from the client menu, so the server treats the click as aimed
        // at the open terminal.
        PacketDistributor.sendToServer(new StorageClickPayload(client().containerId, action, template, amount));
        host.tick();
    }

    @Test
    void clicksTakeOnlyWithAnEmptyCursorAtMostAStackAndInsertOneOnlyWhenItFits() {
        host.fill(unitA, stack(Items.OAK_LOG, 200), stack(Items.DIAMOND, 3));
        open();
        click(StorageClickPayload.TAKE, stack(Items.OAK_LOG, 1), 200);
        // Asking for 200 logs gives only 64, since a take is capped at one stack.
        assertEquals("64 minecraft:oak_log", client().getCarried().toString());
        click(StorageClickPayload.TAKE, stack(Items.DIAMOND, 1), 3);
        // The cursor still holds logs, so taking diamonds does nothing and all 3 stay stored.
        assertEquals(3, stored(Items.DIAMOND));
        click(StorageClickPayload.INSERT_ALL, ItemStack.EMPTY, 0);
        click(StorageClickPayload.TAKE_HALF, stack(Items.OAK_LOG, 1), 0);
        // A take-half with amount 0 still gives one log.
        assertEquals("1 minecraft:oak_log", client().getCarried().toString());
        click(StorageClickPayload.INSERT_ALL, ItemStack.EMPTY, 0);
        // Taking an item that no unit stores leaves the cursor empty.
        click(StorageClickPayload.TAKE, stack(Items.STICK, 1), 64); // not stored
        assertTrue(client().getCarried().isEmpty());

        click(StorageClickPayload.TAKE, stack(Items.DIAMOND, 1), 3);
        host.fill(unitA, stack(Items.COBBLESTONE, 24 * 64));
        host.fill(unitB, stack(Items.COBBLESTONE, 27 * 64));
        // After these fills the test expects no room for the diamonds, so neither insert action
        // moves any of them.
        click(StorageClickPayload.INSERT_ONE, ItemStack.EMPTY, 0);
        assertEquals("3 minecraft:diamond", client().getCarried().toString());
        click(StorageClickPayload.INSERT_ALL, ItemStack.EMPTY, 0);
        assertEquals("3 minecraft:diamond", client().getCarried().toString());
    }

    @Test
    void placementLaysShapedRecipesOverTheirWidthAndCapsTheMultiplier() {
        host.fill(unitA, stack(Items.OAK_PLANKS, 5));
        host.player.getInventory().items.set(0, stack(Items.OAK_LOG, 2));
        open();
        // Sticks are two planks in one column, so with a 3-wide grid they land in slots 0 and 3; 5
        // planks allow only 2 crafts, leaving 1 stored.
        placeRecipe(host.sticks, true);
        assertEquals("2 minecraft:oak_planks", slot(TerminalMenu.GRID_START));
        assertEquals("2 minecraft:oak_planks", slot(TerminalMenu.GRID_START + 3));
        assertEquals(1, stored(Items.OAK_PLANKS));

        // Placing a new recipe first returns the sticks' 4 planks, making 5 stored again, then
        // takes the one log from the inventory because storage has none.
        placeRecipe(host.planks, false);
        assertEquals("1 minecraft:oak_log", slot(TerminalMenu.GRID_START)); // from the inventory
        assertEquals(5, stored(Items.OAK_PLANKS));
        assertEquals("1 minecraft:oak_log", host.player.getInventory().items.get(0).toString());
    }

    @Test
    void payloadsSurviveTheirCodecsAndStaleContainerIdsAreIgnored() {
        var patch = new DataComponentPatch(Map.of("custom_name", "Gem"));
        // 5,000,000,000 exceeds the int range, so the round trip shows entry counts travel as
        // longs.
        var sync = new StorageSyncPayload(3, 2, 54, List.of(
                new StorageSyncPayload.Entry(new ItemStack(Items.DIAMOND, 1, patch), 5_000_000_000L)));
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StorageSyncPayload.CODEC.encode(buf, sync);
        var back = StorageSyncPayload.CODEC.decode(buf);
        assertEquals(5_000_000_000L, back.entries().get(0).count());
        assertTrue(ItemStack.isSameItemSameComponents(sync.entries().get(0).stack(), back.entries().get(0).stack()));
        var click = new StorageClickPayload(7, StorageClickPayload.INSERT_ONE, ItemStack.EMPTY, 0);
        StorageClickPayload.CODEC.encode(buf, click);
        assertEquals(click, StorageClickPayload.CODEC.decode(buf));
        // An empty stack in an entry is refused at encode time with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> StorageSyncPayload.CODEC.encode(buf,
                new StorageSyncPayload(3, 0, 0, List.of(new StorageSyncPayload.Entry(ItemStack.EMPTY, 1)))));

        host.fill(unitA, stack(Items.OAK_LOG, 10));
        open();
        // A click for the wrong container id must be ignored, leaving all 10 logs stored.
        PacketDistributor.sendToServer(new StorageClickPayload(client().containerId + 1, StorageClickPayload.TAKE, stack(Items.OAK_LOG, 1), 10));
        host.tick();
        assertEquals(10, stored(Items.OAK_LOG));
        int version = client().getClientVersion();
        // A sync for the wrong container id must leave the client's version unchanged.
        PacketDistributor.sendToPlayer(host.player, new StorageSyncPayload(client().containerId + 1, 0, 0, List.of()));
        assertEquals(version, client().getClientVersion());
    }

    @Test
    void unitsCountWithinSevenBlocksOnEveryAxisAcrossChunks() {
        BlockPos center = new BlockPos(-3, 64, 14);
        // Offsets from the centre are -7, -7, +7, all within range, and this unit lies in another
        // chunk on x and z from the one below.
        host.place(-10, 57, 21, StorageUnitMod.STORAGE_UNIT.get());
        host.place(4, 71, 7, StorageUnitMod.STORAGE_UNIT.get());
        // This unit and the next two are each 8 away on one axis, one past the range, so none are
        // found.
        host.place(-11, 64, 14, StorageUnitMod.STORAGE_UNIT.get());
        host.place(-3, 72, 14, StorageUnitMod.STORAGE_UNIT.get());
        host.place(-3, 64, 22, StorageUnitMod.STORAGE_UNIT.get());
        BlockPos removed = host.place(-4, 64, 15, StorageUnitMod.STORAGE_UNIT.get());
        // A broken unit is not found, even though it sat next to the centre.
        host.breakBlock(removed);
        var found = TerminalMenu.findUnits(host.level, center).stream().map(u -> u.getBlockPos()).toList();
        assertEquals(List.of(new BlockPos(-10, 57, 21), new BlockPos(4, 71, 7)), found);
    }

    @Test
    void unchangedContentsAreNotSentAgain() {
        host.fill(unitA, stack(Items.OAK_LOG, 10));
        open();
        int version = client().getClientVersion();
        // Twenty ticks with nothing changed must send no new sync.
        host.ticks(20);
        assertEquals(version, client().getClientVersion());

        var handler = host.unit(unitA).getHandler();
        // Taking 4 and putting them back changes the unit twice but restores the same contents,
        // and the test expects no resend.
        handler.insertItem(0, handler.extractItem(0, 4, false), false); // changed, then back as it was
        host.ticks(5);
        assertEquals(version, client().getClientVersion());
        handler.extractItem(0, 4, false);
        host.ticks(5);
        // A lasting change of 10 - 4 = 6 logs sends exactly one sync.
        assertEquals(version + 1, client().getClientVersion());
        assertEquals(List.of("Oak Log x6"), grid());
    }
}
