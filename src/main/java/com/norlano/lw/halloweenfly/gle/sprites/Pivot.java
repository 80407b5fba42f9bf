/*
 * A sprite placed at a fixed offset from its parent, shown by setFrame and hidden by stop.
 * setFrame scales the offset and size by the body factor, then rotates the offset by the stored
 * angle in degrees and uses the result as the pivot. setAngle only stores the angle, so it takes
 * effect on the next setFrame, and move does nothing.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.geometry.Vector2;

import java.util.Random;

public class Pivot extends FlyBase {
    float originX, originY;

    public Pivot(float xx, float yy,
                 float ww, float hh,
                 float baseVx, float baseVy,
                 float minSpeed, float maxSpeed,
                 int layer, int poolIndex,
                 int level,
                 ParticleEffect[] tailPivotFx, Random rnd) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, tailPivotFx, rnd);
        originX = xx;
        originY = yy;
        visible = 0;
    }

    /**
     * Tint and draw colour are set to the same value, with no depth factor.
     */
    public void setColor(float rr, float gg, float bb) {
        curTintR = rr;
        curTintG = gg;
        curTintB = bb;
        drawR = curTintR;
        drawG = curTintG;
        drawB = curTintB;
    }

    public void setFrame(int frame, float bodyScale) {
        frameNo = frame;
        this.frame = frames[frameNo];
        position.x = originX * bodyScale;
        position.y = originY * bodyScale;
        halfWidth = size.width * bodyScale;
        halfHeight = size.height * bodyScale;
        // Example: age 180 maps the offset (x, y) to (-x, -y); at age 0 the pivot is left
        // untouched.
        if (age != 0) {
            // rotate the offset by the current angle (degrees)
            float a = this.age * Vector2.degToRad;
            float cosT = (float) Math.cos(a);
            float sinT = (float) Math.sin(a);
            float rx = position.x * cosT - position.y * sinT;
            float ry = position.x * sinT + position.y * cosT;
            position.x = rx;
            position.y = ry;
            // The pivot is the rotated offset itself.
            pivotX = position.x;
            pivotY = position.y;
        }
        visible = 1;
    }

    public void stop() {
        // Only visibility changes; frame and position stay as last set.
        visible = 0;
    }

    @Override
    public void move(float timeDelta) {
    }

    public void setAngle(float a) {
        this.age = a;
    }
}
