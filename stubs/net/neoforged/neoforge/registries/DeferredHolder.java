// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final ResourceLocation id;
    private R value;

    DeferredHolder(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // Throws IllegalStateException here; NeoForge reports an unbound holder with
        // NullPointerException.
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return (T) value;
    }

    void bind(R value) { this.value = value; }
}
