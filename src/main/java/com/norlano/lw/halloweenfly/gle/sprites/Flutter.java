/*
 * A body part that squashes and shifts vertically in short repeated swings. setFrame scales its
 * offset and size by a body factor, rotates the offset by the stored angle, and derives the swing
 * range and speed from the scaled height. startSwing begins a run of swings that move drives each
 * frame until a random stop after three to five swings. setAngle only stores the angle; it takes
 * effect on the next setFrame.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.geometry.Vector2;

import java.util.Random;

public class Flutter extends FlyBase {
    /**
     * originX/originY are the unscaled offset from the body, kept so each setFrame can rescale
     * from scratch.
     */
    float originX, originY;
    float swing;
    /**
     * swing goes from 0 down to -0.4 × range and back; baseY is the scaled, rotated resting y that
     * move offsets from.
     */
    float range, baseY, maxSwing = 50.0f;
    float swingSpeed;
    /**
     * pausing is true while a swing run is active, and setFrame then leaves position.y and
     * halfHeight to move.
     */
    boolean pausing;
    int swingCount;

    public Flutter(float xx, float yy,
                   float ww, float hh,
                   float baseVx, float baseVy,
                   float minSpeed, float maxSpeed,
                   int layer, int poolIndex,
                   int level,
                   ParticleEffect[] flutterFx, Random rnd) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, flutterFx, rnd);
        originX = xx;
        originY = yy;
        swing = 0;
    }

    /**
     * The draw colour is set equal to the tint, with no depth factor.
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
        baseY = originY * bodyScale;
        halfWidth = size.width * bodyScale;
        // Example: at age 90 the rotation maps the offset (x, y) to (-y, x); at age 0 the offset
        // stays unrotated and the pivot is left unchanged.
        if (age != 0) {
            // rotate the offset by the current angle (degrees)
            float a = this.age * Vector2.degToRad;
            float cosT = (float) Math.cos(a);
            float sinT = (float) Math.sin(a);
            float rx = position.x * cosT - baseY * sinT;
            float ry = position.x * sinT + baseY * cosT;
            position.x = rx;
            baseY = ry;
            pivotX = position.x;
            pivotY = baseY;
        }
        speed = bodyScale;
        range = size.height * bodyScale;
        // With range = scaled height, maxSwing = 2.5 × range makes each half swing (0.4 × range)
        // take 0.16 s whatever the scale.
        maxSwing = range * 2.5f;
        if (!pausing) {
            position.y = baseY;
            halfHeight = size.height * bodyScale;
        }
        // Keeps the current swing direction while updating the speed to the new scale.
        if (swingSpeed > 0) swingSpeed = maxSwing;
        else swingSpeed = -maxSwing;
        visible = 1;
    }

    public void startSwing() {
        // A second call during a run is ignored, so twitches cannot restart a swing midway.
        if (!pausing) {
            pausing = true;
            swingSpeed = -maxSwing;
            swing = 0.0f;
            swingCount = 0;
        }
    }

    @Override
    public void move(float timeDelta) {
        if (pausing) {
            swing += swingSpeed * timeDelta;
            if (swing < -range * 0.4f) {
                swingSpeed = maxSwing;
                swing = -range * 0.4f;
            }
            else if (swing > 0.0f) {
                swing = 0.0f;
                // swingCount is checked before it is incremented: on the first two returns to 0
                // the run cannot end, on the third and fourth it ends with 20% chance, and on the
                // fifth (count 4) it always ends.
                if (random.nextFloat() < 0.2f || swingCount > 3) {
                    if (swingCount > 1) pausing = false;
                }
                swingSpeed = -maxSwing;
                swingCount++;
            }
            // At the lowest swing the height shrinks to 0.6 × range and the centre moves by +0.2 ×
            // range, so one edge stays near fixed.
            halfHeight = range + swing;
            position.y = baseY - swing * 0.5f;
        }
    }

    public void setAngle(float a) {
        this.age = a;
    }

}
