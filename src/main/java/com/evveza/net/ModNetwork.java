/*
 * Registers the two payload types and routes each received payload to the player's open
 * TerminalMenu: sync payloads (server to client) go to setClientData, and click payloads (client
 * to server) go to handleStorageClick. Each handler runs its work on the game thread through
 * enqueueWork. It acts only if the open menu is a TerminalMenu whose containerId matches the
 * payload's.
 */
package com.evveza.net;

import com.evveza.menu.TerminalMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 网络注册。两条 payload：
 * <ul>
 *   <li>{@link StorageSyncPayload} server → client：存储镜像</li>
 *   <li>{@link StorageClickPayload} client → server：右侧格点击意图</li>
 * </ul>
 */
public final class ModNetwork {

    private ModNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both payloads are registered under the protocol version "1".
        PayloadRegistrar r = event.registrar("1");

        r.playToClient(
                StorageSyncPayload.TYPE,
                StorageSyncPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // 客户端：把数据交给当前打开的 TerminalMenu。
                    var menu = ctx.player().containerMenu;
                    // The id comparison drops a mirror meant for a menu that has since been closed
                    // or replaced by another.
                    if (menu instanceof TerminalMenu tm && tm.containerId == payload.containerId()) {
                        tm.setClientData(payload);
                    }
                })
        );

        r.playToServer(
                StorageClickPayload.TYPE,
                StorageClickPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        var menu = sp.containerMenu;
                        if (menu instanceof TerminalMenu tm && tm.containerId == payload.containerId()) {
                            tm.handleStorageClick(sp, payload.action(), payload.stack(), payload.amount());
                        }
                    }
                })
        );
    }
}
