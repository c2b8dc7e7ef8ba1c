// Stand-in for Minecraft's FeatureFlagSet; no experimental feature exists here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {

    public static final FeatureFlagSet DEFAULT = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
