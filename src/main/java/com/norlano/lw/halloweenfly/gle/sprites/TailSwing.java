/*
 * A tail sprite laid out by place, which always uses frame 0, scales its offset and size by the
 * body factor, darkens the tint by depth and rotates the offset by the stored angle in degrees. It
 * starts hidden, place shows it, setAngle only stores the angle for the next place, and move does
 * nothing.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.geometry.Vector2;

import java.util.Random;

public class TailSwing extends FlyBase {
    float startX, startY;

    public TailSwing(float xx, float yy,
                     float ww, float hh,
                     float baseVx, float baseVy,
                     float minSpeed, float maxSpeed,
                     int layer, int poolIndex,
                     int level, ParticleEffect[] fx, Random rnd) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, fx, rnd);
        startX = xx;
        startY = yy;
        visible = 0;
    }

    public void place(float bodyScale, float depth) {
        // The frame is reset to 0 on each call; other frames are never chosen here.
        frameNo = 0;
        frame = frames[frameNo];
        this.depthScale = depth;
        drawR = curTintR * depth;
        drawG = curTintG * depth;
        drawB = curTintB * depth;
        position.x = startX * bodyScale;
        position.y = startY * bodyScale;
        halfWidth = size.width * bodyScale;
        halfHeight = size.height * bodyScale;
        // Example: age 90 turns the scaled offset (56, 32) into (-32, 56), and the pivot is then
        // set to that point.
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

    @Override
    public void move(float timeDelta) {
    }

    public void setAngle(float a) {
        this.age = a;
    }

}
