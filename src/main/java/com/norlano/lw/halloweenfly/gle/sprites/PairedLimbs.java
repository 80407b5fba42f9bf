package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

/**
 * Body carrying two limb segments, placed at -48 and 128 on x, which follow its scale and depth.
 */
public class PairedLimbs extends FlyBase {
    LimbSegment leftLimb;
    LimbSegment rightLimb;

    public PairedLimbs(float xx, float yy,
                    float ww, float hh,
                    float offX, float offY,
                    float scx, float scy,
                    int frameWidth, int frameHeight,
                    int layer,
                    ParticleEffect[] fx, Random rnd,
                    ParticleEffect[] legsFx) {
        super(xx, yy, ww, hh, offX, offY, scx, scy, frameWidth, frameHeight, layer, fx, rnd);
        leftLimb = new LimbSegment(-3.0f*16.0f,0.0f, 3.0f*16.0f,16.0f,
                0.0f, 3.0f*16.0f, 0.9f, 1.1f, 4, 0, layer, legsFx, random);
        rightLimb = new LimbSegment(8.0f*16.0f,0.0f, 3.0f*16.0f,16.0f,
                0.0f, 3.0f*16.0f, 0.9f, 1.1f, 4, 0, layer, legsFx, random);
        partCount = 2;
        // Alpha starts equal to speed as set by the base constructor.
        alpha = speed;
        parts = new FlyBase[partCount];
        parts[0] = leftLimb;
        parts[1] = rightLimb;
        depthScale = 1.0f;
        // Limbs are only placed if the base constructor left the body visible.
        if (visible == 1) updateLegs();
    }

    @Override
    public void setTint(float scl, float minScl, float maxScl, float r, float g, float b) {
        super.setTint(scl, minScl, maxScl, r, g, b);
        for (int i = 0; i < partCount; i++) {
            // Copies the body's depth to each limb before tinting so both use the same depth.
            parts[i].depthScale = depthScale;
            parts[i].setTint(scl, minScl, maxScl, r, g, b);
        }
    }

    @Override
    public void respawn(float bx, float by, float scale, int frame) {
        super.respawn(bx, by, scale, frame);
        depthScale = 1.0f;
        drawR = curTintR * depthScale;
        drawG = curTintG * depthScale;
        drawB = curTintB * depthScale;
        // Moves the body one to one and a half half-widths left of bx, replacing the x chosen by
        // the base respawn.
        position.x = bx - halfWidth - halfWidth * 0.5f * random.nextFloat();
        updateLegs();
    }

    @Override
    public void setScale(float scaleNew, int frame, float depth) {
        super.setScale(scaleNew, frame, depth);
        // Limb scale is the frame scale times speed times scale, matching updateLegs.
        float ss = FRAME_SCALE[frameIndex] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        rightLimb.setFrame(1, ss, this.depthScale);
    }

    public void updateLegs() {
        float ss = FRAME_SCALE[frameIndex] * speed * this.scale;
        leftLimb.setFrame(0, ss, this.depthScale);
        rightLimb.setFrame(1, ss, this.depthScale);
    }

    @Override
    public void move(float timeDelta) {
        // Runs base movement at a tenth of real time.
        super.move(timeDelta * 0.1f);
    }

}
