/*
 * Assembles a sprite from five child parts, two Wing, a Flutter, a Pivot and a TailSwing, kept in
 * parts in that order and posed relative to this sprite. setPosition stores an unscaled position
 * and speed. spawn, spawnWithFrame and updateIdle turn those into screen values by multiplying by
 * screenScale, then pose the parts through setFrame or place with one shared frame index and a
 * scaled size. move counts down two random timers that fold the wings and swing the head, and
 * bounces wingPhase, which it copies into the alpha of the first four parts on each tick.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class Butterfly extends FlyBase {
    Wing leftWing;
    Wing rightWing;
    Flutter head;
    Pivot tail;
    TailSwing body;
    /**
     * Countdown, reduced by move's delta, until the next head swing; it resets to a value in [4,
     * 8).
     */
    float headTimer;
    /**
     * Countdown shared by both wings. When it drops below zero, each wing folds with probability
     * 0.5 and the countdown resets to [0.5, 3.5).
     */
    float leftWingTimer;
    /**
     * Upper bound for the shared frame index drawn in flap. It is taken from leftWing but also
     * applied to rightWing and head.
     */
    int wingFrameCount;
    int headFrameCount;
    float baseX;
    float baseY;
    /**
     * Alpha given to the first four parts on each move; it bounces between 0.4 and 1.0 times
     * FRAME_SCALE[depthLayer].
     */
    float wingPhase;
    /**
     * Signed rate of change of wingPhase; move sets it to plus or minus flapAmplitude at each
     * bound.
     */
    float flapSpeed;
    float flapAmplitude;
    float baseSpeed;
    boolean visible2;
    boolean paused;

    public Butterfly(float startX, float startY, float spriteWidth,
            float spriteHeight, ParticleEffect[] frames, Random random,
            ParticleEffect[] leftWingFrames, ParticleEffect[] rightWingFrames,
            ParticleEffect[] headFrames, ParticleEffect[] tailFrames,
            ParticleEffect[] bodyFrames) {
        super(startX, startY, spriteWidth, spriteHeight, 0.0F, 0.0F, 0.0F, 0.0F, 0, 0, 0, frames,
                random);

        // Offsets are in this sprite's unscaled local units, and 18.0F is added to every y. Each
        // Wing keeps its start as the origin that its setFrame later multiplies by the pose scale.
        leftWing = new Wing(5.0F + (4.0F + 4.0F), 25.0F + 18.0F, 28.0F, 20.0F, 0.0F, 0.0F, 1f, 1f, 4, 5,
                level, leftWingFrames, this.random);
        rightWing = new Wing(32.0F + (4.0F + 4.0F), 25.0F + 18.0F, 28.0F, 20.0F, 0.0F, 0.0F, 1f, 1f, 4, 5,
                level, rightWingFrames, this.random);
        head = new Flutter(5.0F + (4.0F + 4.0F), 3.0F + 18.0F, 56.0F, 30.0F, 0.0F, 0.0F, 1f, 1f, 4, 5,
                level, headFrames, this.random);
        tail = new Pivot(25.0F + (4.0F + 4.0F), 21.0F + 18.0F, 16.0F, 16.0F, 0.0F, 0.0F, 1f, 1f, 4, 5,
                level, tailFrames, this.random);
        body = new TailSwing(8.0F + 4.0F, 44.0F + 18.0F, 56.0F, 32.0F, 0.0F, 0.0F, 1f, 1f, 4, 5, level,
                bodyFrames, this.random);

        partCount = 5;
        // Order matters: move walks only indices 0 to partCount - 2, so body, stored last, is
        // neither moved nor faded there.
        parts = new FlyBase[partCount];
        parts[0] = leftWing;
        parts[1] = rightWing;
        parts[2] = head;
        parts[3] = tail;
        parts[4] = body;

        // flap draws one frame index below wingFrameCount and hands it to both wings and head, so
        // each of their frame arrays needs at least that many entries.
        wingFrameCount = leftWing.frameCount();
        headFrameCount = head.frameCount();

        // visible is whatever the superclass constructor left. This flap runs before speed is set
        // to 1.0 below, so it poses the parts with the inherited speed.
        if (visible == 1) {
            flap();
        }

        wingPhase = 1.0F;
        alpha = 1.0F;
        visible2 = true;
        paused = false;
        speed = 1.0F;

        // baseSpeed keeps the unscaled speed so updateIdle() can restore it before multiplying by
        // screenScale again.
        baseSpeed = speed;
    }

    public void pause() {
        // While paused, spawn and spawnWithFrame skip their 30% roll to show body.
        paused = true;
        body.visible = 0;
    }

    public void spawn(float screenScale, float sceneScale) {
        depthScale = sceneScale;
        // Tint is dimmed by sceneScale; for example, curTintR 0.8 at sceneScale 0.5 gives drawR
        // 0.4.
        drawR = curTintR * sceneScale;
        drawG = curTintG * sceneScale;
        drawB = curTintB * sceneScale;

        baseSpeed = speed;
        position.x = baseX * screenScale;
        position.y = baseY * screenScale;
        // Half extents combine screen scaling and the sprite's own speed: width 64, screenScale 2
        // and speed 0.5 give halfWidth 64.
        halfWidth = size.width * screenScale * speed;
        halfHeight = size.height * screenScale * speed;
        pivotX = baseX * screenScale;
        pivotY = baseY * screenScale;
        visible = 1;
        // nextFloat stays below 1, so the random index stays within [0, frames.length).
        frameNo = (int) (frames.length * random.nextFloat());
        frame = frames[frameNo];
        depthLayer = 0;
        // speed is multiplied in place, so calling spawn twice without setPosition compounds
        // screenScale; updateIdle avoids this by reloading baseSpeed first.
        speed *= screenScale;

        // Body starts hidden and has a 30% chance to show unless paused. This must come before
        // flap, which places body only when it is visible.
        body.visible = 0;

        if (!paused) {
            if (random.nextFloat() < 0.3F) {
                body.visible = 1;
            }
        }

        flap();

        // 30% of spawns show the wings and head, and the rest hide them along with the tail. This
        // branch never shows the tail; extendWings does that, based on frameNo.
        if (random.nextFloat() < 0.3F) {
            leftWing.visible = 1;
            rightWing.visible = 1;
            head.visible = 1;
        } else {
            leftWing.visible = 0;
            rightWing.visible = 0;
            head.visible = 0;
            tail.visible = 0;
        }

        // Random starting values stagger the first wing fold and head swing across sprites.
        leftWingTimer = 3.0F * random.nextFloat();
        headTimer = 4.0F * random.nextFloat();
    }

    public void resume() {
        paused = false;
        // Body stays hidden after resuming and can show again only through the roll in a later
        // spawn.
        body.visible = 0;
    }

    public void setPosition(float xPos, float yPos, float newSpeed) {
        // Stores unscaled inputs. The half extents set here are overwritten by the next spawn,
        // spawnWithFrame or updateIdle.
        baseX = xPos;
        baseY = yPos;
        speed = newSpeed;
        halfWidth = size.width * speed;
        halfHeight = size.width * speed;
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);

        // The first four parts receive only the fade colour through setColor, which a Wing writes
        // straight into its draw colour without sceneScale dimming. Body alone receives both
        // colour sets.
        leftWing.setColor(fadeR, fadeG, fadeB);
        rightWing.setColor(fadeR, fadeG, fadeB);
        head.setColor(fadeR, fadeG, fadeB);
        tail.setColor(fadeR, fadeG, fadeB);
        body.setTint(r, g, b, fadeR, fadeG, fadeB);
    }

    /**
     * Places the sprite the same way spawn does, but poses the parts with the caller's frameNo and
     * skips the wing and head visibility roll. Wing.setFrame itself makes both wings visible.
     */
    public void spawnWithFrame(float screenScale, float sceneScale, int frameNo) {
        depthScale = sceneScale;
        drawR = curTintR * sceneScale;
        drawG = curTintG * sceneScale;
        drawB = curTintB * sceneScale;

        baseSpeed = speed;
        position.x = baseX * screenScale;
        position.y = baseY * screenScale;
        halfWidth = size.width * screenScale * speed;
        halfHeight = size.height * screenScale * speed;
        pivotX = baseX * screenScale;
        pivotY = baseY * screenScale;
        visible = 1;
        // The base frame image is still picked at random; only frameNo is replaced by the argument
        // below.
        this.frameNo = (int) (frames.length * random.nextFloat());
        frame = frames[this.frameNo];
        depthLayer = 0;
        speed *= screenScale;
        body.visible = 0;

        if (!paused && random.nextFloat() < 0.3F) {
            body.visible = 1;
        }

        // Unlike flap, this uses speed alone as the pose scale, without FRAME_SCALE or scale.
        float scaledSpeed = speed;
        this.frameNo = frameNo;

        leftWing.setFrame(frameNo, scaledSpeed);
        rightWing.setFrame(frameNo, scaledSpeed);
        head.setFrame(frameNo, scaledSpeed);

        // Tail takes pose 1 only for frames above 2 and is stopped otherwise, the same rule that
        // flap and extendWings follow.
        if (this.frameNo > 2) {
            tail.setFrame(1, scaledSpeed);
        } else {
            tail.stop();
        }

        if (body.visible == 1) {
            body.place(scaledSpeed, sceneScale);
        }

        // Amplitude lies in [0.6, 0.78) times FRAME_SCALE[0]; a roll of 0.5 gives 0.6 × 1.15 =
        // 0.69. flapSpeed starts positive, so wingPhase rises first.
        flapAmplitude = 0.6F * (1.0F + random.nextFloat() * 0.3F) * FRAME_SCALE[depthLayer];
        flapSpeed = flapAmplitude;
        leftWingTimer = 3.0F * random.nextFloat();
        headTimer = 4.0F * random.nextFloat();
    }

    /**
     * Recomputes screen placement without changing frame or visibility. Reloading baseSpeed first
     * keeps repeated calls stable: baseSpeed 0.5 and screenScale 2 give speed 1.0 on every call.
     */
    public void updateIdle(float screenScale, float sceneScale) {
        depthScale = sceneScale;
        drawR = curTintR * sceneScale;
        drawG = curTintG * sceneScale;
        drawB = curTintB * sceneScale;

        speed = baseSpeed;
        position.x = baseX * screenScale;
        position.y = baseY * screenScale;
        halfWidth = size.width * screenScale * speed;
        halfHeight = size.height * screenScale * speed;
        pivotX = baseX * screenScale;
        pivotY = baseY * screenScale;
        depthLayer = 0;
        speed *= screenScale;

        float scaledSpeed = FRAME_SCALE[depthLayer] * speed * scale;
        // Reuses the frame already on the left wing, so an idle refresh only rescales the current
        // pose.
        int frameNo = leftWing.frameNo;

        // Parts are reposed only while leftWing is showing; tail and body keep their own
        // visibility checks.
        if (leftWing.visible == 1) {
            leftWing.setFrame(frameNo, scaledSpeed);
            rightWing.setFrame(frameNo, scaledSpeed);
            head.setFrame(frameNo, scaledSpeed);

            if (tail.visible == 1) {
                tail.setFrame(1, scaledSpeed);
            }

            if (body.visible == 1) {
                body.place(scaledSpeed, sceneScale);
            }
        }
    }

    /**
     * Stores the angle in age and resets the pivot to the unscaled base. Wing only records the
     * angle, so the wings turn on their next setFrame.
     */
    public void setRotation(float rotation) {
        age = rotation;
        pivotX = baseX;
        pivotY = baseY;
        leftWing.setRotation(rotation);
        rightWing.setRotation(rotation);
        head.setAngle(rotation);
        tail.setAngle(rotation);
        body.setAngle(rotation);
    }

    /**
     * Picks a random frame in [0, wingFrameCount) and poses every part with it at the current scale.
     */
    public void flap() {
        // Example: FRAME_SCALE[0] 1, speed 2 and scale 0.5 pose every part at 1.0.
        float scaledSpeed = FRAME_SCALE[depthLayer] * speed * scale;
        int frameNo = (int) (wingFrameCount * random.nextFloat());
        this.frameNo = frameNo;

        leftWing.setFrame(frameNo, scaledSpeed);
        rightWing.setFrame(frameNo, scaledSpeed);
        head.setFrame(frameNo, scaledSpeed);

        if (this.frameNo > 2) {
            tail.setFrame(1, scaledSpeed);
        } else {
            tail.stop();
        }

        if (body.visible == 1) {
            // Body uses depthScale from the last spawn or updateIdle, since flap takes no
            // sceneScale argument.
            body.place(scaledSpeed, depthScale);
        }

        flapAmplitude = 0.6F * (1.0F + 0.3F * random.nextFloat()) * FRAME_SCALE[depthLayer];
        flapSpeed = flapAmplitude;
    }

    /**
     * The tail is shown only when the current frameNo gives it a pose, which means a frame above
     * 2.
     */
    public void extendWings() {
        leftWing.visible = 1;
        rightWing.visible = 1;
        head.visible = 1;

        if (frameNo > 2) {
            tail.visible = 1;
        } else {
            tail.visible = 0;
        }
    }

    @Override
    public void move(float delta) {
        leftWingTimer -= delta;

        if (leftWingTimer < 0.0F) {
            // Each wing rolls separately, so one, both or neither may fold.
            if (random.nextFloat() < 0.5F) {
                leftWing.release();
            }

            if (random.nextFloat() < 0.5F) {
                rightWing.release();
            }

            leftWingTimer = 3.0F * random.nextFloat() + 0.5F;
        }

        headTimer -= delta;

        if (headTimer < 0.0F) {
            // The head swings every time the countdown expires, then waits [4, 8) before the next
            // swing.
            head.startSwing();
            headTimer = random.nextFloat() * 4.0F + 4.0F;
        }

        // Oscillates between 40% and 100% of the frame scale
        wingPhase += flapSpeed * delta;
        float maxPhase = FRAME_SCALE[depthLayer] * 1.0F;
        float minPhase = FRAME_SCALE[depthLayer] * 0.4F;

        // Example: with FRAME_SCALE 1, amplitude 0.69, phase 0.9 and delta 0.5, the phase reaches
        // 1.245. It is clamped to 1.0 and starts falling at -0.69.
        if (wingPhase > maxPhase) {
            wingPhase = maxPhase;
            flapSpeed = -flapAmplitude;
        } else if (wingPhase < minPhase) {
            wingPhase = minPhase;
            flapSpeed = flapAmplitude;
        }

        // Only indices 0 to 3 are updated here. While the butterfly is hidden, each of these parts
        // is hidden again on every tick.
        for (int i = 0; i < partCount - 1; i++) {
            parts[i].move(delta);
            parts[i].alpha = wingPhase;

            if (visible == 0) {
                parts[i].visible = 0;
            }
        }
    }
}
