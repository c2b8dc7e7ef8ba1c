// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {

    private final BlockPos worldPosition;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        if (!type.isValid(blockState)) throw new IllegalStateException("Invalid block entity at " + pos);
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() { return worldPosition; }
    public boolean isRemoved() { return removed; }
    public void setRemoved() { removed = true; }

    /** Nothing is saved in this stand-in, so a change needs no marking. */
    public void setChanged() {}
}
