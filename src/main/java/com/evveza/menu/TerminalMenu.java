package com.evveza.menu;

import com.evveza.StorageUnitMod;
import com.evveza.block.StorageUnitBlockEntity;
import com.evveza.net.StorageClickPayload;
import com.evveza.net.StorageSyncPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The terminal's screen handler. It extends {@link RecipeBookMenu} so recipe-book style
 * integrations (EMI/JEI) can drive its crafting grid the same way as a crafting table's.
 *
 * Slot layout: result @ (29,103), 3x3 grid @ (10,29), player inventory @ (81,128), hotbar
 * @ (81,197). The recipe-book area covers only the result and grid slots (getSize() == 10), so
 * the player inventory and hotbar are left out of it. The storage itself is a virtual view served
 * to the screen as client-side entries and is touched only via the click packet, or by the
 * book's "place recipe" which fills the grid slots.
 */
public class TerminalMenu extends RecipeBookMenu<CraftingInput, CraftingRecipe> {

    public static final int RESULT_SLOT = 0;
    public static final int GRID_START = 1;
    /**
     * GRID_END is exclusive and equals INV_START, so the grid is slots 1..9.
     */
    public static final int GRID_END = 10;
    public static final int INV_START = 10; // 10..36 inventory, 37..45 hotbar
    /**
     * Exclusive bound covering all 36 player slots: 10 + 27 main + 9 hotbar = 46.
     */
    public static final int INV_END = 46;

    /**
     * Slot spacing in screen pixels; grid column 2 sits at x = 10 + 2 * 19 = 48.
     */
    public static final int PITCH = 19;
    public static final int GRID_X = 10, GRID_Y = 29;
    public static final int RESULT_X = 29, RESULT_Y = 103;
    public static final int INV_X = 81, INV_Y = 128;
    public static final int HOTBAR_Y = 197;

    /** Cap on distinct entries sent to the client per sync packet. */
    private static final int MAX_ENTRIES = 2500;

    private final BlockPos pos;
    private final Player player;

    private final ContainerLevelAccess access;
    private final CraftingContainer craftSlots;
    private final ResultContainer resultSlots = new ResultContainer();

    /** Client-side copy of the aggregated storage, filled from StorageSyncPayload. */
    private List<StorageSyncPayload.Entry> clientEntries = List.of();
    private int clientUsed, clientTotal;
    private int clientVersion;

    /** Last hash sent to this client; forces a resend when it changes. */
    private long lastHash = 0L;
    /**
     * Starts true so the first broadcastChanges() sends a payload without waiting for the timer.
     */
    private boolean forceSync = true;
    private int tickCounter = 0;

    /** Cached attached machines, rescanned every UNIT_SCAN_INTERVAL ticks instead of rebuilding
     *  the list from the chunks' block-entity maps on every call. */
    private List<StorageUnitBlockEntity> cachedUnits = List.of();
    /**
     * Long.MIN_VALUE means "never scanned". units() tests it explicitly because now -
     * Long.MIN_VALUE overflows to a negative value and would never pass the interval check.
     */
    private long cachedUnitsTime = Long.MIN_VALUE;
    private static final int UNIT_SCAN_INTERVAL = 10;

    /** Cheap fingerprint of the attached units (positions + change counters) used as a fast
     *  pre-filter: when it doesn't change, broadcastChanges() reuses the last computed payload
     *  instead of re-walking every item stack. */
    private long lastSignature = 0L;
    /**
     * Kept apart from lastSignature so a real signature that happens to equal 0 is not mistaken
     * for "none yet".
     */
    private boolean hasSignature = false;
    private StorageSyncPayload lastPayload = null;

    /** Client-side constructor (from the registered menu type, reading the position). */
    public TerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    public TerminalMenu(int id, Inventory inv, BlockPos pos) {
        super(StorageUnitMod.TERMINAL_MENU.get(), id);
        this.pos = pos;
        this.player = inv.player;
        this.access = ContainerLevelAccess.create(inv.player.level(), pos);
        // The grid is bound to this menu so edits to it reach slotsChanged().
        this.craftSlots = new TransientCraftingContainer(this, 3, 3);

        // Slots are numbered in the order they are added, so this order must match RESULT_SLOT,
        // GRID_START and INV_START.
        addSlot(new TerminalResultSlot(inv.player, craftSlots, resultSlots, 0, RESULT_X, RESULT_Y));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                addSlot(new Slot(craftSlots, c + r * 3, GRID_X + c * PITCH, GRID_Y + r * PITCH));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, 9 + c + r * 9,
                        INV_X + c * PITCH, INV_Y + r * PITCH));
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, INV_X + c * PITCH, HOTBAR_Y));
    }

    /** Attached machines from the periodically rescanned cache, skipping removed ones. */
    private List<StorageUnitBlockEntity> units() {
        Level level = player.level();
        // Reuse the cached list unless it's stale (or not yet scanned / the level rewound).
        long now = level.getGameTime();
        // now < cachedUnitsTime catches the game time going backwards, which would otherwise keep
        // a stale list until the clock catches up.
        if (cachedUnitsTime == Long.MIN_VALUE || now - cachedUnitsTime >= UNIT_SCAN_INTERVAL
                || now < cachedUnitsTime) {
            cachedUnits = findUnits(level, pos);
            cachedUnitsTime = now;
        }
        List<StorageUnitBlockEntity> out = new ArrayList<>(cachedUnits.size());
        // A fresh list is returned, so callers never change the cache. Units removed since the
        // last scan are dropped here.
        for (StorageUnitBlockEntity u : cachedUnits) if (!u.isRemoved()) out.add(u);
        return out;
    }

    /** Find storage machines within a Chebyshev distance of 7 blocks of {@code center}. */
    public static List<StorageUnitBlockEntity> findUnits(Level level, BlockPos center) {
        int r = 7;
        List<StorageUnitBlockEntity> out = new ArrayList<>();
        // >> 4 turns block X/Z into chunk X/Z and floors negatives. With center x = -3, the range
        // is (-10)>>4 = -1 to 4>>4 = 0.
        for (int cx = (center.getX() - r) >> 4; cx <= (center.getX() + r) >> 4; cx++)
            for (int cz = (center.getZ() - r) >> 4; cz <= (center.getZ() + r) >> 4; cz++) {
                // Unloaded chunks are skipped so the scan never loads them.
                if (!level.hasChunk(cx, cz)) continue;
                LevelChunk chunk = level.getChunk(cx, cz);
                // Iterates over a copy, so changes to the chunk's map during the loop can't break
                // the iteration.
                for (BlockEntity be : new ArrayList<>(chunk.getBlockEntities().values())) {
                    if (!(be instanceof StorageUnitBlockEntity unit) || unit.isRemoved()) continue;
                    BlockPos p = unit.getBlockPos();
                    // The chunk range bounds only X/Z, and this per-axis test also applies the
                    // 7-block limit to Y.
                    if (Math.abs(p.getX() - center.getX()) <= r
                            && Math.abs(p.getY() - center.getY()) <= r
                            && Math.abs(p.getZ() - center.getZ()) <= r) {
                        out.add(unit);
                    }
                }
            }
        // Sorting by packed position gives a stable order. The order-dependent signature and the
        // extract/insert order stay the same across rescans.
        out.sort(Comparator.comparingLong(u -> u.getBlockPos().asLong()));
        return out;
    }

    // ====================================================================
    // Aggregation server-side (drives syncing + input validation of clicks)
    // ====================================================================

    private record StackKey(Item item, DataComponentPatch patch) {}

    private static final class Agg {
        final ItemStack template;   // copy with count 1 (the sample we send to the client)
        long count;                 // total across all machines (can exceed int)
        Agg(ItemStack template) { this.template = template; }
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (!(player instanceof ServerPlayer sp)) return;

        tickCounter++;
        boolean periodic = (tickCounter % 5 == 0);     // scan units at 4 Hz
        boolean resend = (tickCounter % 100 == 0);     // safety resend every 5 s
        // forceSync bypasses the every-5-ticks throttle.
        if (!forceSync && !periodic) return;

        List<StorageUnitBlockEntity> units = units();

        // Cheap fingerprint of the attached units: position + change counter of each. When
        // unchanged, the previous payload is still exactly what the client has, so we skip the
        // expensive aggregation below and only resend it when due.
        long signature = 17L;
        for (StorageUnitBlockEntity unit : units) {
            signature = 31L * signature + unit.getBlockPos().asLong();
            signature = 31L * signature + unit.getChangeCount();
        }

        // Same units with the same change counters: the cached payload is reused. It is sent only
        // when forced or on the 100-tick resend.
        if (hasSignature && signature == lastSignature && lastPayload != null) {
            if (resend || forceSync) {
                PacketDistributor.sendToPlayer(sp, lastPayload);
            }
            forceSync = false;
            return;
        }

        // ------- aggregate from scratch (an attached slot/unit changed) -------
        Map<StackKey, Agg> map = new LinkedHashMap<>();
        // used counts non-empty slots, total counts every slot across all units.
        int used = 0, total = 0;
        for (StorageUnitBlockEntity unit : units) {
            ItemStackHandler h = unit.getHandler();
            total += h.getSlots();
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack s = h.getStackInSlot(i);
                if (s.isEmpty()) continue;
                used++;
                // Stacks of one item that differ in components form separate entries.
                StackKey key = new StackKey(s.getItem(), s.getComponentsPatch());
                Agg agg = map.get(key);
                if (agg == null) {
                    // The template is a detached count-1 copy, so later changes to the handler's
                    // stack don't alter it.
                    agg = new Agg(s.copyWithCount(1));
                    map.put(key, agg);
                }
                agg.count += s.getCount();
            }
        }
        List<Agg> sorted = new ArrayList<>(map.values());
        // Ordered by registry id. Entries sharing an id, with different components, are ordered by
        // descending count.
        sorted.sort(Comparator
                .comparing((Agg a) -> BuiltInRegistries.ITEM.getKey(a.template.getItem()).toString())
                .thenComparingLong(a -> -a.count));

        // The hash covers every aggregated entry, including those past MAX_ENTRIES that are not
        // sent.
        long hash = 1125899906842597L;
        hash = 31 * hash + used;
        hash = 31 * hash + total;
        List<StorageSyncPayload.Entry> entries = new ArrayList<>(Math.min(sorted.size(), MAX_ENTRIES));
        for (Agg a : sorted) {
            hash = 31 * hash + a.template.getItem().hashCode();
            hash = 31 * hash + a.template.getComponentsPatch().hashCode();
            hash = 31 * hash + a.count;
            // Past 2500 entries the tail of the sorted order is left out of the payload.
            if (entries.size() < MAX_ENTRIES) entries.add(new StorageSyncPayload.Entry(a.template, a.count));
        }

        // Stored even when nothing is sent, so the next unchanged tick takes the fast path.
        lastSignature = signature;
        hasSignature = true;
        lastPayload = new StorageSyncPayload(containerId, used, total, entries);

        // Send on a forced sync, safety resend, or when the content hash actually changed.
        if (forceSync || resend || hash != lastHash) {
            lastHash = hash;
            PacketDistributor.sendToPlayer(sp, lastPayload);
        }
        forceSync = false;
    }

    public void setClientData(StorageSyncPayload payload) {
        this.clientEntries = payload.entries();
        this.clientUsed = payload.usedSlots();
        this.clientTotal = payload.totalSlots();
        // Bumped on every payload, even one with the same contents, so a new arrival can be
        // detected.
        this.clientVersion++;
    }

    public List<StorageSyncPayload.Entry> getClientEntries() { return clientEntries; }
    public int getClientUsed() { return clientUsed; }
    public int getClientTotal() { return clientTotal; }
    public int getClientVersion() { return clientVersion; }

    // ====================================================================
    // Click handling (server-side)
    // ====================================================================

    /**
     * Re-derive truth from a click packet. extract() only takes stacks that are actually present
     * in the attached machines, so an item the terminal doesn't hold is silently ignored and no
     * item can be invented by the client. The requested amount is capped to one stack.
     */
    public void handleStorageClick(ServerPlayer sp, int action, ItemStack template, int amount) {
        if (!stillValid(sp)) return;
        ItemStack carried = getCarried();
        switch (action) {
            case StorageClickPayload.TAKE, StorageClickPayload.TAKE_HALF -> { // extract to carried (full / half)
                // Extraction needs an empty cursor. Otherwise nothing moves, but forceSync is
                // still set below.
                if (!carried.isEmpty() || template.isEmpty()) break;
                // Clamped to [1, max stack size]: amount 0 gives 1, amount 200 of a 64-stack item
                // gives 64.
                int want = Math.min(Math.max(amount, 1), template.getMaxStackSize());
                // Half rounds up: 64 gives 32, 5 gives 3, 1 gives 1.
                if (action == StorageClickPayload.TAKE_HALF) want = Math.max(1, (want + 1) / 2);
                setCarried(extract(template, want));
            }
            case StorageClickPayload.INSERT_ALL -> { // carried all -> storage
                if (carried.isEmpty()) break;
                // Whatever storage can't take stays on the cursor.
                setCarried(insertToStorage(carried.copy()));
            }
            case StorageClickPayload.INSERT_ONE -> { // carried one -> storage
                if (carried.isEmpty()) break;
                ItemStack rest = insertToStorage(carried.copyWithCount(1));
                // The cursor shrinks only when the single item was fully accepted. Otherwise it is
                // left as is.
                if (rest.isEmpty()) {
                    ItemStack now = carried.copy();
                    now.shrink(1);
                    setCarried(now.isEmpty() ? ItemStack.EMPTY : now);
                }
            }
            case StorageClickPayload.SHIFT_TAKE -> { // shift-click extract -> player inventory, overflow back to storage
                if (!carried.isEmpty() || template.isEmpty()) break;
                int want = Math.min(Math.max(amount, 1), template.getMaxStackSize());
                ItemStack taken = extract(template, want);
                if (taken.isEmpty()) break;
                ItemStack rest = taken.copy();
                // Reverse order fills from the hotbar end first. rest is reduced in place by what
                // fit.
                moveItemStackTo(rest, INV_START, INV_END, true);
                if (!rest.isEmpty()) insertToStorage(rest); // overflow back, minus what fit
            }
            default -> {}
        }
        // Set on every call, even when nothing moved.
        forceSync = true; // push the new state immediately instead of waiting for the timer
    }

    /** Withdraw up to {@code amount} of {@code template} from across all storage machines. */
    private ItemStack extract(ItemStack template, int amount) {
        if (template.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        // Capped again here, so the result never exceeds one stack.
        int want = Math.min(amount, template.getMaxStackSize());
        ItemStack out = ItemStack.EMPTY;
        for (StorageUnitBlockEntity unit : units()) {
            ItemStackHandler h = unit.getHandler();
            for (int i = 0; i < h.getSlots() && want > 0; i++) {
                ItemStack s = h.getStackInSlot(i);
                // Only exact item-and-component matches are drawn.
                if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, template)) continue;
                ItemStack ex = h.extractItem(i, want, false);
                if (ex.isEmpty()) continue;
                if (out.isEmpty()) out = ex; else out.grow(ex.getCount());
                want -= ex.getCount();
            }
            // Stops at the first unit that completes the request, so earlier units in position
            // order are drained first.
            if (want <= 0) break;
        }
        return out;
    }

    /** Push a stack into the storage, filling all machines. Returns leftover. */
    private ItemStack insertToStorage(ItemStack stack) {
        ItemStack remaining = stack;
        for (StorageUnitBlockEntity unit : units()) {
            if (remaining.isEmpty()) break;
            // Passes the leftover from one unit on to the next. Empty remaining stops the loop.
            remaining = ItemHandlerHelper.insertItemStacked(unit.getHandler(), remaining, false);
        }
        return remaining;
    }

    // ====================================================================
    // Crafting (player-slot grid)
    // ====================================================================

    @Override
    public void slotsChanged(Container container) {
        // The result is only computed server-side and then pushed to the client.
        if (container != craftSlots || !(player instanceof ServerPlayer sp)) return;
        updateResult(sp);
    }

    private void updateResult(ServerPlayer sp) {
        Level level = sp.level();
        CraftingInput input = craftSlots.asCraftInput();
        ItemStack result = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> optional =
                sp.server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
        if (optional.isPresent()) {
            RecipeHolder<CraftingRecipe> holder = optional.get();
            // When setRecipeUsed refuses the recipe for this player, the result stays empty.
            if (resultSlots.setRecipeUsed(level, sp, holder)) {
                ItemStack assembled = holder.value().assemble(input, level.registryAccess());
                if (assembled.isItemEnabled(level.enabledFeatures())) result = assembled;
            }
        }
        resultSlots.setItem(0, result);
        // Records what the client now holds so broadcastChanges() doesn't resend it. The packet
        // below pushes it immediately with a fresh state id.
        setRemoteSlot(RESULT_SLOT, result);
        sp.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), RESULT_SLOT, result));
    }

    /** After a result take: refill each grid slot from storage toward its pre-craft count. */
    private void refillGrid(ItemStack[] before) {
        for (int i = 0; i < 9; i++) {
            ItemStack b = before[i];
            // Slots that were empty before the craft are never filled.
            if (b.isEmpty()) continue;
            ItemStack cur = craftSlots.getItem(i);
            int target = b.getCount();
            if (cur.isEmpty()) {
                ItemStack got = extract(b, target);
                if (!got.isEmpty()) craftSlots.setItem(i, got);
            } else if (ItemStack.isSameItemSameComponents(cur, b) && cur.getCount() < target) {
                ItemStack got = extract(b, target - cur.getCount());
                if (!got.isEmpty()) craftSlots.setItem(i, cur.copyWithCount(cur.getCount() + got.getCount()));
            }
        }
        forceSync = true;
    }

    /** Result slot that refills the grid from storage after a take (server-side). */
    private class TerminalResultSlot extends ResultSlot {
        TerminalResultSlot(Player p, CraftingContainer craft, Container result, int index, int x, int y) {
            super(p, craft, result, index, x, y);
        }

        @Override
        public void onTake(Player taker, ItemStack stack) {
            // The snapshot must be taken before super.onTake consumes the grid, or the pre-craft
            // counts are lost.
            ItemStack[] before = new ItemStack[9];
            for (int i = 0; i < 9; i++) before[i] = craftSlots.getItem(i).copy();
            super.onTake(taker, stack);
            // Storage exists only on the server, so refilling happens there.
            if (!taker.level().isClientSide) refillGrid(before);
        }
    }

    // ====================================================================
    // RecipeBookMenu hooks — drive EMI/JEI's native recipe buttons + handle place
    // ====================================================================

    @Override
    public void fillCraftSlotsStackedContents(StackedContents contents) {
        // Expose the real grid plus the whole aggregated storage (capped to a stack each) so
        // recipe-book integrations count the storage's items as available.
        craftSlots.fillStackedContents(contents);
        // clientEntries is only filled by setClientData. On the server it stays empty and only the
        // grid is counted.
        for (StorageSyncPayload.Entry e : clientEntries) {
            ItemStack t = e.stack();
            if (t.isEmpty()) continue;
            // At most 64 per entry. A count of 1000 contributes 64, and the int cast is safe after
            // the min.
            int n = (int) Math.min(e.count(), 64);
            contents.accountSimpleStack(t.copyWithCount(n));
        }
    }

    @Override public void clearCraftingContent() { craftSlots.clearContent(); resultSlots.clearContent(); }
    @Override public boolean recipeMatches(RecipeHolder<CraftingRecipe> recipe) { return recipe.value().matches(craftSlots.asCraftInput(), player.level()); }
    @Override public int getResultSlotIndex() { return RESULT_SLOT; }
    @Override public int getGridWidth() { return 3; }
    @Override public int getGridHeight() { return 3; }
    @Override public int getSize() { return 10; } // result + 3x3 grid
    @Override public RecipeBookType getRecipeBookType() { return RecipeBookType.CRAFTING; }
    /**
     * Every slot but the result is moved to the inventory.
     */
    @Override public boolean shouldMoveToInventory(int slotIndex) { return slotIndex != RESULT_SLOT; }

    public boolean clientCanCraft(RecipeHolder<? extends Recipe<?>> holder) {
        // Player inventory + our grid + the whole storage. Only a client-side estimate.
        StackedContents contents = new StackedContents();
        player.getInventory().fillStackedContents(contents);
        this.fillCraftSlotsStackedContents(contents);
        return contents.canCraft(holder.value(), null);
    }

    /**
     * "Place recipe": fill the 3x3 grid from raw items, like a crafting table. Shaped recipes are
     * assigned to grid slots row-major over their declared width. The grid is first returned to
     * storage, then ingredients are taken from the whole virtual storage plus the player
     * inventory; placeAll fills up to a stack per slot.
     */
    @Override
    public void handlePlacement(boolean placeAll, RecipeHolder<?> holder, ServerPlayer sp) {
        if (!(holder.value() instanceof CraftingRecipe recipe)) return;
        if (!stillValid(sp)) return;

        NonNullList<Ingredient> ingredients = recipe.getIngredients();
        if (ingredients.isEmpty()) return;

        // Assign each recipe ingredient to a grid slot (row-major for shaped).
        Ingredient[] layout = new Ingredient[9];
        if (recipe instanceof ShapedRecipe shaped) {
            int w = shaped.getWidth(), h = shaped.getHeight();
            // Returns before returnGridToStorage leave the grid untouched. Returns after it leave the
            // grid cleared.
            if (w > 3 || h > 3 || w < 1) return;
            for (int i = 0; i < ingredients.size() && i < w * h; i++) {
                int row = i / w, col = i % w;
                // With width 2, ingredient 3 is row 1, col 1, so grid slot 4.
                layout[row * 3 + col] = ingredients.get(i);
            }
        } else {
            if (ingredients.size() > 9) return;
            for (int i = 0; i < ingredients.size(); i++) layout[i] = ingredients.get(i);
        }

        // Clear the grid into storage/inventory first, then lay the recipe out from raw items.
        returnGridToStorage(sp);

        Map<StackKey, Agg> available = collectAvailable(sp); // whole virtual storage + inventory
        List<Agg> byCount = new ArrayList<>(available.values());
        // List.sort is stable, so ties keep insertion order: storage units first, then the
        // inventory.
        byCount.sort((a, b) -> Long.compare(b.count, a.count)); // prefer the most plentiful item

        // Resolve each needed slot to a genuine item of that ingredient kind and tally demand.
        ItemStack[] chosen = new ItemStack[9];
        // Keyed by identity, so slots that chose the same pool add up their demand against it.
        Map<Agg, Integer> demand = new IdentityHashMap<>();
        for (int i = 0; i < 9; i++) {
            Ingredient ing = layout[i];
            if (ing == null || ing.isEmpty()) continue;
            Agg pick = null;
            for (Agg a : byCount) if (ing.test(a.template)) { pick = a; break; }
            if (pick == null) return; // ingredient not available anywhere
            chosen[i] = pick.template;
            demand.merge(pick, 1, Integer::sum);
        }

        // Cap the craft multiplier by the most-constrained pool (placeAll → as many as possible).
        long mult = placeAll ? 64 : 1;
        for (Map.Entry<Agg, Integer> d : demand.entrySet()) {
            long cap = d.getKey().count / d.getValue();
            mult = Math.min(mult, cap);
            mult = Math.min(mult, d.getKey().template.getMaxStackSize());
        }
        if (mult < 1) return; // nothing craftable; the grid stays cleared

        for (int i = 0; i < 9; i++) {
            if (chosen[i] == null) continue;
            // mult is at most 64 here, so the int cast is exact.
            ItemStack got = takeFromStorageOrInventory(sp, chosen[i], (int) mult);
            if (!got.isEmpty()) craftSlots.setItem(i, got);
        }

        forceSync = true;
    }

    /** Move everything in the grid back to storage (overflow to inventory). */
    private void returnGridToStorage(ServerPlayer sp) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            // removeItemNoUpdate skips a per-slot result update. The single slotsChanged below
            // recomputes it once.
            ItemStack s = craftSlots.removeItemNoUpdate(i);
            if (s.isEmpty()) continue;
            ItemStack rest = insertToStorage(s);
            // What neither storage nor the inventory can take is dropped at the player.
            if (!rest.isEmpty()) sp.getInventory().placeItemBackInInventory(rest);
        }
        slotsChanged(craftSlots);
        forceSync = true;
    }

    /** Combined aggregate of the storage units + player inventory (grid is already cleared). */
    private Map<StackKey, Agg> collectAvailable(ServerPlayer sp) {
        Map<StackKey, Agg> map = new LinkedHashMap<>();
        for (StorageUnitBlockEntity unit : units()) {
            ItemStackHandler h = unit.getHandler();
            for (int i = 0; i < h.getSlots(); i++) addAvailable(map, h.getStackInSlot(i));
        }
        // inv.items holds only the 36 main and hotbar slots, not armor or offhand.
        for (ItemStack s : sp.getInventory().items) addAvailable(map, s);
        return map;
    }

    private static void addAvailable(Map<StackKey, Agg> map, ItemStack s) {
        if (s.isEmpty()) return;
        StackKey key = new StackKey(s.getItem(), s.getComponentsPatch());
        Agg agg = map.get(key);
        if (agg == null) { agg = new Agg(s.copyWithCount(1)); map.put(key, agg); }
        agg.count += s.getCount();
    }

    /** Pull up to amount from storage, then the player inventory. */
    private ItemStack takeFromStorageOrInventory(ServerPlayer sp, ItemStack template, int amount) {
        ItemStack out = extract(template, amount);
        int need = amount - out.getCount();
        if (need > 0) {
            var inv = sp.getInventory();
            for (int i = 0; i < inv.items.size() && need > 0; i++) {
                ItemStack s = inv.items.get(i);
                if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, template)) continue;
                int n = Math.min(need, s.getCount());
                // split removes the items from the player's stack directly.
                ItemStack part = s.split(n);
                if (out.isEmpty()) out = part; else out.grow(part.getCount());
                need -= n;
            }
        }
        return out;
    }

    // ====================================================================
    // Shift-click, validity, drop
    // ====================================================================

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index == RESULT_SLOT) {
            // onCraftedBy runs before the move, as for the crafting table's result slot.
            stack.getItem().onCraftedBy(stack, p.level(), p);
            if (!this.moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
            // Nothing moved: the craft is not taken.
            if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
            slot.onTake(p, stack);
            p.drop(stack, false);
            return original;
        }

        // Non-result moves happen only on the server. The client waits for the slot sync.
        if (p.level().isClientSide) return ItemStack.EMPTY;

        // Grid and inventory stacks go to storage first. Any leftover stays in the slot.
        ItemStack rest = insertToStorage(stack.copy());
        int moved = stack.getCount() - rest.getCount();
        if (moved > 0) {
            slot.setByPlayer(rest.isEmpty() ? ItemStack.EMPTY : rest);
            forceSync = true;
            return original;
        }
        // Grid stacks reach the inventory only when storage accepted none of the stack.
        if (index >= GRID_START && index < GRID_END) {
            if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) return ItemStack.EMPTY;
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
            return original;
        }
        // Player inventory slot with the storage full: no-op rather than shuffling the stack
        // between inventory slots.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click collecting never pulls from the result slot.
        return slot.container != resultSlots && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public boolean stillValid(Player p) {
        // Fails once the block at pos is no longer the terminal or the player is out of range.
        return stillValid(this.access, p, StorageUnitMod.TERMINAL.get());
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        // When the menu closes, grid items go back to storage, then to the inventory. Whatever
        // still doesn't fit is dropped.
        if (!p.level().isClientSide) {
            for (int i = 0; i < craftSlots.getContainerSize(); i++) {
                ItemStack s = craftSlots.removeItemNoUpdate(i);
                if (s.isEmpty()) continue;
                ItemStack rest = insertToStorage(s);
                if (!rest.isEmpty()) p.getInventory().placeItemBackInInventory(rest);
            }
        }
    }
}
