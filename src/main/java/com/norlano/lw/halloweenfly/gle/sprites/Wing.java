/*
 * Wing part that setFrame poses at its constructor offset, multiplied by a scale and rotated by
 * age when age is non-zero. release starts a fold that move plays out: swingOffset falls from 0 to
 * -swingRange at springSpeed, then rises back to 0. Along the way it shrinks halfHeight and shifts
 * y by a damped share of the offset. While the fold runs, setFrame leaves y and halfHeight to
 * move.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.geometry.Vector2;

import java.util.Random;

public class Wing extends FlyBase {
    boolean settling;
    float swingOffset;
    float swingVelocity;
    float springSpeed;
    float damping;
    float swingRange;
    float originX;
    float originY;
    float restY;

    public Wing(float startX, float startY, float spriteWidth,
            float spriteHeight, float baseVx, float baseVy, float minSpeed,
            float maxSpeed, int layer, int poolIndex, int level,
            ParticleEffect[] frames, Random random) {
        super(startX, startY, spriteWidth, spriteHeight, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, frames, random);

        springSpeed = 60.0F;
        // The constructor's start position becomes the unscaled offset that setFrame scales and
        // rotates.
        originX = startX;
        originY = startY;
        swingOffset = 0.0F;
        damping = 0.3F;
    }

    public void setColor(float r, float g, float b) {
        curTintR = r;
        curTintG = g;
        curTintB = b;
        drawR = curTintR;
        drawG = curTintG;
        drawB = curTintB;
    }

    public void setFrame(int frameNo, float scale) {
        this.frameNo = frameNo;
        frame = frames[this.frameNo];
        position.x = (originX * scale);
        halfWidth = (size.width * scale);
        restY = (originY * scale);

        // age is an angle in degrees; for example, 90 turns the offset (10, 0) into (0, 10). The
        // pivot follows the rotated offset only when age is non-zero.
        if (age != 0.0F) {
            float angle = (age * Vector2.degToRad);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float newX = position.x * cos - restY * sin;
            float newY = position.x * sin + restY * cos;
            position.x = newX;
            restY = newY;
            pivotX = newX;
            pivotY = newY;
        }

        // While folding, move() owns position.y and halfHeight, so a new frame does not cut the
        // fold short.
        if (!settling) {
            position.y = restY;
            halfHeight = (size.height * scale);
        }

        speed = scale;
        // springSpeed is 2.5 × swingRange, so the fold down takes 0.4 time units and the return
        // takes another 0.4.
        swingRange = (size.height * scale);
        springSpeed = (swingRange * 2.5F);

        // Keeps the current swing direction with the new magnitude; a velocity of zero counts as
        // downward.
        if (swingVelocity > 0.0F) {
            swingVelocity = springSpeed;
        } else {
            swingVelocity = -springSpeed;
        }

        visible = 1;
    }

    public void release() {
        // A release during a fold is ignored, and a new fold always starts downward from zero.
        if (!settling) {
            settling = true;
            swingVelocity = -springSpeed;
            swingOffset = 0.0F;
        }
    }

    public void setRotation(float rotation) {
        age = rotation;
    }

    // Folds the wing down to -swingRange, then back until it rests at zero offset
    @Override
    public void move(float deltaTime) {
        if (settling) {
            // Example: with swingRange 20, springSpeed 50 and deltaTime 0.1, the offset becomes
            // -5, halfHeight 15 and y = restY + 1.5.
            swingOffset += swingVelocity * deltaTime;

            if (swingOffset < -swingRange) {
                swingVelocity = springSpeed;
                swingOffset = -swingRange;
            } else if (swingOffset > 0.0F) {
                swingOffset = 0.0F;
                settling = false;
            }

            halfHeight = (swingRange + swingOffset);
            position.y = (restY - swingOffset * damping);
        }
    }
}
