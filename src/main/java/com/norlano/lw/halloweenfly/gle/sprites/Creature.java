/*
 * Assembles one creature from five sub-sprites: two Wing parts, a Flutter, a tail Pivot and a
 * TailSwing, each positioned relative to the body and scaled by a shared body factor. Layout calls
 * (constructor, respawn, setPose, restore, arrange, setScale) pick or reuse a wing frame and pass
 * the same body scale to every part through setFrame or place. setAngle only records the angle on
 * the Flutter, tail Pivot and TailSwing, which apply it on their next setFrame or place. move
 * counts down blink and twitch timers, pulses the parts' alpha and moves the body only while
 * active.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class Creature extends FlyBase {
    Wing head;
    Wing eyes;
    Flutter flutter;
    Pivot tailPivot;
    TailSwing tail;
    /**
     * frameCount and wingFrames are read once from head and flutter in the constructor;
     * randomizeLimbs draws wing frames in [0, frameCount).
     */
    int frameCount, wingFrames;
    float bobAmount, bobSpeed, bobPhase;
    float blinkTimer, twitchTimer;
    /**
     * active gates the inherited movement in move and is cleared by saveState; while frozen is
     * true, setPose and arrange skip their 30% roll to show the tail.
     */
    boolean frozen, active;
    /**
     * savedX/savedY hold the unscaled position captured by saveState, which setPose, restore and
     * arrange multiply by the new scale and setAngle uses as the pivot; baseSpeed is the speed
     * before any scale multiply.
     */
    float savedX, savedY, baseSpeed;

    public Creature(float xx, float yy,
                    float ww, float hh,
                    float baseVx, float baseVy,
                    float minSpeed, float maxSpeed,
                    int layer, int poolIndex,
                    int level,
                    ParticleEffect[] fx, Random rnd,
                    ParticleEffect[] wingFx, ParticleEffect[] headFx, ParticleEffect[] flutterFx, ParticleEffect[] tailPivotFx, ParticleEffect[] tailFx) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, fx, rnd);
        head = new Wing(9.0f, 25.0f, 28.0f, 20.0f,
                0.0f, 0.0f, 1.0f, 1.0f, 4, 5, level, wingFx, random);
        eyes = new Wing(36.0f, 25.0f, 28.0f, 20.0f,
                0.0f, 0.0f, 1.0f, 1.0f, 4, 5, level, headFx, random);
        flutter = new Flutter(9.0f, 3.0f, 56.0f, 30.0f,
                0.0f, 0.0f, 1.0f, 1.0f, 4, 5, level, flutterFx, random);
        tailPivot = new Pivot(29.0f, 21.0f, 16.0f, 16.0f,
                0.0f, 0.0f, 1.0f, 1.0f, 4, 5, level, tailPivotFx, random);
        tail = new TailSwing(8.0f, 44.0f, 56.0f, 32.0f,
                0.0f, 0.0f, 1.0f, 1.0f, 4, 5, level, tailFx, random);
        // The order in parts matters: move animates only indices 0 to partCount - 2, so the tail
        // at index 4 is not stepped there; TailSwing.move is empty in any case.
        partCount = 5;
        parts = new FlyBase[partCount];
        parts[0] = head;
        parts[1] = eyes;
        parts[2] = flutter;
        parts[3] = tailPivot;
        parts[4] = tail;
        frameCount = head.frameCount();
        wingFrames = flutter.frameCount();
        // All five parts must exist before this call, because randomizeLimbs sets frames on each
        // of them.
        if (visible == 1) randomizeLimbs();
        // bobPhase is the alpha written to the parts in move, so it starts at full strength.
        bobPhase = 1.0f;
        alpha = 1.0f;
        active = true;
        frozen = false;
        baseSpeed = speed;
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        // The body and the tail take the full tint, while the other four parts get only the fade
        // colour through setColor, which writes it straight into their draw colour with no depth
        // factor.
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        head.setColor(fadeR, fadeG, fadeB);
        eyes.setColor(fadeR, fadeG, fadeB);
        flutter.setColor(fadeR, fadeG, fadeB);
        tailPivot.setColor(fadeR, fadeG, fadeB);
        tail.setTint(r, g, b, fadeR, fadeG, fadeB);
    }

    @Override
    public void respawn(float bx, float by, float scale, int layer) {
        super.respawn(bx, by, scale, layer);
        // frames.length * nextFloat() is always below frames.length, so the cast yields an index
        // from 0 to length - 1.
        frameNo = (int) (frames.length * random.nextFloat());
        this.frame = frames[frameNo];
        randomizeLimbs();
        head.visible = 1;
        eyes.visible = 1;
        flutter.visible = 1;
        // Timers start at random offsets (0 to 3 s and 0 to 4 s) so respawned creatures do not
        // blink or twitch in step.
        blinkTimer = 3.0f * random.nextFloat();
        twitchTimer = 4.0f * random.nextFloat();
    }

    public void setPose(float scaleNew, float speed, float depth,
                        int frame, int wingFrame, boolean hasTail) {
        // Draw colour is the current tint darkened by depth; e.g. tint 1.0 with depth 0.5 draws at
        // 0.5.
        depthScale = depth;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        visible = 1;
        this.speed = speed;
        baseSpeed = this.speed;
        position.x = savedX * scaleNew;
        position.y = savedY * scaleNew;
        // The half sizes use the speed before the scaleNew multiply further down, yet give the
        // same product as ss; e.g. speed 0.8 and scaleNew 2 give half sizes of 1.6 × size, and ss
        // is 1.6.
        halfWidth = size.width * scaleNew * this.speed;
        halfHeight = size.height * scaleNew * this.speed;
        pivotX = savedX * scaleNew;
        pivotY = savedY * scaleNew;
        visible = 1;
        frameNo = frame;
        this.frame = frames[frameNo];
        depthLayer = 0;
        this.speed *= scaleNew;
        head.visible = 1;
        eyes.visible = 1;
        flutter.visible = 1;
        tail.visible = 0;
        if (!frozen && random.nextFloat() < 0.3f) tail.visible = 1;
        float ss = this.speed;
        // Unlike randomizeLimbs and setScale, ss here is just speed × scaleNew, without
        // FRAME_SCALE or this.scale.
        head.setFrame(wingFrame, ss);
        eyes.setFrame(wingFrame, ss);
        flutter.setFrame(wingFrame, ss);
        tailPivot.visible = 0;
        // The tail pivot is hidden by the line above and only shown again for wing frames above 2.
        if (wingFrame > 2) tailPivot.setFrame(1, ss);
        tail.visible = 0;
        // Since place sets visible to 1, the tail ends up visible exactly when hasTail is true.
        if (hasTail) tail.place(ss, depth);
        else tail.visible = 0;
        // Bob speed is 0.6 to 0.78 times FRAME_SCALE[0], because depthLayer was set to 0 above.
        bobAmount = 0.6f * (1.0f + 0.3f * random.nextFloat()) * FRAME_SCALE[depthLayer];
        bobSpeed = bobAmount;
        blinkTimer = 3.0f * random.nextFloat();
        twitchTimer = 4.0f * random.nextFloat();
    }

    /**
     * Rebuilds the layout from the saved position and baseSpeed without new randomness; it keeps
     * the current wing frame and which parts are visible.
     */
    public void restore(float scaleNew, float depth) {
        depthScale = depth;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // Reloading baseSpeed before the scaleNew multiply keeps repeated restores from
        // compounding the scale; e.g. baseSpeed 0.8 with scaleNew 2 always gives speed 1.6.
        speed = baseSpeed;
        position.x = savedX * scaleNew;
        position.y = savedY * scaleNew;
        halfWidth = size.width * scaleNew * speed;
        halfHeight = size.height * scaleNew * speed;
        pivotX = savedX * scaleNew;
        pivotY = savedY * scaleNew;
        depthLayer = 0;
        speed *= scaleNew;
        // depthLayer is 0 here, so ss is FRAME_SCALE[0] * speed * scale.
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        // All three wing parts reuse head's current frame, so the pose is kept rather than
        // re-rolled.
        int wingFrame = head.frameNo;
        head.setFrame(wingFrame, ss);
        eyes.setFrame(wingFrame, ss);
        flutter.setFrame(wingFrame, ss);
        // Parts are re-laid out only if they are already shown, so hidden ones stay hidden.
        if (tailPivot.visible == 1) tailPivot.setFrame(1, ss);
        if (tail.visible == 1) tail.place(ss, depth);
    }

    public void saveState() {
        // Clearing active stops the body's own movement in move; blinking, twitching and bobbing
        // keep running.
        active = false;
        savedX = position.x;
        savedY = position.y;
    }

    @Override
    public void setScale(float scaleNew, int mode, float fixedPoint) {
        // After the base rescale, the parts are laid out again with the same ss formula
        // randomizeLimbs uses, keeping head's current frame.
        super.setScale(scaleNew, mode, fixedPoint);
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        int wingFrame = head.frameNo;
        head.setFrame(wingFrame, ss);
        eyes.setFrame(wingFrame, ss);
        flutter.setFrame(wingFrame, ss);
        // Wing frames 0 to 2 hide the tail pivot through stop; higher frames show it at frame 1.
        if (wingFrame > 2) tailPivot.setFrame(1, ss);
        else tailPivot.stop();
        if (tail.visible == 1) tail.place(ss, depthScale);
    }

    public void randomizeLimbs() {
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        // Picks one wing frame for head, eyes and flutter together; Flutter.setFrame indexes its
        // own frames array with it, so flutter needs at least frameCount frames.
        int wingFrame = (int) (frameCount * random.nextFloat());
        head.setFrame(wingFrame, ss);
        eyes.setFrame(wingFrame, ss);
        flutter.setFrame(wingFrame, ss);
        if (wingFrame > 2) tailPivot.setFrame(1, ss);
        else tailPivot.stop();
        if (tail.visible == 1) tail.place(ss, depthScale);
        // bobAmount lies in 0.6 to 0.78 times FRAME_SCALE[depthLayer]; bobSpeed starts positive,
        // so the alpha first rises.
        bobAmount = 0.6f * (1.0f + 0.3f * random.nextFloat()) * FRAME_SCALE[depthLayer];
        bobSpeed = bobAmount;
    }

    public void arrange(float scaleNew, float depth) {
        depthScale = depth;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // Speed is drawn uniformly in [minSpeed, maxSpeed) and stored unscaled in baseSpeed, so
        // restore can rebuild the same layout later.
        speed = minSpeed + (maxSpeed - minSpeed) * random.nextFloat();
        baseSpeed = speed;
        position.x = savedX * scaleNew;
        position.y = savedY * scaleNew;
        halfWidth = size.width * scaleNew * speed;
        halfHeight = size.height * scaleNew * speed;
        pivotX = savedX * scaleNew;
        pivotY = savedY * scaleNew;
        visible = 1;
        frameNo = (int) (frames.length * random.nextFloat());
        frame = frames[frameNo];
        depthLayer = 0;
        speed *= scaleNew;
        head.visible = 1;
        eyes.visible = 1;
        flutter.visible = 1;
        tail.visible = 0;
        if (!frozen && random.nextFloat() < 0.3f) tail.visible = 1;
        // This runs after depthLayer, speed and tail visibility are set, because randomizeLimbs
        // reads all three.
        randomizeLimbs();
        blinkTimer = 3.0f * random.nextFloat();
        twitchTimer = 4.0f * random.nextFloat();
    }

    @Override
    public void move(float timeDelta) {
        // Everything below runs even while inactive, so a saved creature keeps animating in place.
        if (active) super.move(timeDelta);
        blinkTimer -= timeDelta;
        if (blinkTimer < 0) {
            // Each of head and eyes is released independently with 50% chance, then the next blink
            // is due in 0.5 to 3.5 s.
            if (random.nextFloat() < 0.5f) head.release();
            if (random.nextFloat() < 0.5f) eyes.release();
            blinkTimer = 3.0f * random.nextFloat() + 0.5f;
        }
        twitchTimer -= timeDelta;
        if (twitchTimer < 0) {
            // startSwing does nothing while a flutter swing is running; the next twitch is due in
            // 4 to 8 s.
            flutter.startSwing();
            twitchTimer = 4.0f + 4.0f * random.nextFloat();
        }
        // bob the parts' alpha between 40% and 100% of the frame scale
        bobPhase += bobSpeed * timeDelta;
        // With F = FRAME_SCALE[depthLayer], bobPhase sweeps 0.6 F each way at 0.6 F to 0.78 F per
        // second, so each half-cycle takes about 0.77 to 1 s, clamped at the bounds where it
        // reverses.
        if (bobPhase > FRAME_SCALE[depthLayer] * 1.0f) {
            bobPhase = FRAME_SCALE[depthLayer] * 1.0f;
            bobSpeed = -bobAmount;
        }
        else if (bobPhase < FRAME_SCALE[depthLayer] * 0.4f) {
            bobPhase = FRAME_SCALE[depthLayer] * 0.4f;
            bobSpeed = bobAmount;
        }
        for (int i = 0; i < partCount - 1; i++) {
            parts[i].move(timeDelta);
            parts[i].alpha = bobPhase;
            // A hidden body forces its animated parts hidden each frame, but nothing here shows
            // them again; the layout methods do that.
            if (this.visible == 0) {
                parts[i].visible = 0;
            }
        }
    }

    public void setAngle(float a) {
        // The angle is stored in age, and the pivot resets to the unscaled saved position; the
        // sub-parts rotate their offsets only on their next setFrame or place, so a layout call
        // such as setScale or restore must follow.
        this.age = a;
        pivotX = savedX;
        pivotY = savedY;
        head.setRotation(a);
        eyes.setRotation(a);
        flutter.setAngle(a);
        tailPivot.setAngle(a);
        tail.setAngle(a);
    }
}
