/*
 * Holds a stationary cluster of six floating particles, three per side, around a randomly sized
 * and placed base sprite. randomize draws a size class, a per-instance size range and a height,
 * stores the offsets, and then scales the position by the given scale. update later reapplies a
 * new scale and depth to those stored values without any new random draws. flapWings hides every
 * particle for the small frame classes and otherwise refreshes them with the stored size range.
 * move does nothing, so the position changes only through randomize, update and placeAt.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class FlyWingSet extends FlyBase {
    float minScale;
    float maxScale;
    float offsetX;
    float offsetY;
    float baseWidth;
    float baseHeight;
    float baseX;
    float baseY;
    /**
     * Hides FlyBase.startY; both hold originY, but FlyBase.setY reads the base copy while
     * randomize reads this one.
     */
    float startY;
    float rangeY;
    FloatingParticle[] wingsLeft;
    FloatingParticle[] wingsRight;
    /**
     * When true, frames 2 and 3 are used instead of 0 and 1, and the particles use the alternate
     * layout.
     */
    boolean doubled;

    public FlyWingSet(float originX, float originY, float rangeY, boolean doubled,
            ParticleEffect[] frames, Random random, ParticleEffect[] leftFrame1, ParticleEffect[] leftFrame2,
            ParticleEffect[] leftFrame3, ParticleEffect[] rightFrame1, ParticleEffect[] rightFrame2,
            ParticleEffect[] rightFrame3) {
        // All speed and velocity arguments are 0 and depthLayer is 0, so the base depthScale
        // starts at 0 until randomize() or update() sets it.
        super(originX, originY, 0, 0, 0, 0, 0, 0, 0, 0, 0, frames, random);

        this.baseX = originX;
        this.baseY = originY;
        this.startY = originY;
        this.rangeY = rangeY;

        partCount = 6;
        alpha = 1.0f;

        wingsLeft = new FloatingParticle[3];
        wingsRight = new FloatingParticle[3];

        // The last numeric argument runs 0.6 to 1.0 across each side in the doubled layout and 1.0
        // to 0.6 in the other.
        if (doubled) {
            wingsLeft[0] = new FloatingParticle(12, 27, 16, 16, 0.6f, frames, random);
            wingsLeft[1] = new FloatingParticle(24, 25, 16, 16, 0.8f, frames, random);
            wingsLeft[2] = new FloatingParticle(36, 23, 16, 16, 1.0f, frames, random);
            wingsRight[0] = new FloatingParticle(10, 30, 16, 16, 0.6f, frames, random);
            wingsRight[1] = new FloatingParticle(20, 24, 16, 16, 0.8f, frames, random);
            wingsRight[2] = new FloatingParticle(37, 16, 16, 16, 1.0f, frames, random);
        } else {
            wingsLeft[0] = new FloatingParticle(12, 23, 16, 16, 1.0f, frames, random);
            wingsLeft[1] = new FloatingParticle(24, 25, 16, 16, 0.8f, frames, random);
            wingsLeft[2] = new FloatingParticle(36, 27, 16, 16, 0.6f, frames, random);
            wingsRight[0] = new FloatingParticle(10, 14, 16, 16, 1.0f, frames, random);
            wingsRight[1] = new FloatingParticle(20, 16, 16, 16, 0.8f, frames, random);
            wingsRight[2] = new FloatingParticle(40, 24, 16, 16, 0.6f, frames, random);
        }

        wingsLeft[0].release();
        wingsLeft[1].release();
        wingsLeft[2].release();

        parts = new FlyBase[partCount];
        parts[0] = wingsLeft[0];
        parts[1] = wingsLeft[1];
        parts[2] = wingsLeft[2];
        parts[3] = wingsRight[0];
        parts[4] = wingsRight[1];
        parts[5] = wingsRight[2];
        this.doubled = doubled;
    }

    public void randomize(float scale, float depthScale) {
        this.depthScale = depthScale;
        // 0 or 1 with equal odds; 1 selects the 16 by 16 class with a fixed range of 1.
        this.frameNo = (int) (2.0f * random.nextFloat());
        if (this.frameNo == 1) {
            size.width = 16;
            size.height = 16;
            this.maxSpeed = 1.0f;
            this.minSpeed = 1.0f;
        } else {
            size.width = 64;
            size.height = 32;
            this.maxSpeed = 0.8f;
            this.minSpeed = 0.6f;
            // Example: startY 5 gives 0.6 + 380 / 380 = 1.6 and a range of 0.96 to 1.28; startY
            // 385 gives 0.6 and a range of 0.36 to 0.48.
            float perspectiveFactor = 0.6f + (385.0f - this.startY) / 380.0f;
            this.minSpeed *= perspectiveFactor;
            this.maxSpeed *= perspectiveFactor;
        }
        // Each bound is an independent draw from the same range, so minScale may come out above
        // maxScale.
        this.minScale = this.minSpeed + (this.maxSpeed - this.minSpeed) * random.nextFloat();
        this.maxScale = this.minSpeed + (this.maxSpeed - this.minSpeed) * random.nextFloat();
        if (this.doubled) {
            this.frameNo += 2;
        }
        // When doubled, frames needs four entries.
        this.frame = frames[this.frameNo];
        // baseY is drawn between startY and rangeY.
        this.baseY = this.startY + (this.rangeY - this.startY) * random.nextFloat();
        // position.x holds baseY only temporarily, until it is copied into offsetY below.
        position.x = this.baseY;
        this.halfWidth = size.width * this.minScale;
        this.halfHeight = size.height * this.maxScale;
        if (this.doubled) {
            // Example: baseY 185 with halfWidth 64 gives -64 + 185 * 26 / 370 = -64 + 13 = -51.
            position.y = -this.halfWidth;
            position.y += (this.baseY * 26.0f) / 370.0f;
        } else {
            // The horizontal offset is proportional to baseY, 26 units per 370. The doubled layout,
            // on the tower's other side, mirrors it: it moves the other way and ends at the offset.
            position.y = (-this.baseY * 26.0f) / 370.0f;
        }
        // The offsets are saved crosswise: offsetX takes the y result and offsetY takes baseY, and
        // the position is rebuilt from them below.
        this.offsetX = position.y;
        this.offsetY = position.x;
        this.baseWidth = this.halfWidth;
        this.baseHeight = this.halfHeight;
        this.speed = scale;
        // The final position is (baseX + offsetX) * scale horizontally and baseY * scale
        // vertically, which is the same formula update reuses.
        position.x = (this.baseX * this.speed) + (this.offsetX * this.speed);
        position.y = this.offsetY * this.speed;
        this.halfWidth = this.baseWidth * this.speed;
        this.halfHeight = this.baseHeight * this.speed;
        // Each randomize shows the set with even odds, independent of its size class.
        if (random.nextFloat() < 0.5f) {
            this.visible = 1;
        } else {
            this.visible = 0;
        }
        this.drawR = this.curTintR * depthScale;
        this.drawG = this.curTintG * depthScale;
        this.drawB = this.curTintB * depthScale;
        flapWings();
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        for (int i = 0; i < partCount; i++) {
            parts[i].depthScale = this.depthScale;
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    /**
     * Places and shows the sprite directly, leaving the offsets and size range untouched, so a
     * later update moves it back to the stored layout.
     */
    public void placeAt(float x, float y, float halfWidth, float halfHeight, int frameNo) {
        position.x = x;
        position.y = y;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.frameNo = frameNo;
        this.frame = this.frames[this.frameNo];
        this.visible = 1;
    }

    public void flapWings() {
        float currentSpeed = this.speed;
        for (int i = 0; i < wingsLeft.length; i++) {
            // Frames 1 and 3 are the 16 by 16 class, which shows no particles; the other frames
            // refresh every particle with the stored range and current scale.
            if (this.frameNo == 1 || this.frameNo == 3) {
                wingsLeft[i].visible = 0;
            } else {
                wingsLeft[i].update(this.minScale, this.maxScale, currentSpeed, this.depthScale);
            }
            if (this.frameNo == 1 || this.frameNo == 3) {
                wingsRight[i].visible = 0;
            } else {
                wingsRight[i].update(this.minScale, this.maxScale, currentSpeed, this.depthScale);
            }
        }
    }

    /**
     * Works only from the values stored by randomize, so it must follow one. Unlike flapWings, it
     * refreshes every particle whatever the frame.
     */
    public void update(float scale, float depthScale) {
        this.depthScale = depthScale;
        this.speed = scale;
        position.x = (this.baseX * this.speed) + (this.offsetX * this.speed);
        position.y = this.offsetY * this.speed;
        this.halfWidth = this.baseWidth * this.speed;
        this.halfHeight = this.baseHeight * this.speed;
        this.drawR = this.curTintR * depthScale;
        this.drawG = this.curTintG * depthScale;
        this.drawB = this.curTintB * depthScale;
        for (int i = 0; i < wingsLeft.length; i++) {
            wingsLeft[i].updateSimple(this.minScale, this.maxScale, scale, depthScale);
            wingsRight[i].updateSimple(this.minScale, this.maxScale, scale, depthScale);
        }
    }

    // Stationary: the base drift is not applied
    @Override
    public void move(float delta) {
    }
}
