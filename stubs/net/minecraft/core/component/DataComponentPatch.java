// Stand-in for Minecraft's DataComponentPatch: the components a stack adds to its item, as names and values.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<String, String> values) {

    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public DataComponentPatch {
        values = Map.copyOf(values);
    }
}
