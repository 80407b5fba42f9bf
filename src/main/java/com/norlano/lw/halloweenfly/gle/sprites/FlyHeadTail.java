/*
 * Builds a composite fly from four child sprites, a head, a neck and two bodies, kept in parts so
 * that tinting and movement can loop over them. The children are created on layer 4, so each
 * starts hidden. They are laid out again with the shared factor FRAME_SCALE * speed * scale
 * whenever the parent is arranged, rescaled or respawned. launch poses the two bodies and sets
 * launched; from then on move stops drifting the parent but keeps moving the children.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class FlyHeadTail extends FlyBase {
    StaticSprite head;
    WobblingSprite neck;
    Creature body;
    Creature tail;
    boolean launched;

    public FlyHeadTail(float x, float y, float width, float height, float baseVx,
            float baseVy, float minSpeed, float maxSpeed, int layer, int poolIndex,
            int level, ParticleEffect[] frames, Random random, ParticleEffect[] neckFrames,
            ParticleEffect[] headFrames, ParticleEffect[] bodyFrames, ParticleEffect[] legFrames1,
            ParticleEffect[] legFrames2, ParticleEffect[] legFrames3, ParticleEffect[] legFrames4,
            ParticleEffect[] legFrames5) {
        super(x, y, width, height, baseVx, baseVy, minSpeed, maxSpeed,
                layer, poolIndex, level, frames, random);

        head = new StaticSprite(-10, 24, 20, 20, 0, 0, 1, 1, 4, 5, level, headFrames, random);
        neck = new WobblingSprite(10, 15, 60, 48, 0, 0, 1, 1, 4, 5, level, neckFrames, random);
        neck.setOffset(0, 0.5f);

        body = new Creature(-26, 53, 72, 72, 0, 72, 0.9f, 1.1f, 4, 2, level, bodyFrames,
                random, legFrames1, legFrames2, legFrames3, legFrames4, legFrames5);
        // saveState runs before setAngle, so whatever it records predates the -20 angle.
        body.saveState();
        body.setAngle(-20);

        tail = new Creature(-24, 23, 72, 72, 0, 72, 0.5f, 0.6f, 4, 2, level, bodyFrames,
                random, legFrames1, legFrames2, legFrames3, legFrames4, legFrames5);
        tail.saveState();
        tail.setAngle(30);

        partCount = 4;
        alpha = 1.0f;
        // The array order fixes the order in which setTint and move visit the children.
        parts = new FlyBase[partCount];
        parts[0] = head;
        parts[1] = tail;
        parts[2] = body;
        parts[3] = neck;

        launched = false;
        // Only a fly that is not on layer 4 lays out its children at construction; a layer-4 fly
        // waits for respawn.
        if (this.visible == 1) {
            flapWings();
        }
    }

    @Override
    public void setTint(float r, float g, float b, float fadeR, float fadeG, float fadeB) {
        super.setTint(r, g, b, fadeR, fadeG, fadeB);
        for (int i = 0; i < partCount; i++) {
            // Each child first takes the parent's depthScale, so its draw color follows the
            // parent's depth rather than the 1.45 of its own layer 4.
            parts[i].depthScale = this.depthScale;
            parts[i].setTint(r, g, b, fadeR, fadeG, fadeB);
        }
    }

    @Override
    public void respawn(float previousX, float previousVx, float previousVy, int layer) {
        super.respawn(previousX, previousVx, previousVy, layer);

        // A second frame pick replaces the one made in super.respawn, and the neck and head
        // offsets below depend on it.
        this.frameNo = (int) (frames.length * random.nextFloat());
        this.frame = frames[this.frameNo];

        if (this.frameNo == 0) {
            neck.startX = 6;
            head.startX = -10;
        } else {
            head.startX = -7;
            neck.startX = 9;
        }

        // Layout must run after the new speed, layer and frame are set, and before the shift below
        // reads body.halfWidth.
        flapWings();
        // The fly is moved left by the body's halfWidth after layout, as FlyTwinWing does.
        position.x -= body.halfWidth;
    }

    @Override
    public void setScale(float scale, int mode, float fixedPoint) {
        super.setScale(scale, mode, fixedPoint);
        // Example: layer 1 with speed 1 and scale 1 gives a factor of 0.65 for every child.
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        neck.updatePosition(scaleFactor, this.depthScale);
        head.updatePosition(scaleFactor, this.depthScale);
        body.restore(scaleFactor, this.depthScale);
        tail.restore(scaleFactor, this.depthScale);
    }

    /**
     * Passes the raw speed to the children as their size factor, without FRAME_SCALE or scale, and
     * sets launched, which stops the parent's drift in move.
     */
    public void launch(int variant) {
        launched = true;
        body.visible = 1;
        body.setAngle(-20);
        body.setPose(this.speed, 1.0f, this.depthScale, 4, 5, false);

        tail.visible = 1;
        tail.setAngle(30);
        tail.setPose(this.speed, 0.5f, this.depthScale, 3, 1, false);

        head.updatePosition(this.speed, this.depthScale);
        neck.attach(1, this.speed, this.depthScale);
    }

    public void flapWings() {
        float scaleFactor = FRAME_SCALE[this.depthLayer] * this.speed * this.scale;
        body.arrange(scaleFactor, this.depthScale);
        tail.arrange(scaleFactor, this.depthScale);
        head.updatePosition(scaleFactor, this.depthScale);
        neck.attach(1, scaleFactor, this.depthScale);
    }

    @Override
    public void move(float delta) {
        // Once launched, the parent neither scrolls nor gets hidden at the screen edge, but its
        // children still move every frame.
        if (!launched) {
            super.move(delta);
        }
        for (int i = 0; i < partCount; i++) {
            parts[i].move(delta);
        }
    }
}
