/*
 * Builds ten fixed outlines as flat x,y float arrays made of arcs and straight runs, and later
 * segments start where an earlier one ends. normalize then moves each outline so its minimum
 * corner sits at the origin, and thins it to every fifth point plus the final one. allShapes holds
 * the thinned arrays in the order given in buildShapes. All of this happens once, from the
 * constructor.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

public class OutlineShapes {
    float[] bodyPoints;
    float[] hatPoints;
    float[] pumpkinPoints;
    float[] wingPoints;
    float[] eyePoints;
    float[] mouthPoints;
    float[] stemPoints;
    float[] leafPoints;
    float[] tailPoints;
    float[] legPoints;
    /**
     * Per-point factors in [1, 1.5], one for each bodyPoints point; these are not part of
     * allShapes.
     */
    float[] bodyWidths;
    /**
     * Thinned outlines, indexed in the order of the shapes array in buildShapes.
     */
    float[][] allShapes;

    public OutlineShapes() {
        buildShapes();
    }

    public void buildShapes() {
        bodyPoints = new float[144];
        bodyWidths = new float[72];

        for (int i = 0; i < 72; i++) {
            // 0.017453292 converts degrees to radians, and 72 steps of 5° cover a full ellipse
            // with radii 36 and 68.
            float angle = (i * 5.0F * 0.017453292F);
            bodyPoints[(i * 2)] = ((float) (36.0D * Math.cos(angle)));
            bodyPoints[(i * 2 + 1)] = ((float) (68.0D * Math.sin(angle)));
            bodyWidths[i] = (1.0F + (float) Math.abs(0.5D * Math.cos(angle)));
        }

        hatPoints = new float[76];

        // Points 8 to 37 form a vertical line at x = 0, running from y 67 down to about -69 in
        // steps of 4.69.
        for (int i = 8; i < 38; i++) {
            hatPoints[(i * 2)] = 0.0F;
            hatPoints[(i * 2 + 1)] = (67.0F - (i - 8) * 4.69F);
        }

        float yShift = 0.0F;
        float xShift = 0.0F;

        // Points 7 down to 0 follow a radius-132 arc. The first pass, at point 7, computes the
        // shifts and applies them, which puts that point at x -2.3 and 2.3 below point 8's y of
        // 67. Later points reuse the same shifts, so the whole arc moves as one piece.
        for (int i = 7; i >= 0; i--) {
            float angle = (i * 2.0F * 0.017453292F + 5.131268F);
            hatPoints[(i * 2)] = (((float) (132.0D * Math.cos(angle))) - xShift);
            hatPoints[(i * 2 + 1)] = (((float) (132.0D * Math.sin(angle))) - yShift);

            if (yShift == 0.0F) {
                yShift = hatPoints[(i * 2 + 1)] - hatPoints[17] + 2.3F;
                xShift = hatPoints[(i * 2)] + 2.3F;
                hatPoints[(i * 2)] -= xShift;
                hatPoints[(i * 2 + 1)] -= yShift;
            }
        }

        pumpkinPoints = new float[118];

        // 25 points on a radius-35 circle around (32, 32), running from 160° downward in 8° steps
        // to -32°.
        for (int i = 0; i < 25; i++) {
            float angle = (2.792527F - i * 8.0F * 0.017453292F);
            pumpkinPoints[(i * 2)] = ((float) (35.0D * Math.cos(angle)) + 32.0F);
            pumpkinPoints[(i * 2 + 1)] = ((float) (35.0D * Math.sin(angle)) + 32.0F);
        }

        // Point 24, the last point of the arc, anchors the next run, which starts 2 units left of
        // it and 2 units down.
        float baseX = pumpkinPoints[48];
        float baseY = pumpkinPoints[49];
        float startX = baseX - 2.0F;
        float startY = baseY - 2.0F;

        for (int i = 0; i < 19; i++) {
            pumpkinPoints[(i + 25) * 2] = (-(i * 3.72F) + startX);
            pumpkinPoints[((i + 25) * 2 + 1)] = (-(i * 4.35F) + startY);
        }

        // Point 43 anchors a horizontal run, points 44 to 58, that goes right by 5 per step from 2
        // right and 2 down of it.
        baseX = pumpkinPoints[86];
        baseY = pumpkinPoints[87];
        startX = 2.0F + baseX;
        startY = baseY - 2.0F;

        for (int i = 0; i < 15; i++) {
            pumpkinPoints[(i + 44) * 2] = (i * 5.0F + startX);
            pumpkinPoints[((i + 44) * 2 + 1)] = startY;
        }

        wingPoints = new float[132];

        // 30 arc points with radii 33 and 32 around (32, 32), running from 150° downward in 8°
        // steps.
        for (int i = 0; i < 30; i++) {
            float angle = (2.617994F - i * 8.0F * 0.017453292F);
            wingPoints[(i * 2)] = ((float) (33.0D * Math.cos(angle)) + 32.0F);
            wingPoints[(i * 2 + 1)] = ((float) (32.0D * Math.sin(angle)) + 32.0F);
        }

        yShift = 0.0F;
        xShift = 0.0F;

        // 36 points of a wider arc from 90° downward in 7° steps. The first pass shifts point 30
        // onto point 29, the end of the first arc, and the same shift carries every later point,
        // so the two arcs join.
        for (int i = 0; i < 36; i++) {
            float angle = (1.5707964F - i * 7.0F * 0.017453292F);
            wingPoints[(i + 30) * 2] = (((float) (38.0D * Math.cos(angle)) + xShift));
            wingPoints[((i + 30) * 2 + 1)] = (((float) (36.25D * Math.sin(angle)) + yShift));

            if (xShift == 0.0F) {
                xShift = wingPoints[58] - wingPoints[((i + 30) * 2)];
                yShift = wingPoints[59] - wingPoints[((i + 30) * 2 + 1)];
                wingPoints[((i + 30) * 2)] += xShift;
                wingPoints[((i + 30) * 2 + 1)] += yShift;
            }
        }

        eyePoints = new float[126];

        // 17 points along y = -11 from x 17.45 leftward; point 16 ends near x -56.4.
        for (int i = 0; i < 17; i++) {
            eyePoints[(i * 2)] = (17.45F - i * 4.614F);
            eyePoints[(i * 2 + 1)] = -11.0F;
        }

        float endX = eyePoints[32];
        float endY = eyePoints[33];

        // Points 17 to 32 climb from point 16 by (3.714, 5.1) per step, so point 17 repeats point
        // 16.
        for (int i = 0; i < 16; i++) {
            eyePoints[(i + 17) * 2] = (i * 3.714F + endX);
            eyePoints[((i + 17) * 2 + 1)] = (i * 5.1F + endY);
        }

        // Points 33 to 62 form a separate vertical line at x = 0 that is not joined to the segment
        // before it.
        for (int i = 0; i < 30; i++) {
            eyePoints[(i + 33) * 2] = 0.0F;
            eyePoints[((i + 33) * 2 + 1)] = (67.0F - i * 4.69F);
        }

        mouthPoints = new float[130];

        for (int i = 0; i < 10; i++) {
            mouthPoints[(i * 2)] = (43.0F - i * 4.0F);
            mouthPoints[(i * 2 + 1)] = 64.0F;
        }

        baseX = mouthPoints[18];
        baseY = mouthPoints[19];

        for (int i = 0; i < 15; i++) {
            mouthPoints[(i + 10) * 2] = (baseX - i * 1.714F);
            mouthPoints[((i + 10) * 2 + 1)] = (baseY - i * 5.05F);
        }

        yShift = 0.0F;
        xShift = 0.0F;

        // 40 arc points from 120° downward in 7° steps, shifted as one piece so that point 25
        // lands on point 24.
        for (int i = 0; i < 40; i++) {
            float angle = (2.0943952F - i * 7.0F * 0.017453292F);
            mouthPoints[(i + 25) * 2] = (((float) (36.0D * Math.cos(angle)) + xShift));
            mouthPoints[((i + 25) * 2 + 1)] = (((float) (35.0D * Math.sin(angle)) + yShift));

            if (xShift == 0.0F) {
                xShift = mouthPoints[48] - mouthPoints[((i + 25) * 2)];
                yShift = mouthPoints[49] - mouthPoints[((i + 25) * 2 + 1)];
                mouthPoints[((i + 25) * 2)] += xShift;
                mouthPoints[((i + 25) * 2 + 1)] += yShift;
            }
        }

        stemPoints = new float[142];

        // 24 points of a large arc with radii 68 and 102, centred at (-34, -47), rising from 90°
        // in 3.7° steps. The 47 points that follow start on point 23.
        for (int i = 0; i < 24; i++) {
            float angle = (1.5707964F + i * 3.7F * 0.017453292F);
            stemPoints[(i * 2)] = ((float) (68.0D * Math.cos(angle)) - 34.0F);
            stemPoints[(i * 2 + 1)] = ((float) (102.0D * Math.sin(angle)) - 47.0F);
        }

        yShift = 0.0F;
        xShift = 0.0F;

        for (int i = 0; i < 47; i++) {
            float angle = (2.9147F + i * 7.0F * 0.017453292F);
            stemPoints[(i + 24) * 2] = (((float) (36.0D * Math.cos(angle)) + xShift));
            stemPoints[((i + 24) * 2 + 1)] = (((float) (35.0D * Math.sin(angle)) + yShift));

            if (xShift == 0.0F) {
                xShift = stemPoints[46] - stemPoints[((i + 24) * 2)];
                yShift = stemPoints[47] - stemPoints[((i + 24) * 2 + 1)];
                stemPoints[((i + 24) * 2)] += xShift;
                stemPoints[((i + 24) * 2 + 1)] += yShift;
            }
        }

        leafPoints = new float[92];

        for (int i = 0; i < 18; i++) {
            leafPoints[(i * 2)] = (i * 4.3F - 30.0F);
            leafPoints[(i * 2 + 1)] = 64.0F;
        }

        // Points 18 to 45 start from point 17 with y reduced by 1 and step by (-2, -5).
        endX = leafPoints[34];
        endY = leafPoints[35] - 1.0F;

        for (int i = 0; i < 28; i++) {
            leafPoints[(i + 18) * 2] = (-(i * 2.0F) + endX);
            leafPoints[((i + 18) * 2 + 1)] = (-(i * 5.0F) + endY);
        }

        tailPoints = new float[192];

        for (int i = 0; i < 45; i++) {
            float angle = (4.7822022F + i * 8.0F * 0.017453292F);
            tailPoints[(i * 2)] = ((float) (32.0D * Math.cos(angle)) + 32.0F);
            tailPoints[(i * 2 + 1)] = ((float) (32.0D * Math.sin(angle)) + 32.0F);
        }

        // The starting yShift of 4 only affects the first raw point, which is then shifted exactly
        // onto point 44, so it does not change the result.
        yShift = 4.0F;
        xShift = 0.0F;

        for (int i = 0; i < 51; i++) {
            float angle = (1.5707964F - i * 7.0F * 0.017453292F);
            tailPoints[(i + 45) * 2] = (((float) (36.0D * Math.cos(angle)) + xShift));
            tailPoints[((i + 45) * 2 + 1)] = (((float) (34.0D * Math.sin(angle)) + yShift));

            if (xShift == 0.0F) {
                xShift = tailPoints[88] - tailPoints[((i + 45) * 2)];
                yShift = tailPoints[89] - tailPoints[((i + 45) * 2 + 1)];
                tailPoints[((i + 45) * 2)] += xShift;
                tailPoints[((i + 45) * 2 + 1)] += yShift;
            }
        }

        legPoints = new float[142];

        // 47 arc points around (0, 32) falling in 7° steps, then 24 points of a 68 by 102 arc from
        // 0° falling in 3.7° steps. The second arc is shifted so that point 47 lands on point 46.
        for (int i = 0; i < 47; i++) {
            float angle = (-0.64577186F - i * 7.0F * 0.017453292F);
            legPoints[(i * 2)] = ((float) (36.0D * Math.cos(angle)) + 0.0F);
            legPoints[(i * 2 + 1)] = ((float) (35.0D * Math.sin(angle)) + 32.0F);
        }

        yShift = 0.0F;
        xShift = 0.0F;

        for (int i = 0; i < 24; i++) {
            float angle = (-(i * 3.7F) * 0.017453292F + 0.0F);
            legPoints[(i + 47) * 2] = (((float) (68.0D * Math.cos(angle)) + xShift));
            legPoints[((i + 47) * 2 + 1)] = (((float) (102.0D * Math.sin(angle)) + yShift));

            if (xShift == 0.0F) {
                xShift = legPoints[92] - legPoints[((i + 47) * 2)];
                yShift = legPoints[93] - legPoints[((i + 47) * 2 + 1)];
                legPoints[((i + 47) * 2)] += xShift;
                legPoints[((i + 47) * 2 + 1)] += yShift;
            }
        }

        // This order fixes each outline's index in allShapes. normalize shifts each array in place
        // before returning a new thinned one, so the named fields end up holding the shifted,
        // full-length points.
        float[][] shapes = { bodyPoints, hatPoints, pumpkinPoints, wingPoints, eyePoints, mouthPoints, stemPoints, leafPoints, tailPoints, legPoints };

        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = normalize(shapes[i], i);
        }

        allShapes = shapes;
    }

    // Moves the points to the origin and keeps every fifth point plus the last one
    public float[] normalize(float[] originalPoints, int shapeIndex) {
        // The minimum search starts at 100, so on an axis where every coordinate exceeds 100 the
        // shift is 100 rather than the actual minimum.
        float minX = 100.0F;
        float minY = 100.0F;
        float maxX = 0.0F;
        float maxY = 0.0F;

        for (int i = 0; i < originalPoints.length / 2; i++) {
            if (originalPoints[(i * 2)] < minX) {
                minX = originalPoints[(i * 2)];
            }

            if (originalPoints[(i * 2 + 1)] < minY) {
                minY = originalPoints[(i * 2 + 1)];
            }
        }

        for (int i = 0; i < originalPoints.length / 2; i++) {
            originalPoints[(i * 2)] -= minX;
            originalPoints[(i * 2 + 1)] -= minY;
        }

        for (int i = 0; i < originalPoints.length / 2; i++) {
            if (originalPoints[(i * 2)] > maxX) {
                maxX = originalPoints[(i * 2)];
            }

            if (originalPoints[(i * 2 + 1)] > maxY) {
                maxY = originalPoints[(i * 2 + 1)];
            }
        }

        // Outlines narrower than 30 after the shift are moved 25 to the right, so their left edge
        // no longer sits at x = 0.
        if (maxX < 30.0F) {
            for (int i = 0; i < originalPoints.length / 2; i++) {
                originalPoints[(i * 2)] += 25.0F;
            }
        }

        // Example with 118 floats (59 points): 236 / 10 = 23, which is odd so it becomes 24, and
        // adding 2 gives 26 floats. Slots 0 to 11 take points 0, 5, ..., 55. Slot 12 fails the
        // bound check because 121 is not below 118, and the line below fills it with the last
        // point.
        int reducedLength = originalPoints.length * 2 / 10;

        if (reducedLength % 2 == 1) {
            reducedLength++;
        }

        reducedLength += 2;
        float[] reducedPoints = new float[reducedLength];

        for (int i = 0; i < reducedPoints.length / 2; i++) {
            if (i * 10 + 1 < originalPoints.length) {
                reducedPoints[(i * 2)] = originalPoints[(i * 10)];
                reducedPoints[(i * 2 + 1)] = originalPoints[(i * 10 + 1)];
            }
        }

        // The last slot always ends up holding the final point. When the stride has already filled
        // it, as with 144 floats where slot 14 got point 70, point 71 overwrites it.
        reducedPoints[(reducedPoints.length - 2)] = originalPoints[(originalPoints.length - 2)];
        reducedPoints[(reducedPoints.length - 1)] = originalPoints[(originalPoints.length - 1)];

        return reducedPoints;
    }
}
