/*
 * Carries one click on a storage cell from client to server as a container id, an action code, a
 * stack and an amount, serialized by CODEC through write and read. Both methods must handle the
 * fields in the same order (containerId, action, stack, amount), since read rebuilds the record
 * purely from that sequence.
 */
package com.evveza.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * client → server：右侧存储格点击意图。
 *
 * @param containerId 玩家当前打开的容器 id（服务端据此校验，防时序错位）
 * @param action 见 {@code TerminalMenu} 注释
 * @param stack 目标物品（可为 {@link ItemStack#EMPTY}）
 * @param amount 数量
 */
public record StorageClickPayload(
        int containerId,
        int action,
        ItemStack stack,
        int amount
) implements CustomPacketPayload {

    /**
     * These are the action codes sent in the action field; ModNetwork passes the value unchanged
     * to handleStorageClick.
     */
    public static final int TAKE          = 0;
    public static final int TAKE_HALF     = 1;
    public static final int INSERT_ALL    = 2;
    public static final int INSERT_ONE    = 3;
    public static final int SHIFT_TAKE    = 4;

    public static final Type<StorageClickPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("nexus_storage", "storage_click")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, StorageClickPayload> CODEC =
            StreamCodec.of(StorageClickPayload::write, StorageClickPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, StorageClickPayload p) {
        // Var-ints keep small ids and codes to one byte each, since any value below 128 fits in a
        // single byte.
        buf.writeVarInt(p.containerId);
        buf.writeVarInt(p.action);
        // The optional codec also encodes an empty stack, so a click with no target item still
        // serializes.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.stack);
        buf.writeVarInt(p.amount);
    }

    private static StorageClickPayload read(RegistryFriendlyByteBuf buf) {
        int id     = buf.readVarInt();
        int action = buf.readVarInt();
        ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        int amount = buf.readVarInt();
        return new StorageClickPayload(id, action, stack, amount);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
