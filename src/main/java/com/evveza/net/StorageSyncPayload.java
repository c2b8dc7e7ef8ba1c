/*
 * Carries a full storage mirror from server to client: the container id, the used and total slot
 * counts, and entries that pair an item stack with a long count. read consumes exactly what write
 * emits: three var-ints, the entry count, then each stack followed by its count.
 */
package com.evveza.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * server → client：把整张存储镜像同步给玩家。
 *
 * <p>{@code usedSlots / totalSlots} 为存储的已用 / 总格数。
 */
public record StorageSyncPayload(
        int containerId,
        int usedSlots,
        int totalSlots,
        List<Entry> entries
) implements CustomPacketPayload {

    /**
     * The count travels beside the stack as a var-long rather than in the stack itself.
     */
    public record Entry(ItemStack stack, long count) {}

    public static final Type<StorageSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("nexus_storage", "storage_sync")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, StorageSyncPayload> CODEC =
            StreamCodec.of(StorageSyncPayload::write, StorageSyncPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, StorageSyncPayload p) {
        buf.writeVarInt(p.containerId);
        buf.writeVarInt(p.usedSlots);
        buf.writeVarInt(p.totalSlots);
        buf.writeVarInt(p.entries.size());
        for (Entry e : p.entries) {
            // Unlike the optional codec, STREAM_CODEC does not accept an empty stack, so every
            // entry must hold a non-empty one.
            ItemStack.STREAM_CODEC.encode(buf, e.stack);
            buf.writeVarLong(e.count);
        }
    }

    private static StorageSyncPayload read(RegistryFriendlyByteBuf buf) {
        int id     = buf.readVarInt();
        int used   = buf.readVarInt();
        int total  = buf.readVarInt();
        int n      = buf.readVarInt();
        // Capping the initial capacity means a large n, such as 100000, reserves only 4096 slots
        // up front; the list then grows as entries are actually decoded.
        List<Entry> entries = new ArrayList<>(Math.min(n, 4096));
        for (int i = 0; i < n; i++) {
            ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
            long count = buf.readVarLong();
            entries.add(new Entry(stack, count));
        }
        return new StorageSyncPayload(id, used, total, entries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
