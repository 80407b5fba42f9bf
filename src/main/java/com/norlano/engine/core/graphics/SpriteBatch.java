package com.norlano.engine.core.graphics;

import com.norlano.engine.core.view.GlView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Queues textured, tinted quads and draws them together. setTexture binds the texture, the
 * draw calls queue quads, and flush draws the queue in one call and empties it; the texture
 * stays bound, so more quads may follow. A full queue is flushed before the next quad.
 */
public class SpriteBatch {
    /**
     * Per vertex: x, y, then r, g, b, a, then u, v.
     */
    static final int VERTEX_SIZE = 8;
    /**
     * 32 floats per quad.
     */
    static final int QUAD_SIZE = 4 * VERTEX_SIZE;

    final GlView view;
    final int maxSprites;
    final float[] vertices;
    final FloatBuffer vertexBuffer;
    final ShortBuffer indices;
    /**
     * Quads queued since the last flush.
     */
    int count;

    public SpriteBatch(GlView view, int maxSprites) {
        this.view = view;
        this.maxSprites = maxSprites;
        vertices = new float[maxSprites * QUAD_SIZE];
        // 4 bytes per float. It is direct and in native order because GL reads it from native
        // memory.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // 6 indices of 2 bytes per quad. Corner numbers must fit an unsigned short, so maxSprites
        // may be at most 16384.
        indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        // Two triangles per quad, over its corners in the order they are queued.
        for (int i = 0; i < maxSprites * 4; i += 4) {
            // Example: the quad with corners 4..7 gives triangles 4, 5, 6 and 6, 7, 4.
            indices.put((short) i).put((short) (i + 1)).put((short) (i + 2));
            indices.put((short) (i + 2)).put((short) (i + 3)).put((short) i);
        }
        // Rewound, so glDrawElements reads from the first index.
        indices.position(0);
    }

    /**
     * Queued quads are drawn with whatever texture is bound when they are flushed, so flush before
     * binding a different one.
     */
    public void setTexture(Texture texture) {
        view.getGl().glBindTexture(GL10.GL_TEXTURE_2D, texture.id);
    }

    /**
     * Queues a w x h quad with its lower-left corner at (x, y), the colour multiplying the region.
     */
    public void draw(float x, float y, float w, float h, float r, float g, float b, float a, ParticleEffect region) {
        drawRotated(x, y, 0.0F, 0.0F, w, h, 0.0F, 0.0F, 0.0F, r, g, b, a, region);
    }

    /**
     * Queues the quad that draw would queue at (baseX + offX, baseY + offY), turned by angleDeg
     * degrees, counter-clockwise, about the point (baseX + pivotX, baseY + pivotY).
     */
    public void drawRotated(float baseX, float baseY, float offX, float offY, float w, float h, float angleDeg, float pivotX, float pivotY,
            float r, float g, float b, float a, ParticleEffect region) {
        // A full queue is drawn with the current texture before this quad overwrites slot 0.
        if (count == maxSprites) {
            flush();
        }
        double angle = Math.toRadians(angleDeg);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Corners relative to the pivot. Example: with offsets 0 and the pivot at (w / 2, h / 2),
        // the quad turns about its centre.
        float left = offX - pivotX;
        float bottom = offY - pivotY;
        int i = count * QUAD_SIZE;
        // Lower left, lower right, upper right, upper left; the region's top is the quad's top.
        i = corner(i, baseX + pivotX, baseY + pivotY, left, bottom, cos, sin, r, g, b, a, region.u1, region.v2);
        i = corner(i, baseX + pivotX, baseY + pivotY, left + w, bottom, cos, sin, r, g, b, a, region.u2, region.v2);
        i = corner(i, baseX + pivotX, baseY + pivotY, left + w, bottom + h, cos, sin, r, g, b, a, region.u2, region.v1);
        corner(i, baseX + pivotX, baseY + pivotY, left, bottom + h, cos, sin, r, g, b, a, region.u1, region.v1);
        count++;
    }

    int corner(int i, float pivotX, float pivotY, float x, float y, float cos, float sin, float r, float g, float b, float a, float u, float v) {
        // The usual rotation. At 90 degrees the corner (1, 0) lands at (0, 1) from the pivot.
        vertices[i++] = pivotX + x * cos - y * sin;
        vertices[i++] = pivotY + x * sin + y * cos;
        vertices[i++] = r;
        vertices[i++] = g;
        vertices[i++] = b;
        vertices[i++] = a;
        vertices[i++] = u;
        vertices[i++] = v;
        return i;
    }

    public void flush() {
        submit(count);
        // The floats are not cleared, so submit(n) can draw the last n quads again.
        count = 0;
    }

    /**
     * Draws the first count quads as they were last queued.
     */
    public void submit(int count) {
        if (count == 0) {
            return;
        }
        GL10 gl = view.getGl();
        // clear only resets position and limit; the put refills from index 0.
        vertexBuffer.clear();
        vertexBuffer.put(vertices, 0, count * QUAD_SIZE);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int stride = VERTEX_SIZE * 4;
        // Each pointer call takes the buffer's position at that moment: floats 0, 2 and 6 of a
        // 32-byte vertex. The calls must keep their own positions.
        gl.glVertexPointer(2, GL10.GL_FLOAT, stride, vertexBuffer.position(0));
        gl.glColorPointer(4, GL10.GL_FLOAT, stride, vertexBuffer.position(2));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, stride, vertexBuffer.position(6));
        gl.glDrawElements(GL10.GL_TRIANGLES, count * 6, GL10.GL_UNSIGNED_SHORT, indices);
        // Turned off again, so a later draw enables only the arrays it supplies.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
