/*
 * Builds a fly from two wings, a body, a head, a tail and two leg creatures kept in parts, all
 * laid out with the shared factor FRAME_SCALE * speed * scale. Each respawn picks new frames,
 * chooses at random which of the tail and legs are shown, and restarts two timers. move counts
 * those timers down to trigger wing releases and body swings. It also bounces a value that sets
 * the alpha of the wings, body and head, and hides every part while the fly itself is hidden.
 * offsetY, set through setY, is kept so the height can be rebuilt after respawn and rescaling
 * while active.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class HalloweenFly extends FlyBase {
    /**
     * Seconds until the next chance to release a wing, counted down in move.
     */
    float wingTimer;
    /**
     * Seconds until the next body swing, counted down in move.
     */
    float bodyTimer;
    /**
     * Signed change of flapScale per second; its sign flips at the bounds.
     */
    float flapRate;
    float baseFlap;
    float offsetY;

    Wing wingLeft;
    Wing wingRight;
    Flutter body;
    Pivot head;
    TailSwing tail;
    Creature legLeft;
    Creature legRight;

    int wingFrames;
    int bodyFrames;
    float flapScale;

    boolean active;
    boolean paused;

    public HalloweenFly(float x, float y, float width, float height, float baseVx,
            float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex,
            int level, ParticleEffect[] frames, Random random, ParticleEffect[] wingLeftFrames,
            ParticleEffect[] wingRightFrames, ParticleEffect[] bodyPartFrames,
            ParticleEffect[] headFrames, ParticleEffect[] tailFrames) {
        super(x, y, width, height, baseVx, baseVy, minSpeed, maxSpeed, layer,
                poolIndex, level, frames, random);

        wingLeft = new Wing(9, 25, 28, 20, 0, 0, 1, 1, 4, 5, level, wingLeftFrames, random);
        wingRight = new Wing(36, 25, 28, 20, 0, 0, 1, 1, 4, 5, level, wingRightFrames, random);
        body = new Flutter(9, 3, 56, 30, 0, 0, 1, 1, 4, 5, level, bodyPartFrames, random);
        head = new Pivot(29, 21, 16, 16, 0, 0, 1, 1, 4, 5, level, headFrames, random);
        tail = new TailSwing(8, 44, 56, 32, 0, 0, 1, 1, 4, 5, level, tailFrames, random);

        // Each leg is a Creature built from the fly's own frames plus all of the part frame
        // arrays.
        legLeft = new Creature(60, 0, 72, 72, 0, 72, 0.9f, 1.1f, 4, 2, level, frames,
                random, wingLeftFrames, wingRightFrames, bodyPartFrames, headFrames, tailFrames);
        legLeft.saveState();
        legRight = new Creature(32, 40, 72, 72, 0, 72, 0.9f, 1.1f, 4, 2, level, frames,
                random, wingLeftFrames, wingRightFrames, bodyPartFrames, headFrames, tailFrames);
        legRight.saveState();

        partCount = 7;
        parts = new FlyBase[partCount];
        parts[0] = wingLeft;
        parts[1] = wingRight;
        parts[2] = body;
        parts[3] = head;
        parts[4] = tail;
        parts[5] = legLeft;
        parts[6] = legRight;

        // Must be set before flapWings runs below, because it bounds the random frame pick.
        wingFrames = wingLeft.frameCount();
        bodyFrames = body.frameCount();

        if (this.visible == 1) {
            flapWings();
        }

        // flapScale starts at 1, which is above the upper bound for layers 1 to 4, so the first
        // move clamps it and starts it falling.
        flapScale = 1.0f;
        alpha = 1.0f;
        active = true;
        paused = false;
        // The vertical start is lowered by 6 units scaled like the body. For example, at
        // layer 1 with speed 1 and scale 1 the shift is 6 * 0.65 = 3.9.
        position.y = startY + offsetY - 6 * FRAME_SCALE[depthLayer] * this.speed * this.scale;
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        // The wings, body and head get only the fade color through setColor, while the tail and
        // legs get the full tint.
        wingLeft.setColor(fadeR, fadeG, fadeB);
        wingRight.setColor(fadeR, fadeG, fadeB);
        body.setColor(fadeR, fadeG, fadeB);
        head.setColor(fadeR, fadeG, fadeB);
        tail.setTint(r, g, b, fadeR, fadeG, fadeB);
        legLeft.setTint(r, g, b, fadeR, fadeG, fadeB);
        legRight.setTint(r, g, b, fadeR, fadeG, fadeB);
    }

    @Override
    public void respawn(float previousX, float previousVx, float previousVy, int layer) {
        super.respawn(previousX, previousVx, previousVy, layer);

        this.frameNo = (int) (frames.length * random.nextFloat());
        this.frame = frames[this.frameNo];

        // Only an active fly has its height rebuilt from startY + offsetY.
        if (active) {
            position.y = startY + offsetY - 6 * FRAME_SCALE[this.depthLayer] * this.speed
                    * this.scale;
        }
        flapWings();

        wingLeft.visible = 1;
        wingRight.visible = 1;
        body.visible = 1;
        // The tail shows with 30% odds unless the fly is paused, and the leg branch below can hide
        // it again.
        tail.visible = 0;
        if (!paused && random.nextFloat() < 0.3f) {
            tail.visible = 1;
        }
        legLeft.visible = 0;
        legRight.visible = 0;

        // About 40% of respawns show the left leg, and the fly moves left by that leg's halfWidth.
        // About 30% of those also show the right leg.
        if (random.nextFloat() < 0.4f) {
            legLeft.visible = 1;
            tail.visible = 0;
            position.x -= legLeft.halfWidth;
            if (random.nextFloat() < 0.3f) {
                legLeft.tail.visible = 0;
                legRight.visible = 1;
            }
        }

        // The wing timer restarts in [0, 3) seconds and the body timer in [0, 4), so respawned
        // flies fall out of step.
        wingTimer = 3.0f * random.nextFloat();
        bodyTimer = 4.0f * random.nextFloat();
    }

    @Override
    public void setScale(float scale, int mode, float fixedPoint) {
        super.setScale(scale, mode, fixedPoint);
        if (active) {
            position.y = startY + offsetY - 6 * FRAME_SCALE[this.depthLayer] * this.speed
                    * this.scale;
        }
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        // Keeps the current wing frame rather than drawing a new one, so rescaling does not change
        // the pose.
        int currentFrame = wingLeft.frameNo;
        wingLeft.setFrame(currentFrame, scaleFactor);
        wingRight.setFrame(currentFrame, scaleFactor);
        body.setFrame(currentFrame, scaleFactor);
        // Wing frames above 2 set head frame 1, and the others call stop.
        if (currentFrame > 2) {
            head.setFrame(1, scaleFactor);
        } else {
            head.stop();
        }
        if (tail.visible == 1) {
            tail.place(scaleFactor, this.depthScale);
        }
        legLeft.restore(scaleFactor, this.depthScale);
        legRight.restore(scaleFactor, this.depthScale);
    }

    public void flapWings() {
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        // One random frame from 0 to wingFrames - 1 is shared by both wings and the body.
        int newFrame = (int) (wingFrames * random.nextFloat());
        wingLeft.setFrame(newFrame, scaleFactor);
        wingRight.setFrame(newFrame, scaleFactor);
        body.setFrame(newFrame, scaleFactor);

        if (newFrame > 2) {
            head.setFrame(1, scaleFactor);
        } else {
            head.stop();
        }
        if (tail.visible == 1) {
            tail.place(scaleFactor, this.depthScale);
        }
        legLeft.arrange(scaleFactor, this.depthScale);
        legRight.arrange(scaleFactor, this.depthScale);

        // Example: on layer 1, baseFlap falls between 0.6 * 0.65 = 0.39 and 0.6 * 1.3 * 0.65 =
        // 0.507 per second.
        baseFlap = 0.6f * (1.0f + 0.3f * random.nextFloat()) * FRAME_SCALE[this.depthLayer];
        flapRate = baseFlap;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        // Stored so that respawn and setScale can rebuild the same height.
        offsetY = y;
        // setY sets y from startY plus the offset, then applies the same scaled downward shift the
        // constructor uses.
        position.y += -6 * FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
    }

    @Override
    public void move(float delta) {
        if (active) {
            super.move(delta);
        }

        wingTimer -= delta;
        // When the timer expires, each wing is released with 50% odds and the timer restarts
        // between 0.5 and 3.5 seconds.
        if (wingTimer < 0.0f) {
            if (random.nextFloat() < 0.5f) {
                wingLeft.release();
            }
            if (random.nextFloat() < 0.5f) {
                wingRight.release();
            }
            wingTimer = 3.0f * random.nextFloat() + 0.5f;
        }

        bodyTimer -= delta;
        if (bodyTimer < 0.0f) {
            body.startSwing();
            // The next swing comes 4 to 8 seconds later.
            bodyTimer = 4.0f + 4.0f * random.nextFloat();
        }

        // Alpha of the first four parts pulses between 0.4 and 1.0 of the layer scale
        flapScale += flapRate * delta;
        // Example: on layer 1 the value bounces between 0.26 and 0.65, so at a baseFlap of 0.39
        // one sweep takes 1 second.
        if (flapScale > FRAME_SCALE[this.depthLayer] * 1.0f) {
            flapScale = FRAME_SCALE[this.depthLayer] * 1.0f;
            flapRate = -baseFlap;
        } else if (flapScale < FRAME_SCALE[this.depthLayer] * 0.4f) {
            flapScale = FRAME_SCALE[this.depthLayer] * 0.4f;
            flapRate = baseFlap;
        }

        // Every part moves each frame, even while hidden; only the first four in parts order, the
        // wings, body and head, take flapScale as alpha.
        for (int i = 0; i < partCount; i++) {
            parts[i].move(delta);
            if (i < 4) {
                parts[i].alpha = flapScale;
            }
            // A hidden fly hides each part again every frame, so no part stays visible after the
            // fly leaves the screen.
            if (this.visible == 0) {
                parts[i].visible = 0;
            }
        }
    }
}
