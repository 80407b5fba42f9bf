/*
 * A pair of LimbSegment parts, left at offset -48 and right at 128, each 48 by 16 before scaling.
 * Whenever the body is respawned or rescaled, both segments are laid out again with one shared
 * scale factor, always frame 0 on the left and frame 1 on the right. Tint changes are pushed to
 * both segments, and move advances the body at a tenth of the given time.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class PairedLimbs extends FlyBase {
    LimbSegment leftLimb;
    LimbSegment rightLimb;

    public PairedLimbs(float xx, float yy,
                    float ww, float hh,
                    float baseVx, float baseVy,
                    float minSpeed, float maxSpeed,
                    int layer, int poolIndex,
                    int level,
                    ParticleEffect[] fx, Random rnd,
                    ParticleEffect[] legsFx) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, fx, rnd);
        leftLimb = new LimbSegment(-3.0f*16.0f,0.0f, 3.0f*16.0f,16.0f,
                0.0f, 3.0f*16.0f, 0.9f, 1.1f, 4, 0, level, legsFx, random);
        rightLimb = new LimbSegment(8.0f*16.0f,0.0f, 3.0f*16.0f,16.0f,
                0.0f, 3.0f*16.0f, 0.9f, 1.1f, 4, 0, level, legsFx, random);
        partCount = 2;
        // parts must hold the two segments before updateLegs or setTint runs, since setTint
        // iterates parts.
        alpha = speed;
        parts = new FlyBase[partCount];
        parts[0] = leftLimb;
        parts[1] = rightLimb;
        depthScale = 1.0f;
        if (visible == 1) updateLegs();
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        for (int i = 0; i < partCount; i++) {
            // The segments take the body's depthScale before their own setTint runs.
            parts[i].depthScale = depthScale;
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    @Override
    public void respawn(float bx, float by, float scale, int layer) {
        super.respawn(bx, by, scale, layer);
        // Resetting depthScale to 1 clears any depth darkening left from earlier use before the
        // draw colour is recomputed.
        depthScale = 1.0f;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // Places the body left of bx by 1 to 1.5 half-widths; e.g. bx 0 and halfWidth 100 give x
        // in (-150, -100].
        position.x = bx - halfWidth - halfWidth * 0.5f * random.nextFloat();
        updateLegs();
    }

    @Override
    public void setScale(float scaleNew, int mode, float fixedPoint) {
        super.setScale(scaleNew, mode, fixedPoint);
        // The legs use the same factor as updateLegs, so a rescale keeps them in proportion to the
        // body.
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        rightLimb.setFrame(1, ss, this.depthScale);
    }

    public void updateLegs() {
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        rightLimb.setFrame(1, ss, this.depthScale);
    }

    @Override
    public void move(float timeDelta) {
        // Time is scaled by 0.1, so one second of frames advances the body only 0.1 s.
        super.move(timeDelta * 0.1f);
    }

}
