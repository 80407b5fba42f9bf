/*
 * Builds a composite fly from a body and a left and a right wing, kept in parts so that tinting
 * and movement can loop over them. The children sit on layer 4 and start hidden. They are laid out
 * with the factor FRAME_SCALE * speed * scale at construction, on respawn and on rescale. launch
 * switches the fly to frame 1, re-poses the body and reattaches the wings, and it stops the
 * parent's own drift while the children keep moving.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class FlyTwinWing extends FlyBase {
    WobblingSprite wingLeft;
    WobblingSprite wingRight;
    Creature body;
    boolean launched;

    public FlyTwinWing(float x, float y, float width, float height, float baseVx,
            float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex,
            int level, ParticleEffect[] frames, Random random, ParticleEffect[] wingFrames,
            ParticleEffect[] bodySellFrames, ParticleEffect[] shellFrames, ParticleEffect[] legFrames1,
            ParticleEffect[] legFrames2, ParticleEffect[] legFrames3, ParticleEffect[] legFrames4) {
        super(x, y, width, height, baseVx, baseVy, minSpeed, maxSpeed,
                layer, poolIndex, level, frames, random);

        wingLeft = new WobblingSprite(-50, 5, 60, 48, 0, 0, 1, 1, 4, 5, level, wingFrames, random);
        // Both wings use one frame set; their different start points and offset arguments keep
        // them apart.
        wingLeft.setOffset(1, 0.75f);
        wingRight = new WobblingSprite(10, 15, 60, 48, 0, 0, 1, 1, 4, 5, level, wingFrames, random);
        wingRight.setOffset(0, 0.5f);
        body = new Creature(-26, 42, 72, 72, 0, 72, 0.9f, 1.1f, 4, 2, level, bodySellFrames,
                random, shellFrames, legFrames1, legFrames2, legFrames3, legFrames4);
        body.saveState();

        partCount = 3;
        alpha = 1.0f;
        parts = new FlyBase[partCount];
        parts[0] = body;
        parts[1] = wingLeft;
        parts[2] = wingRight;

        launched = false;
        if (this.visible == 1) {
            flapWings();
        }
    }

    @Override
    public void advance(float time) {
        super.advance(time);
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        for (int i = 0; i < partCount; i++) {
            // Each child's own depthScale is left unchanged, so its draw color is the tint times
            // that value.
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    @Override
    public void respawn(float previousX, float previousVx, float previousVy, int layer) {
        super.respawn(previousX, previousVx, previousVy, layer);

        // The frame is re-picked after super.respawn, and it decides the right wing's start x: 6
        // for frame 0, 9 otherwise.
        this.frameNo = (int) (frames.length * random.nextFloat());
        this.frame = frames[this.frameNo];

        if (this.frameNo == 0) {
            wingRight.startX = 6;
        } else {
            wingRight.startX = 9;
        }

        flapWings();
        // The fly is moved left by the body's halfWidth so its parts clear the sprite before it.
        position.x -= body.halfWidth;
    }

    @Override
    public void setScale(float scale, int mode, float fixedPoint) {
        super.setScale(scale, mode, fixedPoint);
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        wingLeft.updatePosition(scaleFactor, this.depthScale);
        wingRight.updatePosition(scaleFactor, this.depthScale);
        body.restore(scaleFactor, this.depthScale);
    }

    /**
     * Switches to frame 1, so frames needs at least two entries. The body is posed at the raw
     * speed with its pivot moved to the origin, and launched stops the parent's drift in move.
     */
    public void launch(int variant) {
        launched = true;
        this.setFrame(1);
        body.setPose(this.speed, 1.0f, this.depthScale, 2, 2, true);
        body.setAngle(0);
        body.pivotX = 0;
        body.pivotY = 0;
        wingLeft.attach(0, this.speed, this.depthScale);
        wingRight.attach(1, this.speed, this.depthScale);
    }

    public void flapWings() {
        // Example: layer 2 with speed 1 and scale 1 gives a factor of 0.4, shared by the body and
        // both wings.
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        body.arrange(scaleFactor, this.depthScale);
        wingLeft.attach(0, scaleFactor, this.depthScale);
        wingRight.attach(1, scaleFactor, this.depthScale);
    }

    @Override
    public void move(float delta) {
        // After launch only the children move; the parent keeps its x and is never hidden by the
        // edge check.
        if (!launched) {
            super.move(delta);
        }
        for (int i = 0; i < partCount; i++) {
            parts[i].move(delta);
        }
    }
}
