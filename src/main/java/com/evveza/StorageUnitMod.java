/*
 * Registers the mod's content under one namespace: the terminal and storage unit blocks, a block
 * item for each, the storage unit's block entity type and the terminal's menu type. Each entry is
 * a DeferredHolder that is empty until its DeferredRegister has run on the mod bus, so any
 * supplier that calls another holder's get() must stay lazy. The constructor attaches the four
 * registers and the network setup listener to the mod bus, and on the client alone links the
 * terminal menu type to its screen.
 */
package com.evveza;

import com.evveza.block.StorageUnitBlock;
import com.evveza.block.StorageUnitBlockEntity;
import com.evveza.block.TerminalBlock;
import com.evveza.client.TerminalScreen;
import com.evveza.menu.TerminalMenu;
import com.evveza.net.ModNetwork;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod: the terminal and storage unit blocks, their items, the unit's block entity and the terminal's menu. */
@Mod(StorageUnitMod.MODID)
public class StorageUnitMod {

    /**
     * Namespace of every entry registered below, so the blocks get ids such as
     * nexus_storage:terminal.
     */
    public static final String MODID = "nexus_storage";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, MODID);

    public static final DeferredHolder<Block, TerminalBlock> TERMINAL =
            BLOCKS.register("terminal", () -> new TerminalBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, StorageUnitBlock> STORAGE_UNIT =
            BLOCKS.register("storage_unit", () -> new StorageUnitBlock(BlockBehaviour.Properties.of()));

    public static final DeferredHolder<Item, BlockItem> TERMINAL_ITEM =
            ITEMS.register("terminal", () -> new BlockItem(TERMINAL.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> STORAGE_UNIT_ITEM =
            ITEMS.register("storage_unit", () -> new BlockItem(STORAGE_UNIT.get(), new Item.Properties()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StorageUnitBlockEntity>> STORAGE_UNIT_BE =
            BLOCK_ENTITIES.register("storage_unit",
                    () -> BlockEntityType.Builder.of(StorageUnitBlockEntity::new, STORAGE_UNIT.get()).build(null));

    /** The client's menu reads the terminal's position from the buffer. */
    public static final DeferredHolder<MenuType<?>, MenuType<TerminalMenu>> TERMINAL_MENU =
            MENUS.register("terminal", () -> IMenuTypeExtension.create(TerminalMenu::new));

    public StorageUnitMod(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(ModNetwork::register);
        // Screen classes exist only on the client, so the screen listener is added only there and
        // a dedicated server never loads TerminalScreen through it.
        if (FMLEnvironment.dist.isClient()) modBus.addListener(StorageUnitMod::registerScreens);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(TERMINAL_MENU.get(), TerminalScreen::new);
    }
}
