/*
 * A plain block whose one added behaviour is giving each placed copy a StorageUnitBlockEntity that
 * holds its items.
 */
package com.evveza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The storage unit block; its block entity holds the items. */
public class StorageUnitBlock extends Block implements EntityBlock {

    public StorageUnitBlock(Properties properties) {
        super(properties);
    }

    /**
     * Called by the level for each placed unit; the entity takes its type from STORAGE_UNIT_BE.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StorageUnitBlockEntity(pos, state);
    }
}
