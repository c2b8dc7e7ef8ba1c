// Stand-in for EMI's EmiStack.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class EmiStack implements EmiIngredient {

    private final ItemStack stack;
    private final long amount;

    private EmiStack(ItemStack stack, long amount) {
        this.stack = stack.copyWithCount(1);
        this.amount = amount;
    }

    public static EmiStack of(ItemStack stack) { return new EmiStack(stack, stack.getCount()); }

    public static EmiStack of(ItemStack stack, long amount) { return new EmiStack(stack, amount); }

    /**
     * The stack's count is always one here, where EMI's getItemStack uses the amount as the count.
     */
    public ItemStack getItemStack() { return stack; }

    public long getAmount() { return amount; }

    @Override
    public List<EmiStack> getEmiStacks() { return List.of(this); }
}
