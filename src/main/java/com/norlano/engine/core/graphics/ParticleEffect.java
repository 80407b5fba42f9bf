package com.norlano.engine.core.graphics;

/**
 * A region of a texture, cut by a pixel rectangle from its top-left corner. A negative width
 * mirrors the region left to right: (x + width) then lies left of x.
 */
public class ParticleEffect {
    /**
     * Texture coordinates of the left, top, right and bottom edges.
     */
    final float u1, v1, u2, v2;

    public ParticleEffect(Texture texture, float x, float y, float width, float height) {
        // Example: on a texture 256 wide, x 64 and width 32 give u1 0.25 and u2 0.375; v grows
        // downwards.
        u1 = x / texture.width;
        v1 = y / texture.height;
        u2 = (x + width) / texture.width;
        v2 = (y + height) / texture.height;
    }
}
