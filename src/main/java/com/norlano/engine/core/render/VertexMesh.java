/*
 * Holds vertex and index data in direct, native-order buffers and draws it through GL10's
 * client-side arrays. Callers fill it with setVertices and setIndices, then call bind, draw one or
 * more index ranges, and call unbind. bind points GL at the buffers and enables each array the
 * layout has; unbind disables those same arrays. The GL10 is taken from the view at each call
 * rather than stored.
 */
package com.norlano.engine.core.render;

import com.norlano.engine.core.view.GlView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertices and the indices that join them, drawn through GL10. A vertex is x, y, then r, g, b, a
 * if the mesh has colour, then u, v if it has texture coordinates.
 */
public class VertexMesh {
    final GlView view;
    final boolean hasColor;
    final boolean hasTexCoords;
    /**
     * Floats per vertex.
     */
    final int vertexSize;
    final FloatBuffer vertices;
    final ShortBuffer indices;

    public VertexMesh(GlView view, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
        this.view = view;
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        // Two position floats, plus four for colour and two for texture coordinates when present;
        // with both, a vertex is 8 floats and the stride 32 bytes.
        vertexSize = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0);
        // Four bytes per float, in native order so GL reads the floats as the CPU wrote them.
        vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    /**
     * length counts floats, not vertices.
     */
    public void setVertices(float[] vertices, int offset, int length) {
        this.vertices.clear();
        this.vertices.put(vertices, offset, length);
        // flip sets the limit to the floats just written and the position back to 0.
        this.vertices.flip();
    }

    public void setIndices(short[] indices, int offset, int length) {
        this.indices.clear();
        this.indices.put(indices, offset, length);
        this.indices.flip();
    }

    public void bind() {
        GL10 gl = view.getGl();
        int stride = vertexSize * 4;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, stride, vertices.position(0));
        if (hasColor) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            // Colour starts two floats into each vertex, right after x and y.
            gl.glColorPointer(4, GL10.GL_FLOAT, stride, vertices.position(2));
        }
        if (hasTexCoords) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Texture coordinates start at float 6 after colour, or at float 2 when there is no
            // colour.
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, stride, vertices.position(hasColor ? 6 : 2));
        }
    }

    /**
     * Draws count indices from offset on, as primitiveType (GL_TRIANGLES, ...).
     */
    public void draw(int primitiveType, int offset, int count) {
        // offset counts indices, not bytes; moving the buffer's position makes GL start reading
        // there.
        view.getGl().glDrawElements(primitiveType, count, GL10.GL_UNSIGNED_SHORT, indices.position(offset));
    }

    public void unbind() {
        GL10 gl = view.getGl();
        // Disables just the arrays bind enabled, in reverse order.
        if (hasTexCoords) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        if (hasColor) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
