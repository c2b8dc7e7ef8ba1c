// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> write(buf, requireNonEmpty(stack)),
            buf -> requireNonEmpty(read(buf)));

    private final Item item;
    private int count;
    private final DataComponentPatch patch;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, DataComponentPatch.EMPTY); }

    public ItemStack(Item item, int count, DataComponentPatch patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public boolean isEmpty() { return item == null || count <= 0; }

    /** Null for an empty stack. */
    public Item getItem() { return isEmpty() ? null : item; }

    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    public DataComponentPatch getComponentsPatch() { return patch; }

    public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, patch); }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        if (!isEmpty()) shrink(n);
        return part;
    }

    /**
     * This always gives the translated item name. Minecraft's ItemStack shows a custom name from
     * the stack's components first.
     */
    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

    /**
     * This is true only for the default flag set, whatever the item. Minecraft checks the item's
     * required features against the given set.
     */
    public boolean isItemEnabled(FeatureFlagSet enabledFeatures) { return enabledFeatures == FeatureFlagSet.DEFAULT; }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    private static ItemStack requireNonEmpty(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        // The item goes out as its id text and the patch as string pairs. Minecraft's codec sends
        // the item by registry number and encodes real component values, so these bytes differ
        // from its format.
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
        buf.writeVarInt(stack.patch.values().size());
        stack.patch.values().forEach((k, v) -> buf.writeUtf(k).writeUtf(v));
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())));
        Map<String, String> values = new LinkedHashMap<>();
        for (int n = buf.readVarInt(); n > 0; n--) values.put(buf.readUtf(), buf.readUtf());
        return new ItemStack(item, count, new DataComponentPatch(values));
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 air" : count + " " + BuiltInRegistries.ITEM.getKey(item);
    }
}
