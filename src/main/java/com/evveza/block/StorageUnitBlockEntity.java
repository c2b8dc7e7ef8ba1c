package com.evveza.block;

import com.evveza.StorageUnitMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A storage unit's 27 slots, which terminals within range serve. */
public class StorageUnitBlockEntity extends BlockEntity {

    /** Moves on every change of the contents; terminals compare it to skip re-aggregating. */
    private int changeCount;

    private final ItemStackHandler handler = new ItemStackHandler(27) {
        @Override
        protected void onContentsChanged(int slot) {
            changeCount++;
            setChanged();
        }
    };

    public StorageUnitBlockEntity(BlockPos pos, BlockState state) {
        super(StorageUnitMod.STORAGE_UNIT_BE.get(), pos, state);
    }

    public ItemStackHandler getHandler() { return handler; }

    public int getChangeCount() { return changeCount; }
}
