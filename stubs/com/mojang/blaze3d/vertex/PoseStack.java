// Stand-in for Blaze3D's PoseStack: a stack of poses, here translations only.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Translations only, where Blaze3D keeps full pose matrices.
 */
public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[3]);
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85837_(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    public void m_85849_() {
        poses.pop();
    }

    /** The current translation (x, y, z), a copy. */
    public double[] translation() {
        return poses.peek().clone();
    }
}
