/*
 * A static limb piece placed at a fixed offset from its parent: setFrame selects a frame, scales
 * the offset and size by the body factor, and darkens the tint by depth. It starts hidden, and
 * move does nothing.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class LimbSegment extends FlyBase {
    float offsetX, offsetY;

    public LimbSegment(float ox, float oy,
                    float ww, float hh,
                    float baseVx, float baseVy,
                    float minSpeed, float maxSpeed,
                    int layer, int poolIndex,
                    int level,
                    ParticleEffect[] fx, Random rnd) {
        super(ox, oy, ww, hh, baseVx, baseVy, minSpeed, maxSpeed, layer, poolIndex, level, fx, rnd);
        offsetX = ox;
        offsetY = oy;
        visible = 0;
    }

    /**
     * Example: offset (-48, 0) with bodyScale 0.5 lands at (-24, 0); depth 0.5 halves the drawn
     * colour. Each call also makes the segment visible.
     */
    public void setFrame(int frame, float bodyScale, float depth) {
        frameNo = frame;
        this.frame = frames[frameNo];
        this.depthScale = depth;
        drawR = curTintR * depth;
        drawG = curTintG * depth;
        drawB = curTintB * depth;
        position.x = offsetX * bodyScale;
        position.y = offsetY * bodyScale;
        halfWidth = size.width * bodyScale;
        halfHeight = size.height * bodyScale;
        visible = 1;
    }

    @Override
    public void move(float timeDelta) {
    }

}
