// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {

    public final boolean isClientSide;
    private final RecipeManager recipeManager;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private long gameTime;

    public Level(boolean isClientSide, RecipeManager recipeManager) {
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() { return recipeManager; }
    public HolderLookup.Provider registryAccess() { return registries; }
    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.DEFAULT; }

    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public boolean hasChunk(int chunkX, int chunkZ) { return chunks.containsKey(key(chunkX, chunkZ)); }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(key(chunkX, chunkZ), k -> new LevelChunk());
    }

    /**
     * This returns null in a chunk not yet made. Minecraft's Level never returns null here and
     * gives void air outside the build height.
     */
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? null : chunk.getBlockState(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /**
     * The flags are ignored and the result is always true, with no neighbour updates. Minecraft's
     * setBlock honours the flags and returns false when the state does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        removeBlock(pos, false);
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        chunk.setBlockState(pos, state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            chunk.getBlockEntities().put(pos, entityBlock.newBlockEntity(pos, state));
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        LevelChunk chunk = chunkAt(pos);
        // Removal leaves a null state here. Minecraft puts air, or the fluid's block, in its
        // place.
        if (chunk == null || chunk.setBlockState(pos, null) == null) return false;
        BlockEntity blockEntity = chunk.getBlockEntities().remove(pos);
        if (blockEntity != null) blockEntity.setRemoved();
        return true;
    }

    /** The loaded chunk holding pos, or null. */
    private LevelChunk chunkAt(BlockPos pos) { return chunks.get(key(pos.getX() >> 4, pos.getZ() >> 4)); }

    private static long key(int chunkX, int chunkZ) { return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL; }
}
