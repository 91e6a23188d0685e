// Stand-in for Minecraft 1.20.1's LevelRenderer: renderLineBox prints the box where it lands in the world.
package net.minecraft.client.renderer;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    /**
     * Prints `box x1,y1,z1 .. x2,y2,z2 #RRGGBB` (colour parts 0..1). The level is drawn relative to the
     * camera, so the box lands in the world at box + the pose's translation + the camera's position.
     */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                 float r, float g, float b, float a) {
        double[] t = poseStack.translation();
        Vec3 camera = Minecraft.m_91087_().mainCamera().m_90583_();
        t[0] += camera.f_82479_;
        t[1] += camera.f_82480_;
        t[2] += camera.f_82481_;
        System.out.println("box " + num(box.f_82288_ + t[0]) + "," + num(box.f_82289_ + t[1]) + "," + num(box.f_82290_ + t[2])
                + " .. " + num(box.f_82291_ + t[0]) + "," + num(box.f_82292_ + t[1]) + "," + num(box.f_82293_ + t[2])
                + String.format(" #%02X%02X%02X", part(r), part(g), part(b)));
    }

    /** Three decimals at most, so 63.00000000000001 prints as 63. */
    private static String num(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }

    private static int part(float value) {
        return Math.round(Math.max(0, Math.min(1, value)) * 255);
    }
}
