// Stand-in for the game that loads the mod: builds the mod bus, constructs the mod and posts the
// registration events as NeoForge would, creates the JEI, EMI and REI plug-ins as those mods would, and
// runs one server side and one client side in this process. Each method does what the game does for one
// action of the player; main() is the start.
package host;

import com.evveza.StorageUnitMod;
import com.evveza.block.StorageUnitBlockEntity;
import com.evveza.compat.emi.StorageUnitEmiPlugin;
import com.evveza.compat.jei.StorageUnitJeiPlugin;
import com.evveza.compat.rei.StorageUnitReiPlugin;

import dev.emi.emi.api.EmiRegistry;

import java.util.List;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {

    private static final int KEY_ESCAPE = 256;

    /** What the plug-ins registered with JEI, EMI and REI. */
    public static final IRecipeTransferRegistration JEI = new IRecipeTransferRegistration();
    public static final EmiRegistry EMI = new EmiRegistry();
    public static final TransferHandlerRegistry REI = new TransferHandlerRegistry();
    private static boolean modLoaded;

    public final RecipeManager recipes = new RecipeManager();
    public final MinecraftServer server = new MinecraftServer(recipes);
    public final Level level = new Level(false, recipes);
    public final ServerPlayer player = new ServerPlayer(server, level);
    public final Minecraft mc = new Minecraft(server, 427, 240);

    public final RecipeHolder<CraftingRecipe> planks = recipe("oak_planks",
            new ShapelessRecipe(new ItemStack(Items.OAK_PLANKS, 4), NonNullList.of(Ingredient.EMPTY, Ingredient.of(Items.OAK_LOG))));
    public final RecipeHolder<CraftingRecipe> sticks = recipe("stick", new ShapedRecipe(1, 2,
            NonNullList.of(Ingredient.EMPTY, Ingredient.of(Items.OAK_PLANKS), Ingredient.of(Items.OAK_PLANKS)),
            new ItemStack(Items.STICK, 4)));
    public final RecipeHolder<CraftingRecipe> chest = recipe("chest", new ShapedRecipe(3, 3, ring(Ingredient.of(Items.OAK_PLANKS)),
            new ItemStack(Items.CHEST)));

    /** A new world with the mod loaded, its player standing at the origin with no key held. */
    public Host() {
        loadMod();
        Screen.setShiftDown(false);
        server.player = player;
        player.setPos(0.5, 64, 0.5);
        // The client level shares the server's recipe manager, where in the game the client gets
        // its recipes from the server.
        mc.level = new Level(true, recipes);
        mc.player = new LocalPlayer(mc.level);
    }

    /** The mod is loaded once a process, as the game loads it once. */
    private static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        IEventBus modBus = BusBuilder.builder().build();
        new StorageUnitMod(modBus);
        // Only these four registries get a RegisterEvent, where NeoForge posts one for each
        // registry.
        for (var registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        // The plug-ins are built and called directly, where JEI, EMI and REI find them through
        // their annotations.
        new StorageUnitJeiPlugin().registerRecipeTransferHandlers(JEI);
        new StorageUnitEmiPlugin().register(EMI);
        new StorageUnitReiPlugin().registerTransferHandlers(REI);
    }

    private RecipeHolder<CraftingRecipe> recipe(String name, CraftingRecipe recipe) {
        RecipeHolder<CraftingRecipe> holder = new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", name), recipe);
        recipes.add(holder);
        return holder;
    }

    /** A 3 x 3 pattern of one ingredient around an empty centre. */
    private static NonNullList<Ingredient> ring(Ingredient i) {
        return NonNullList.of(Ingredient.EMPTY, i, i, i, i, Ingredient.EMPTY, i, i, i, i);
    }

    public BlockPos place(int x, int y, int z, Block block) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    public void breakBlock(BlockPos pos) { level.removeBlock(pos, false); }

    public StorageUnitBlockEntity unit(BlockPos pos) { return (StorageUnitBlockEntity) level.getBlockEntity(pos); }

    /** Puts stacks into a storage unit, as a hopper would. */
    public void fill(BlockPos unit, ItemStack... stacks) {
        for (ItemStack stack : stacks) ItemHandlerHelper.insertItemStacked(unit(unit).getHandler(), stack, false);
    }

    /** The player right-clicks a block with an empty hand. */
    public void use(BlockPos pos) {
        // Calls the block directly on the server level, without the click packet or the
        // interaction event the game fires first.
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos));
    }

    /** One game tick: the time moves on, the server menu syncs, the client screen ticks and draws a frame. */
    public void tick() {
        level.setGameTime(level.getGameTime() + 1);
        mc.level.setGameTime(level.getGameTime());
        if (player.containerMenu != null) player.containerMenu.broadcastChanges();
        if (mc.screen instanceof AbstractContainerScreen<?> screen) screen.containerTick();
        // Draws one frame a tick with the mouse at 0,0 and a partial tick of 0, where the game
        // draws frames apart from ticks, at the real cursor.
        if (mc.screen != null) render(0, 0);
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public void click(double x, double y, int button) { mc.screen.mouseClicked(x, y, button); }
    public void release(double x, double y, int button) { mc.screen.mouseReleased(x, y, button); }
    /**
     * Always reports button 0 and no movement.
     */
    public void drag(double x, double y) { mc.screen.mouseDragged(x, y, 0, 0, 0); }
    /**
     * Only vertical scroll; the horizontal amount is always 0.
     */
    public void scroll(double x, double y, double amount) { mc.screen.mouseScrolled(x, y, 0, amount); }
    public void key(int keyCode) { mc.screen.keyPressed(keyCode, 0, 0); }
    public void shift(boolean down) { Screen.setShiftDown(down); }
    public void close() { key(KEY_ESCAPE); }

    public void type(String text) {
        for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
    }

    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public static void main(String[] args) {
        Host host = new Host();
        BlockPos terminal = host.place(0, 64, 0, StorageUnitMod.TERMINAL.get());
        host.fill(host.place(3, 64, 0, StorageUnitMod.STORAGE_UNIT.get()),
                new ItemStack(Items.OAK_LOG, 64), new ItemStack(Items.OAK_LOG, 36), new ItemStack(Items.COBBLESTONE, 20));
        host.fill(host.place(-2, 66, 5, StorageUnitMod.STORAGE_UNIT.get()),
                new ItemStack(Items.DIAMOND, 5), new ItemStack(Items.ENDER_PEARL, 16), new ItemStack(Items.OAK_LOG, 10));
        host.use(terminal);
        host.ticks(10);
        for (GuiGraphics.Drawn d : host.render(0, 0).drawn) {
            if (d.kind().equals("text")) System.out.println(d.text());
            if (d.kind().equals("item")) System.out.printf("%s x%d at %d,%d%n", d.text(), d.count(), d.x(), d.y());
        }
    }
}
