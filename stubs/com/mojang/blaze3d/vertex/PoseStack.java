// Stand-in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {

    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new float[] {0, 0, 1, 1}); }

    public void pushPose() { poses.push(poses.peek().clone()); }

    public void popPose() { poses.pop(); }

    /**
     * Ignores z, unlike Mojang's PoseStack, which translates along all three axes.
     */
    public void translate(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.peek();
        p[2] *= x;
        p[3] *= y;
    }

    public int transformX(int x) { return Math.round(poses.peek()[0] + x * poses.peek()[2]); }

    public int transformY(int y) { return Math.round(poses.peek()[1] + y * poses.peek()[3]); }
}
