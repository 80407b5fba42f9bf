/*
 * A background sprite whose size is drawn from a depth band, with a scroll speed and size tied to
 * that band and an alpha that pulses up and down. The constructor sizes it, places it at a random
 * x across the screen width and picks its band from the size ratio. respawn redraws size within a
 * given layer's band and places it just left of a given x. setScale keeps the random width factor
 * through rescales, and move scrolls it unless stop was called while always pulsing the alpha.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;
import com.norlano.engine.core.Screen;

import java.util.Random;

public class WingFlap extends FlyBase {
    /**
     * length is the reference size: size / length gives the scale ratio used for the band, the
     * half sizes and the flap rate.
     */
    float length = 64.0f;
    /**
     * This float size hides the inherited size, so the base dimensions are reached as super.size.
     */
    float size, restY;
    float flapRate = 0.1f;
    boolean stopped = false;

    public WingFlap(float xx, float yy,
                    float ww, float hh,
                    float baseVx, float baseVy,
                    float minSpeed, float maxSpeed,
                    int layer, int poolIndex,
                    int level,
                    ParticleEffect[] wingFx, Random rnd) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, wingFx, rnd);
        position.x = Screen.width * random.nextFloat();
        restY = position.y;
        alpha = 1.0f;
        depthScale = 1.0f;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // The ratio size / length falls in 0.8 to 1.0.
        size = length * (0.8f + 0.2f*random.nextFloat());
        // Picks the first band whose lower bound FRAME_SCALE[i + 1] lies below the ratio; if none
        // matches, depthLayer keeps its inherited value.
        for (int i = 0; i < 3; i++) {
            if (size / length > FRAME_SCALE[i + 1]) {
                depthLayer = i;
                break;
            }
        }
        // The scroll speed grows with the band's FRAME_SCALE, so larger bands scroll faster when
        // FRAME_SCALE decreases with the index.
        scrollSpeed = 180.0f * halfSize * FRAME_SCALE[depthLayer];
        halfHeight = super.size.height * size / length;
        halfWidth = super.size.width * (0.5f+0.5f*random.nextFloat()) * size / length;
        position.y = yy;
        frameNo = (int) (frames.length * random.nextFloat());
        frame = frames[frameNo];
        // Starting alpha is 0.55 to 0.9, and the rate is 0.1 + 0.3 × ratio, so 0.34 to 0.4 per
        // second.
        alpha = 0.55f + 0.35f * random.nextFloat();
        flapRate = 0.1f + 0.3f * size / length;
        visible = 0;
    }

    @Override
    public void respawn(float bx, float by, float scale, int layer) {
        alpha = 0.0f;
        depthScale = 1.0f;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // layer + 1 must be a valid FRAME_SCALE index, as the next lines read it.
        depthLayer = layer;
        // Size is drawn uniformly inside the band [FRAME_SCALE[layer + 1], FRAME_SCALE[layer]]
        // times length, so layer + 1 must still index FRAME_SCALE.
        size = length * ((FRAME_SCALE[depthLayer]-FRAME_SCALE[depthLayer+1])*random.nextFloat() + FRAME_SCALE[depthLayer+1]);
        scrollSpeed = 180.0f * halfSize * FRAME_SCALE[depthLayer] * this.scale;
        halfHeight = super.size.height * (size / length) * this.scale;
        // The width gets a random 0.8 to 1.1 factor on top of the size ratio and the current
        // scale.
        halfWidth = super.size.width * (0.8f+0.3f*random.nextFloat()) * (size / length) * this.scale;
        // x lands 0.5 to 1.5 half-widths left of bx; if the right edge would still be past 0, x
        // snaps to -halfWidth so the sprite starts fully left of the origin. Example: bx 0,
        // halfWidth 40, x -30 gives right edge 10 > 0, so x becomes -40.
        position.x = - halfWidth/2.0f - halfWidth * random.nextFloat() + bx;
        if (position.x + halfWidth > 0.0f) position.x = -halfWidth;
        alpha = 0.55f + 0.35f * random.nextFloat();
        // Taking the absolute value makes the pulse start upward after a respawn.
        flapRate = Math.abs(flapRate);
        visible = 1;
    }

    @Override
    public void setScale(float scaleNew, int mode, float fixedPoint) {
        // The unscaled half sizes must be read before super.setScale changes this.scale; e.g.
        // halfWidth 60 at scale 1.5 gives 40, which becomes 80 at scale 2, so the random width
        // factor survives. A zero scale would divide by zero here.
        float hw = halfWidth / this.scale;
        float hh = halfHeight / this.scale;
        super.setScale(scaleNew, mode, fixedPoint);
        halfWidth = hw * this.scale;
        halfHeight = hh * this.scale;
    }

    public void stop(int frame) {
        // Only scrolling stops; move keeps pulsing the alpha.
        stopped = true;
    }

    @Override
    public void move(float timeDelta) {
        if (!stopped) {
            // Scrolling runs 1.2 times faster than the given time.
            super.move(timeDelta * 1.2f);
        }

        // pulse the alpha between 0.45 and 1.0
        alpha += flapRate * timeDelta;
        // Alpha is not clamped at the low end, so it can dip slightly under 0.45 for one frame
        // before rising again.
        if (alpha < 0.45f && flapRate < 0.0f) flapRate = -flapRate;
        if (alpha > 1.0f && flapRate > 0.0f) {
            alpha = 1.0f;
            flapRate = -flapRate;
        }
    }
}
