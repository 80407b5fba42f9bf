/*
 * Draws a 16 by 16 quad grid through a VertexMesh whose index list is built once in the
 * constructor. setBounds maps the unit x and y into place. transform fills the three middle values
 * of each vertex by blending two input triples from the top row to the bottom. draw uploads
 * positions and renders all 512 triangles. The two setters write different floats, so calling
 * either alone keeps the other's last values.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.view.GlView;
import com.norlano.engine.core.render.VertexMesh;

import javax.microedition.khronos.opengles.GL10;

/**
 * Grid of cells x cells quads; basePositions holds the unit grid built on creation,
 * positions the transformed copy that is drawn.
 */
public class WaveMesh {
    int cells = 16;
    int verticesPerSide = cells + 1;
    int vertexCount = verticesPerSide * verticesPerSide;

    int writeIndex;
    int readIndex;

    float time = 0;

    /**
     * Six floats per vertex: x, y, then three values written by transform, and a fourth fixed at 1.
     */
    final float[] basePositions = new float[vertexCount * 6];
    final float[] positions = new float[vertexCount * 6];


    final VertexMesh renderer;

    public WaveMesh(GlView graphics) {
        renderer = new VertexMesh(graphics, vertexCount, cells * cells * 6, true, false);
        writeIndex = 0;
        readIndex = 0;

        // Six indices per quad make two triangles over vertices vi and vi+1 and the pair one row
        // down, vi+17 and vi+18.
        short[] indices = new short[cells * cells * 6];
        int len = indices.length;
        short vi = 0;

        for (int i = 0; i < len; i += 6) {
            // A row has 17 vertices but 16 quads, so at each row start vi skips one more; at i =
            // 96 the loop has counted vi to 16 and this makes it 17, the first vertex of row 1.
            if (i > 0 && i % (cells * 6) == 0) {
                vi++;
            }
            // i advances by 6, so i > 8 is false only for i = 0 and 6; the first two quads take
            // the second vertex order and all others the first.
            if (i > (cells / 2)) {
                indices[i + 0] = (short) (verticesPerSide + vi);
                indices[i + 1] = (short) (vi + 0);
                indices[i + 2] = (short) (verticesPerSide + vi + 1);

                indices[i + 3] = (short) (verticesPerSide + vi + 1);
                indices[i + 4] = (short) (vi + 1);
                indices[i + 5] = (short) (vi + 0);
            } else {
                indices[i + 0] = (short) (verticesPerSide + vi);
                indices[i + 1] = (short) (verticesPerSide + vi + 1);
                indices[i + 2] = (short) (vi + 0);

                indices[i + 3] = (short) (vi + 0);
                indices[i + 4] = (short) (vi + 1);
                indices[i + 5] = (short) (verticesPerSide + vi + 1);
            }

            vi++;
        }

        renderer.setIndices(indices, 0, indices.length);

        float[] vScales = new float[verticesPerSide];

        vScales[0] = 1.5f;
        vScales[1] = 1.35f;
        vScales[2] = 1.22f;
        vScales[3] = 1.10f;
        vScales[4] = 1.10f;

        vScales[5] = 1.00f;
        vScales[6] = 1.00f;
        vScales[7] = 1.00f;
        vScales[8] = 1.00f;
        vScales[9] = 1.00f;
        vScales[10] = 1.00f;
        vScales[11] = 1.00f;
        vScales[12] = 1.00f;
        vScales[13] = 1.00f;
        vScales[14] = 1.00f;
        vScales[15] = 1.00f;
        vScales[16] = 1.00f;

        for (int y = 0; y < verticesPerSide; y++) {

            for (int x = 0; x < verticesPerSide; x++) {
                // x runs 0 to 1 across columns and y runs from 1 at row 0 down to 0 at row 16; row
                // 4, column 8 gives (0.5, 0.75).
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 0] = ((float) x / (verticesPerSide - 1));
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 1] = ((float) ((verticesPerSide - 1) - y) / (verticesPerSide - 1));
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 2] = (0);
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 3] = (0);
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 4] = (0);
                basePositions[(y * verticesPerSide * 6) + (x * 6) + 5] = (1f);
            }

            for (int i = 0; i < verticesPerSide; i++) {
                vScales[i] *= 0.9f;
                if (vScales[i] < 1f) {
                    vScales[i] = 1f;
                }
            }
        }

        for (int i = 0; i < basePositions.length; i++) {
            positions[i] = basePositions[i];
        }

        for (int i = 0; i < basePositions.length; i += 6) {
            // Widens the drawn copy 1.5 times; the next setBounds call overwrites this from
            // basePositions.
            positions[i + 0] = basePositions[i + 0] * 1.5f;
        }
    }

    public void reset() {
        readIndex = 0;
        writeIndex = 0;

    }

    /**
     * Only x and y are rewritten; the values set by transform stay.
     */
    public void setBounds(float baseOffX, float baseOffY, float sx, float sy) {

        for (int i = 0; i < basePositions.length; i += 6) {
            // With sx = 2 and baseOffX = 10, x spans 10 to 12.
            positions[i + 0] = basePositions[i + 0] * sx + baseOffX;
            positions[i + 1] = basePositions[i + 1] * sy + baseOffY;
        }
    }

    public void transform(float s, float c, float a, float inS, float inC, float inA) {
        float f;
        float ff;

        try {

            for (int y = 0; y < verticesPerSide; y++) {
                // Row weight is t*(f+(1-f)*t) with t = y/16 and f = s/0.8, so row 0 gets weight 0
                // and the first triple while row 16 gets weight 1 and the second; with s = 0.4,
                // row 8 has f = 0.5, ff = 0.75 and weight 0.375.
                f = (s / 0.8f);
                ff = (f + ((1 - f) * (y / (float) (verticesPerSide - 1))));
                f = ((y / (float) (verticesPerSide - 1)) * ff);

                for (int x = 0; x < verticesPerSide; x++) {
                    float pos_z;
                    // The last index checked, 288*6+4 = 1732, is below the length 1734, so every
                    // vertex passes.
                    if ((y * verticesPerSide * 6) + (x * 6) + 4 < positions.length) {
                        pos_z = (s - ((s - inS) * f));
                        positions[(y * verticesPerSide * 6) + (x * 6) + 2] = pos_z;

                        positions[(y * verticesPerSide * 6) // offset for line in mem
                                + (x * 6) + 3] = (c - ((c - inC) * f));

                        positions[(y * verticesPerSide * 6) + (x * 6) + 4] = (a - ((a - inA) * f));
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    public void draw() {
        // Uploads all 289 vertices of six floats each, then draws 16*16*6 = 1536 indices.
        renderer.setVertices(positions, 0, basePositions.length);

        renderer.bind();
        renderer.draw(GL10.GL_TRIANGLES, 0, cells * cells * 6);
        renderer.unbind();
    }
}
