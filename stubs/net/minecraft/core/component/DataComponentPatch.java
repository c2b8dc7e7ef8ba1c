// Stand-in for Minecraft's DataComponentPatch.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<String, String> values) {

    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public DataComponentPatch {
        values = Map.copyOf(values);
    }
}
