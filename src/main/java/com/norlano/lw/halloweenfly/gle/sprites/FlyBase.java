/*
 * Defines the moving sprite that the other fly classes shown here extend. The constructor picks a
 * random speed between minSpeed and maxSpeed and a random frame. From the FRAME_SCALE entry of its
 * layer it then derives the scroll rate, half extents, velocity and a depth factor for the draw
 * color. move drifts the sprite rightward until it passes the screen edge and hides it. respawn
 * then reuses the same object with a new layer, speed and frame, placed left of the screen.
 * setScale rescales the derived sizes around a chosen x, and setTint multiplies the current tint
 * by depthScale to give the draw color.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.Screen;
import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.engine.graphics.sprite.Sprite;

import java.util.Random;

/**
 * The base moving sprite. depthLayer selects a depth layer from 0 to 4; layer 4 has scale 0 and
 * starts hidden.
 */
public class FlyBase extends Sprite {
    /**
     * Per-layer size multiplier indexed by depthLayer, so a layer must be 0 to 4; it scales speed,
     * size, velocity and scroll rate, and the 0 for layer 4 collapses all of these to zero.
     */
    public static final float[] FRAME_SCALE = {
            1.0f, 0.65f, 0.4f, 0.3f, 0.0f
    };

    /**
     * Per-layer lower bound used by setScale mode 0: a requested scale of 0 brings the layer's
     * effective multiplier FRAME_SCALE * baseScale down to this value, and a request of 1 leaves
     * it at FRAME_SCALE.
     */
    public static final float[] FRAME_SCALE_MIN = {
            0.5f, 0.365f, 0.29f, 0.23f, 0.0f
    };

    public ParticleEffect frame;
    public float pivotX;
    public float pivotY;
    public FlyBase[] parts;

    /**
     * Offset that advance adds to form age; it is set through setStartTime.
     */
    float timeBase;
    float tintR = 1.0f;
    float tintG = 1.0f;
    float tintB = 1.0f;
    float curTintR = 1.0f;
    float curTintG = 1.0f;
    float curTintB = 1.0f;
    public float drawR = 1.0f;
    public float drawG = 1.0f;
    public float drawB = 1.0f;
    /**
     * Fixed at 0.5, so scrollSpeed is 90 * FRAME_SCALE * scale; layer 0 at scale 1 drifts 90 units
     * per second.
     */
    float halfSize = 0.5f;
    public int depthLayer = 0;
    public float scale = 1;
    public float baseScale = 1;
    public float scaleFactor = 1;
    public float age = 0.0f;
    public int level;
    float startY;
    /**
     * Shared source for every speed and frame pick, passed in by the caller.
     */
    Random random;
    public int poolIndex;
    public float alpha;
    float scrollSpeed;
    float minSpeed;
    float maxSpeed;
    public float speed;
    public float halfWidth;
    public float halfHeight;
    float baseVx;
    float baseVy;
    public float vx;
    public float vy;
    public ParticleEffect[] frames;
    public int frameNo;
    /**
     * 1 when shown and 0 when hidden; subclasses compare it against 1.
     */
    public int visible;
    /**
     * Multiplies the tint to give drawR, drawG and drawB; it is derived from the layer in the
     * constructor and in respawn.
     */
    public float depthScale;
    public int partCount;

    public FlyBase(float x, float y, float width, float height, float baseVx,
            float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex,
            int level, ParticleEffect[] frames, Random random) {
        super(x, y, width, height);
        this.level = level;
        this.startY = y;
        this.age = 0.0f;
        this.random = random;
        this.depthLayer = layer;
        this.poolIndex = poolIndex;
        this.alpha = 1.0f;
        // scale is still 1 here, so this gives the same value as the scale-aware formula in
        // respawn and setScale.
        this.scrollSpeed = 180.0f * this.halfSize * FRAME_SCALE[this.depthLayer];
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        // Uniform pick in [minSpeed, maxSpeed); it multiplies size and velocity, so a faster fly
        // is also drawn larger.
        this.speed = this.minSpeed + (this.maxSpeed - this.minSpeed) * this.random.nextFloat();
        this.halfWidth = size.width * this.speed * FRAME_SCALE[this.depthLayer];
        this.halfHeight = size.height * this.speed * FRAME_SCALE[this.depthLayer];
        this.baseVx = baseVx;
        this.baseVy = baseVy;
        this.vx = this.baseVx * FRAME_SCALE[this.depthLayer] * this.scale * this.speed;
        this.vy = this.baseVy * FRAME_SCALE[this.depthLayer] * this.scale * this.speed;
        this.frames = frames;
        // A null frames array is tolerated only here; respawn, setFrame and frameCount index it
        // directly.
        if (this.frames != null) {
            this.frameNo = (int) (this.frames.length * this.random.nextFloat());
            this.frame = this.frames[this.frameNo];
        }
        if (this.depthLayer == 4) {
            this.visible = 0;
        } else {
            this.visible = 1;
        }
        if (this.depthLayer == 0) {
            this.depthScale = 0.0f;
        } else {
            // Layer 1 gives 1 - 1.5 * (0.65 - 0.3) = 0.475, layer 2 gives 0.85, layer 3 gives 1
            // and layer 4 gives 1.45; layer 0 is special-cased to 0, which makes its draw color
            // black.
            this.depthScale = 1.0f - 1.5f * (FRAME_SCALE[this.depthLayer] - FRAME_SCALE[3]);
        }
        this.curTintR = 1.0f;
        this.curTintG = 1.0f;
        this.curTintB = 1.0f;
        this.drawR = this.curTintR * this.depthScale;
        this.drawG = this.curTintG * this.depthScale;
        this.drawB = this.curTintB * this.depthScale;
        this.partCount = 0;
    }

    /**
     * age is absolute: each call replaces it with timeBase + time rather than adding to it.
     */
    public void advance(float time) {
        this.age = this.timeBase + time;
    }

    /**
     * The first three values become the current tint and feed drawR, drawG and drawB at once,
     * scaled by depthScale; the fade values are only stored in tintR, tintG and tintB.
     */
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        this.curTintR = r;
        this.curTintG = g;
        this.curTintB = b;
        this.tintR = fadeR;
        this.tintG = fadeG;
        this.tintB = fadeB;
        this.drawR = this.curTintR * this.depthScale;
        this.drawG = this.curTintG * this.depthScale;
        this.drawB = this.curTintB * this.depthScale;
    }

    /**
     * The new layer and a fresh random speed are set before any derived value, because depthScale,
     * scrollSpeed, velocity and half extents all read them. Unlike the constructor, these derived
     * values include the current scale.
     */
    public void respawn(float previousX, float previousVx, float previousVy, int layer) {
        this.depthLayer = layer;
        this.speed = this.minSpeed + (this.maxSpeed - this.minSpeed) * this.random.nextFloat();
        if (this.depthLayer == 0) {
            this.depthScale = 0.0f;
        } else {
            this.depthScale = 1.0f - 1.5f * (FRAME_SCALE[this.depthLayer] - FRAME_SCALE[3]);
        }
        this.drawR = this.curTintR * this.depthScale;
        this.drawG = this.curTintG * this.depthScale;
        this.drawB = this.curTintB * this.depthScale;
        this.scrollSpeed = 180.0f * this.halfSize * FRAME_SCALE[this.depthLayer] * this.scale;
        this.vx = this.baseVx * FRAME_SCALE[this.depthLayer] * this.scale * this.speed;
        this.vy = this.baseVy * FRAME_SCALE[this.depthLayer] * this.scale * this.speed;
        this.halfWidth = size.width * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
        this.halfHeight = size.height * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
        // The x position is first placed up to vy left of the gap, then clamped so the
        // sprite stays left of it.
        position.x = previousX - previousVx - this.vy * this.random.nextFloat();
        if (position.x + this.halfWidth > previousX - previousVx) {
            position.x = (previousX - previousVx) - this.halfWidth;
        }
        // This check runs after the clamp above. Whenever the right edge is past -100 it moves
        // the sprite to -halfWidth - 100, which overrides the earlier placement.
        if (position.x + this.halfWidth > -100.0f) {
            position.x = -this.halfWidth - 100.0f;
        }
        // frames must be non-null here, and the new frame is drawn independently of the old one.
        this.frameNo = (int) (this.frames.length * this.random.nextFloat());
        this.frame = this.frames[this.frameNo];
        this.visible = 1;
    }

    /**
     * Mode 0 maps the request into a layer-specific baseScale and keeps scaleFactor, while any
     * other mode replaces scaleFactor and keeps baseScale. Either way scale becomes baseScale *
     * scaleFactor, and the derived values and x change only when that product changes.
     */
    public void setScale(float scale, int mode, float fixedPoint) {
        if (mode == 0) {
            float originalScale = this.scale;
            // Example: layer 0 with scale 0.5 gives delta = 0.5 * (1 - 0.5) = 0.25 and baseScale =
            // (1 - 0.25) / 1 = 0.75.
            float delta = (1.0f - scale)
                    * (FRAME_SCALE[this.depthLayer] - FRAME_SCALE_MIN[this.depthLayer]);
            this.baseScale = (FRAME_SCALE[this.depthLayer] - delta) / FRAME_SCALE[this.depthLayer];
            // Above 1 the layer mapping is skipped and the request is used directly.
            if (scale > 1.0f) {
                this.baseScale = scale;
            }
            this.scale = this.baseScale * this.scaleFactor;
            if (originalScale != this.scale) {
                // Anchor the rescaled position at mid-screen when growing, else at the screen edge
                float centerX;
                if (originalScale < this.scale) {
                    centerX = Screen.width / 2.0f;
                } else {
                    centerX = Screen.width;
                }
                this.scrollSpeed = this.halfSize * 180.0f * FRAME_SCALE[this.depthLayer] * this.scale;
                this.halfWidth = size.width * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
                this.halfHeight = size.height * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
                // Undoes the old scale around centerX and applies the new one, so x ends at
                // centerX + (x - centerX) * new / old; for example, centerX 400 and x 600 going
                // from scale 1 to 0.75 gives 550.
                float relativeX = (position.x - centerX) / originalScale + centerX;
                position.x = centerX + (relativeX - centerX) * this.scale;
            }
        } else {
            float originalScale = this.scale;
            this.scaleFactor = scale;
            this.scale = this.baseScale * this.scaleFactor;
            if (originalScale != this.scale) {
                this.scrollSpeed = this.halfSize * 180.0f * FRAME_SCALE[this.depthLayer] * this.scale;
                this.halfWidth = size.width * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
                this.halfHeight = size.height * this.speed * FRAME_SCALE[this.depthLayer] * this.scale;
                // Same re-anchoring as mode 0, but around the caller's fixedPoint instead of a
                // screen-based center.
                float relativeX = (position.x - fixedPoint) / originalScale + fixedPoint;
                position.x = (relativeX - fixedPoint) * this.scale + fixedPoint;
            }
        }
    }

    /**
     * This sets y as startY plus the argument. Subclasses build on that meaning.
     */
    public void setY(float offset) {
        position.y = this.startY + offset;
    }

    public void setFrame(int newFrameNo) {
        // newFrameNo must be a valid index into frames.
        this.frameNo = newFrameNo;
        this.frame = this.frames[this.frameNo];
    }

    public void move(float delta) {
        // This moves along x by scrollSpeed per second and hides the sprite once x passes
        // 100 beyond the screen's right edge.
        position.add(this.scrollSpeed * delta, 0.0f);
        if (position.x > Screen.width + 100.0f) {
            this.visible = 0;
        }
    }

    /**
     * Restores unit scale and the start height, then hides the sprite; the derived sizes and
     * speeds keep their last values until the next setScale or respawn.
     */
    public void reset() {
        this.baseScale = 1;
        this.scaleFactor = 1;
        this.scale = this.baseScale * this.scaleFactor;
        setY(0);
        this.visible = 0;
    }

    public int frameCount() {
        return this.frames.length;
    }

    public void setStartTime(float time) {
        this.timeBase = time;
    }
}
