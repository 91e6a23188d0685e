// Stand-in for Minecraft 1.20.1's MultiBufferSource: a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** The frame's buffers; the stand-in's line boxes print when drawn, so ending a batch has nothing left to do. */
    class BufferSource implements MultiBufferSource {
        private final VertexConsumer buffer = new VertexConsumer() { };

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffer;
        }

        public void m_109912_(RenderType type) {
        }
    }
}
