/*
 * Shows the client's synced storage entries as a scrollable 9 by 5 grid of item stacks, with a
 * search box and a crafting recipe book next to it. The list of shown stacks is rebuilt when the
 * search text changes, and in renderBg when the menu's client version changes. Clicks on the grid
 * are not applied locally: each becomes a StorageClickPayload sent to the server. Every 10 ticks,
 * after a version change, crafting recipes whose ingredients are covered by item types on hand are
 * added to the client recipe book. The GUI position depends on book visibility and window width,
 * so applyLeftPos and repositionWidgets run together after init and after each book toggle.
 */
package com.evveza.client;

import com.evveza.menu.TerminalMenu;
import com.evveza.net.StorageClickPayload;
import com.evveza.net.StorageSyncPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.network.PacketDistributor;

/** The Nexus Terminal UI. */
public class TerminalScreen extends AbstractContainerScreen<TerminalMenu> implements RecipeUpdateListener {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nexus_storage", "textures/gui/nexus_terminal.png");
    /**
     * Pixel size of the source texture; renderBg samples all of it and scales it into the GUI_W by
     * GUI_H area.
     */
    private static final int TEX_W = 1234;
    private static final int TEX_H = 1015;

    private static final int GUI_W = 274;
    private static final int GUI_H = 226;

    private static final int COLS = 9;
    private static final int ROWS = 5;
    /**
     * Spacing of grid cells in pixels, so the grid spans 9 × 19 = 171 by 5 × 19 = 95 pixels.
     */
    private static final int CELL = 19;
    private static final int GRID_X = 81;
    private static final int GRID_Y = 20;

    private static final int BAR_X = 257;
    private static final int BAR_Y = 20;
    private static final int BAR_W = 5;
    /**
     * 5 × 19 − 1 = 94 pixels, the grid height less one pixel.
     */
    private static final int BAR_H = ROWS * CELL - 1;

    /**
     * ARGB colours: the dim one is used when there is nothing to scroll.
     */
    private static final int COL_HANDLE = 0xFFFFB060;
    private static final int COL_HANDLE_OFF = 0xFF6B4A30;

    private static final int SEARCH_X = 9;
    private static final int SEARCH_Y = 131;
    private static final int SEARCH_W = 62;
    private static final int TEXT_COLOR = 0xFFF2C89A;

    
    private static final int BOOK_X = 51;
    private static final int BOOK_Y = 102;
    private static final int BOOK_W = 147;
    private static final int BOOK_XOFFSET = 86;
    /**
     * Below this window width, bookLayoutWidth and applyLeftPos use their own narrow layout
     * instead of the recipe book's placement.
     */
    private static final int MIN_WIDTH_FOR_VANILLA_BOOK = 530;
    private static final int LABEL_MAX_W = 61;

    private final RecipeBookComponent recipeBookComponent = new RecipeBookComponent();

    /**
     * Passed to the recipe book's init as its narrow-width flag; it is false here.
     */
    private final boolean widthTooNarrow = false;
    private ImageButton bookButton;
    /**
     * Menu client version at the last unlock scan; -1 makes the next eligible tick scan again.
     */
    private int unlockedVersion = -1;
    private int ticks = 0;
    /**
     * Every item type seen by earlier unlock scans; it only grows until init clears it.
     */
    private final Set<Item> scannedItems = new HashSet<>();

    private EditBox search;
    /**
     * Index of the top visible grid row, kept within 0 to totalRows() − ROWS by clampScroll.
     */
    private int scrollRow = 0;
    private boolean draggingBar = false;

    
    /**
     * Storage entries split into stacks no larger than each item's max stack size, in entry order.
     */
    private final List<ItemStack> display = new ArrayList<>();
    private int seenVersion = -1;
    /**
     * Null until the first rebuild, which makes the first renderBg call rebuild.
     */
    private String lastQuery = null;

    public TerminalScreen(TerminalMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = GUI_W;
        this.imageHeight = GUI_H;
        // Moves the player inventory label far below the drawn area so it does not show.
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // The book must be initialised before applyLeftPos, which reads its visibility and
        // position.
        recipeBookComponent.init(bookLayoutWidth(), this.height, this.minecraft, widthTooNarrow, this.menu);
        applyLeftPos();

        search = new EditBox(font, leftPos + SEARCH_X, topPos + SEARCH_Y, SEARCH_W, 12,
                Component.translatable("gui.nexus_storage.search"));
        search.setMaxLength(50);
        search.setHint(Component.translatable("gui.nexus_storage.search"));
        // Each edit of the search text rebuilds the list straight away.
        search.setResponder(s -> rebuild());
        this.addRenderableWidget(search);

        bookButton = new ImageButton(leftPos + BOOK_X, topPos + BOOK_Y, 20, 18,
                RecipeBookComponent.RECIPE_BUTTON_SPRITES, b -> {
                    recipeBookComponent.toggleVisibility();
                    applyLeftPos();
                    repositionWidgets();
                });
        this.addRenderableWidget(bookButton);
        // Registered only for input; render draws the book itself, after the screen.
        this.addWidget(recipeBookComponent);

        // Force the item list and the recipe unlock scan to rebuild after a reopen.
        seenVersion = -1;
        unlockedVersion = -1;
        scannedItems.clear();
    }

    /**
     * Layout width given to the recipe book component. Normally the real window width; when the
     * window is too narrow for the vanilla arrangement we instead lay it out as if the GUI were
     * centered with room for the book on the left.
     */
    private int bookLayoutWidth() {
        if (this.width >= MIN_WIDTH_FOR_VANILLA_BOOK) return this.width;
        // Example for a 480-pixel window: left = (480 − 421) / 2 = 29, so the book gets a layout
        // width of 2 × (29 + 86) + 147 = 377.
        int left = Math.max(2, (this.width - (BOOK_W + imageWidth)) / 2);
        return (2 * (left + BOOK_XOFFSET)) + BOOK_W;
    }

    private void applyLeftPos() {
        if (!recipeBookComponent.isVisible()) {
            this.leftPos = (this.width - this.imageWidth) / 2;
        } else if (this.width >= MIN_WIDTH_FOR_VANILLA_BOOK) {
            // The book's placement assumes a 176-pixel-wide container, so half of the extra width,
            // (274 − 176) / 2 = 49, is added.
            this.leftPos = recipeBookComponent.updateScreenPosition(this.width, this.imageWidth)
                    + (this.imageWidth - 176) / 2;
        } else {
            int left = Math.max(2, (this.width - (BOOK_W + imageWidth)) / 2);
            // Puts the GUI to the right of the book with a 2-pixel gap; with a 480-pixel window
            // that gives 29 + 147 + 2 = 178.
            this.leftPos = left + BOOK_W + 2;
        }
    }

    private void repositionWidgets() {
        if (bookButton != null) bookButton.setPosition(leftPos + BOOK_X, topPos + BOOK_Y);
        if (search != null) search.setPosition(leftPos + SEARCH_X, topPos + SEARCH_Y);
    }

    @Override
    public void containerTick() {
        super.containerTick();
        recipeBookComponent.tick();
        ticks++;
        // Scans at most once every 10 ticks, and only after the menu's client version has changed
        // since the last scan.
        if (ticks % 10 == 0 && unlockedVersion != menu.getClientVersion()) {
            unlockedVersion = menu.getClientVersion();
            unlockCraftableRecipes();
        }
    }

    /**
     * Adds to the client recipe book every non-special crafting recipe whose ingredients are all
     * covered by the item types in storage or in the player's inventory, so the recipe book shows them.
     * Skips the scan when no new item types are on hand since the last one.
     */
    private void unlockCraftableRecipes() {
        if (minecraft == null || minecraft.level == null || minecraft.player == null) return;

        Set<Item> have = new HashSet<>();
        for (StorageSyncPayload.Entry e : menu.getClientEntries()) {
            have.add(e.stack().getItem());
        }
        for (ItemStack s : minecraft.player.getInventory().items) {
            if (!s.isEmpty()) have.add(s.getItem());
        }
        if (have.isEmpty()) return;
        // A scan runs only when at least one item type on hand was not seen before, because
        // recipes added earlier stay in the book.
        if (scannedItems.containsAll(have)) return; // nothing new on hand since the last scan
        scannedItems.addAll(have);

        ClientRecipeBook book = minecraft.player.getRecipeBook();
        var manager = minecraft.level.getRecipeManager();
        boolean changed = false;
        for (RecipeHolder<CraftingRecipe> holder : manager.getAllRecipesFor(RecipeType.CRAFTING)) {
            if (book.contains(holder)) continue; // already unlocked
            CraftingRecipe recipe = holder.value();
            if (recipe.isSpecial()) continue;
            List<Ingredient> ings = recipe.getIngredients();
            if (ings.isEmpty()) continue;
            boolean ok = true;
            for (Ingredient ing : ings) {
                // Empty ingredients, such as blank positions in a shaped recipe, need no item.
                if (ing.isEmpty()) continue;
                boolean any = false;
                // An ingredient is covered when any of its matching item types is on hand; counts
                // are not checked.
                for (ItemStack it : ing.getItems()) {
                    if (have.contains(it.getItem())) { any = true; break; }
                }
                if (!any) { ok = false; break; }
            }
            if (ok) {
                book.add(holder);
                changed = true;
            }
        }
        if (changed) {
            // Each collection recomputes its known recipes so that the book lists the ones just
            // added.
            for (RecipeCollection collection : book.getCollections()) {
                collection.updateKnownRecipes(book);
            }
            recipeBookComponent.recipesUpdated();
        }
    }

    private void rebuild() {
        display.clear();
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        lastQuery = q;

        for (StorageSyncPayload.Entry e : menu.getClientEntries()) {
            ItemStack template = e.stack();
            if (!matches(template, q)) continue;

            // The max of 1 keeps the division and remainder below from dividing by zero.
            int max = Math.max(1, template.getMaxStackSize());
            long total = e.count();
            // Example: 150 items with a max stack size of 64 give full = 2 and rest = 22, shown as
            // stacks of 64, 64 and 22.
            long full = total / max;
            // rest is below max, so it fits in an int.
            int rest = (int) (total % max);

            for (long i = 0; i < full; i++) display.add(template.copyWithCount(max));
            if (rest > 0) display.add(template.copyWithCount(rest));
        }

        // Records the version so renderBg stops rebuilding until the menu reports a newer one.
        seenVersion = menu.getClientVersion();
        clampScroll();
    }

    private boolean matches(ItemStack stack, String q) {
        if (q.isEmpty()) return true;
        // A leading "@" matches part of the item's registry namespace instead of its name, so
        // "@mine" matches items in the "minecraft" namespace.
        if (q.startsWith("@")) {
            String ns = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
            return ns.contains(q.substring(1));
        }
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q);
    }

    private int totalRows() {
        // Rounds up: 10 stacks fill 2 rows, and an empty list has 0 rows.
        return (display.size() + COLS - 1) / COLS;
    }

    private void clampScroll() {
        // Example: 12 rows with 5 visible allow scrollRow values 0 to 7.
        int max = Math.max(0, totalRows() - ROWS);
        scrollRow = Math.max(0, Math.min(scrollRow, max));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        if (seenVersion != menu.getClientVersion() || lastQuery == null) rebuild();

        // The whole high-resolution texture is scaled down to the GUI size.
        g.blit(TEXTURE, leftPos, topPos, GUI_W, GUI_H, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Item grid.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // Example: with scrollRow 2, the cell at row 1, column 3 shows display index 3 × 9
                // + 3 = 30.
                int idx = (scrollRow + r) * COLS + c;
                if (idx >= display.size()) continue;
                int x = leftPos + GRID_X + c * CELL;
                int y = topPos + GRID_Y + r * CELL;
                ItemStack st = display.get(idx);
                g.renderItem(st, x, y);
                g.renderItemDecorations(font, st, x, y);
            }
        }

        // Scrollbar handle: fills the bar when everything fits, otherwise shrinks with the row count (min 10px).
        int rows = totalRows();
        int maxScroll = Math.max(0, rows - ROWS);
        // Example: 20 rows give a handle height of max(10, 94 × 5 / 20) = 23 pixels.
        int handleH = rows <= ROWS ? BAR_H : Math.max(10, BAR_H * ROWS / rows);
        // The handle moves over the free bar length in proportion: with 20 rows, maxScroll is 15,
        // and scrollRow 15 puts the handle at (94 − 23) × 15 / 15 = 71, so its bottom reaches 94.
        int handleY = maxScroll == 0 ? 0 : (BAR_H - handleH) * scrollRow / maxScroll;
        g.fill(leftPos + BAR_X, topPos + BAR_Y + handleY,
                leftPos + BAR_X + BAR_W, topPos + BAR_Y + handleY + handleH,
                maxScroll == 0 ? COL_HANDLE_OFF : COL_HANDLE);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Each label is shrunk (pose scale) to fit the label column.
        drawFitted(g, title, 9, 17, LABEL_MAX_W);
        Component slotsTitle = Component.translatable("gui.nexus_storage.slots_title");
        // Shown as "used / total" from the menu's client values.
        Component slotsValue = Component.literal(menu.getClientUsed() + " / " + menu.getClientTotal());
        drawFitted(g, slotsTitle, 9, 148, LABEL_MAX_W);
        drawFitted(g, slotsValue, 9, 159, LABEL_MAX_W);
    }

    /** Draw {@code text} at ({@code x},{@code y}) shrunk (via pose scale) to fit {@code maxW} px. */
    private void drawFitted(GuiGraphics g, Component text, int x, int y, int maxW) {
        int w = font.width(text);
        // The scale never goes below 0.5: text 122 pixels wide with a 61-pixel limit is halved,
        // and wider text stays at half size and may run past the limit.
        float scale = w > maxW ? Math.max(0.5f, (float) maxW / w) : 1f;
        // The pose push and pop keep the translate and scale limited to this one label.
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, 0, 0, TEXT_COLOR, false);
        g.pose().popPose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        recipeBookComponent.render(g, mouseX, mouseY, partialTick);

        // The ghost recipe and tooltips are drawn after the book so that they show on top of it.
        recipeBookComponent.renderGhostRecipe(g, leftPos, topPos, true, partialTick);
        renderTooltip(g, mouseX, mouseY);
        recipeBookComponent.renderTooltip(g, leftPos, topPos, mouseX, mouseY);

        int idx = cellIndexAt(mouseX, mouseY);
        // Grid stacks are drawn directly rather than as menu slots, so their tooltip is drawn
        // here, and only when the cursor holds nothing.
        if (idx >= 0 && idx < display.size() && menu.getCarried().isEmpty()) {
            g.renderTooltip(this.font, display.get(idx), mouseX, mouseY);
        }
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
        boolean outside = mouseX < guiLeft || mouseY < guiTop
                || mouseX >= guiLeft + this.imageWidth || mouseY >= guiTop + this.imageHeight;
        // A click counts as outside only when it is outside the GUI rectangle and the recipe book
        // also reports it as outside its own area.
        return recipeBookComponent.hasClickedOutside(mouseX, mouseY, leftPos, topPos, imageWidth, imageHeight, button)
                && outside;
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        super.slotClicked(slot, slotId, mouseButton, type);
        // Passes the slot to the recipe book after the normal slot handling.
        recipeBookComponent.slotClicked(slot);
    }

    @Override
    public void recipesUpdated() {
        recipeBookComponent.recipesUpdated();
    }

    public RecipeBookComponent getRecipeBookComponent() {
        return recipeBookComponent;
    }

    // ---- grid helpers --------------------------------------------------------------------

    private boolean overGrid(double mx, double my) {
        double rx = mx - leftPos - GRID_X;
        double ry = my - topPos - GRID_Y;
        // Accepts a 1-pixel margin above and left of the first cell and stops 1 pixel before the
        // grid's far edges.
        return rx >= -1 && ry >= -1 && rx < COLS * CELL - 1 && ry < ROWS * CELL - 1;
    }

    private int cellIndexAt(double mx, double my) {
        if (!overGrid(mx, my)) return -1;
        // The + 1 lines up with the 1-pixel margin in overGrid, and the clamps keep edge positions
        // in range.
        int c = (int) Math.floor((mx - leftPos - GRID_X + 1) / CELL);
        int r = (int) Math.floor((my - topPos - GRID_Y + 1) / CELL);
        c = Math.max(0, Math.min(COLS - 1, c));
        r = Math.max(0, Math.min(ROWS - 1, r));
        // The result can be past the end of display, so callers check it against display.size().
        return (scrollRow + r) * COLS + c;
    }

    private boolean overBar(double mx, double my) {
        double rx = mx - leftPos - BAR_X;
        double ry = my - topPos - BAR_Y;
        // Widens the 5-pixel bar by 2 pixels on each side for hit-testing.
        return rx >= -2 && rx < BAR_W + 2 && ry >= 0 && ry < BAR_H;
    }

    private void setScrollFromMouse(double my) {
        int rows = totalRows();
        int maxScroll = Math.max(0, rows - ROWS);
        if (maxScroll == 0) return;
        double rel = (my - topPos - BAR_Y) / BAR_H;
        rel = Math.max(0, Math.min(1, rel));
        // Example: with maxScroll 15, a click halfway down the bar gives rel 0.5, and 7.5 rounds
        // to row 8.
        scrollRow = (int) Math.round(rel * maxScroll);
    }

    // ---- input ---------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Recipe book owns clicks on its own area first.
        if (recipeBookComponent.mouseClicked(mx, my, button)) {
            setFocused(recipeBookComponent);
            return true;
        }

        if (overBar(mx, my)) {
            draggingBar = true;
            setScrollFromMouse(my);
            return true;
        }

        // Only left and right clicks are handled on the grid; other buttons fall through to super.
        if (overGrid(mx, my) && (button == 0 || button == 1)) {
            int idx = cellIndexAt(mx, my);
            ItemStack carried = menu.getCarried();

            if (!carried.isEmpty()) {
                // Carrying items: INSERT_ALL (left click) or INSERT_ONE (right click) puts them into
                // storage.
                int action = button == 0 ? StorageClickPayload.INSERT_ALL : StorageClickPayload.INSERT_ONE;
                // Inserting sends no template and a zero amount; only the action tells the left
                // and right clicks apart.
                send(action, ItemStack.EMPTY, 0);
            } else if (idx >= 0 && idx < display.size()) {
                ItemStack st = display.get(idx);
                // Empty hand on a cell: SHIFT_TAKE with shift, otherwise TAKE (left click) or TAKE_HALF
                // (right click).
                int action;
                if (hasShiftDown()) action = StorageClickPayload.SHIFT_TAKE;
                else action = button == 0 ? StorageClickPayload.TAKE : StorageClickPayload.TAKE_HALF;
                // Sends a single-item copy as the template and the clicked stack's count, which is
                // at most one max stack, not the entry's total.
                send(action, st.copyWithCount(1), st.getCount());
            }
            // The click is consumed even on an empty cell with nothing carried.
            return true;
        }

        return super.mouseClicked(mx, my, button);
    }

    private void send(int action, ItemStack template, int amount) {
        PacketDistributor.sendToServer(
                new StorageClickPayload(menu.containerId, action, template, amount)
        );
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (draggingBar) {
            setScrollFromMouse(my);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Any button release ends a bar drag, wherever the cursor is.
        draggingBar = false;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        if (overGrid(mx, my) || overBar(mx, my)) {
            // Scrolling up (positive scrollY) moves one row toward the top, and signum limits each
            // event to one row.
            scrollRow -= (int) Math.signum(scrollY);
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (search.isFocused()) {
            if (key == 256) return super.keyPressed(key, scan, mods); // ESC closes
            // While the box is focused and can take input, every other key stops here, so keys
            // bound in super, such as the inventory key that closes the screen, do not act while
            // typing.
            if (search.keyPressed(key, scan, mods) || search.canConsumeInput()) return true;
        }
        return super.keyPressed(key, scan, mods);
    }
}
