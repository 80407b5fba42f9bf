/*
 * A three-part limb group: left and middle segments 64 by 64 at x offsets -64 and 128, plus a
 * larger 128 by 128 segment below them at y 64. updateLegs lays all three out with one scale
 * factor and gives the third a random frame from 0 to 2; setScale keeps that frame, and setPose
 * sets it explicitly. The group starts hidden, is placed left of a given x by respawn, and moves
 * at a tenth of the given time.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class TriLimbs extends FlyBase {
    LimbSegment leftLimb;
    LimbSegment midLimb;
    LimbSegment rightLimb;

    public TriLimbs(float xx, float yy,
                    float ww, float hh,
                    float baseVx, float baseVy,
                    float minSpeed, float maxSpeed,
                    int layer, int poolIndex,
                    int level,
                    ParticleEffect[] fx, Random rnd,
                    ParticleEffect[] leftFx, ParticleEffect[] rightFx) {
        super(xx, yy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, fx, rnd);
        leftLimb = new LimbSegment(-4.0f*16.0f,0.0f, 4.0f*16.0f,4.0f*16.0f,
                0.0f,0.0f, 1.0f, 1.0f, 4, 0, level, leftFx, random);
        midLimb = new LimbSegment(8.0f*16.0f,0.0f, 4.0f*16.0f,4.0f*16.0f,
                0.0f,0.0f, 1.0f, 1.0f, 4, 0, level, leftFx, random);
        rightLimb = new LimbSegment(0.0f*16.0f,4.0f*16.0f, 8.0f*16.0f,8.0f*16.0f,
                0.0f,0.0f, 1.0f, 1.0f, 4, 0, level, rightFx, random);
        partCount = 3;
        alpha = 1.0f;
        parts = new FlyBase[partCount];
        parts[0] = leftLimb;
        parts[1] = midLimb;
        parts[2] = rightLimb;
        depthScale = 1.0f;
        // Hidden until respawn or another caller sets visibility; the segments start hidden too.
        visible = 0;
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        for (int i = 0; i < partCount; i++) {
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    @Override
    public void respawn(float bx, float by, float scale, int layer) {
        super.respawn(bx, by, scale, layer);
        depthScale = 1.0f;
        // Picks a random body frame from 0 to frames.length - 1.
        frameNo = (int) (frames.length * random.nextFloat());
        this.frame = frames[frameNo];
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // Puts the body 1.5 to 2 half-widths left of bx; e.g. bx 0 and halfWidth 100 give x in
        // (-200, -150].
        position.x = bx - 1.5f*halfWidth - halfWidth * 0.5f * random.nextFloat();
        updateLegs();
    }

    @Override
    public void setScale(float scaleNew, int mode, float fixedPoint) {
        super.setScale(scaleNew, mode, fixedPoint);
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        midLimb.setFrame(1, ss, this.depthScale);
        // The third segment keeps its current frame, so a rescale does not re-roll it.
        rightLimb.setFrame(rightLimb.frameNo, ss, this.depthScale);
    }

    public void setPose(int midFrame) {
        // Uses the raw speed as the scale, not FRAME_SCALE[depthLayer] × speed × scale as
        // updateLegs does, and leaves the third segment at the frame the caller passes.
        float ss = speed;
        alpha = 1.0f;
        leftLimb.setFrame(0, ss, this.depthScale);
        midLimb.setFrame(1, ss, this.depthScale);
        rightLimb.setFrame(midFrame, ss, this.depthScale);
    }

    public void updateLegs() {
        float ss = FRAME_SCALE[depthLayer] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        midLimb.setFrame(1, ss, this.depthScale);
        // 3 × nextFloat() is below 3, so the cast gives frame 0, 1 or 2.
        rightLimb.setFrame((int)(3.0f * random.nextFloat()), ss, this.depthScale);
    }

    @Override
    public void move(float timeDelta) {
        // Time is scaled by 0.1, so the group drifts at a tenth of the normal rate.
        super.move(timeDelta * 0.1f);
    }

}
