package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

/**
 * A small piece standing on a tower balcony (FlyWingSet). Its offset is given on the unscaled
 * 64 x 32 balcony and follows the balcony's stretch and scale; factor sizes it. Released pieces
 * show frame 5 and the others frame 4, the two 16 x 16 frames the balcony itself does not use.
 */
public class FloatingParticle extends FlyBase {
    float offsetX;
    float offsetY;
    float factor;
    boolean released;

    public FloatingParticle(float x, float y, float width, float height, float factor,
            ParticleEffect[] frames, Random random) {
        super(x, y, width, height, 0, 0, 0, 0, 0, 0, 0, frames, random);
        // The balcony coordinates are kept apart because position is rewritten on every update.
        this.offsetX = x;
        this.offsetY = y;
        this.factor = factor;
        this.alpha = 1.0f;
        // Hidden until the first update.
        this.visible = 0;
    }

    public void release() {
        this.released = true;
    }

    /**
     * minScale and maxScale are the balcony's horizontal and vertical stretch, speed its scale.
     */
    public void update(float minScale, float maxScale, float speed, float depth) {
        // The frame is picked on every update, so release shows from the next one on.
        setFrame(this.released ? 5 : 4);
        updateSimple(minScale, maxScale, speed, depth);
        this.visible = 1;
    }

    public void updateSimple(float minScale, float maxScale, float scale, float depth) {
        this.depthScale = depth;
        // Example: offset 32, stretch 1.5 and scale 2 put x at 96.
        position.x = this.offsetX * minScale * scale;
        position.y = this.offsetY * maxScale * scale;
        this.halfWidth = size.width * this.factor * scale;
        this.halfHeight = size.height * this.factor * scale;
        // Depth dims the tint: 0.5 halves each channel. This path changes neither frame nor
        // visibility.
        this.drawR = this.curTintR * depth;
        this.drawG = this.curTintG * depth;
        this.drawB = this.curTintB * depth;
    }
}
