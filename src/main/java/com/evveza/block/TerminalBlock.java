package com.evveza.block;

import com.evveza.menu.TerminalMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The terminal block: using it opens the terminal for the storage units around it. */
public class TerminalBlock extends Block {

    public TerminalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The server opens the menu; the client's menu reads pos from the buffer.
        if (!level.isClientSide) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new TerminalMenu(id, inv, pos), getName()), pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
