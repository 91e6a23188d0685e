// Stand-in for Blaze3D's VertexConsumer: where vertices go; the stand-in's line boxes print instead.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
