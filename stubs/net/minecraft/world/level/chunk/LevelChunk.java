// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /**
     * Unset positions give null here; Minecraft's chunk gives air instead.
     */
    public BlockState getBlockState(BlockPos pos) { return states.get(pos); }

    public BlockState setBlockState(BlockPos pos, BlockState state) {
        return state == null ? states.remove(pos) : states.put(pos, state);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
