/*
 * A sprite that never moves: it passes zero velocity and unit speed bounds to FlyBase and
 * overrides move to do nothing.
 */
package com.norlano.lw.halloweenfly.gle.sprites;

import com.norlano.engine.core.graphics.ParticleEffect;

import java.util.Random;

public class FixedPart extends FlyBase {
    public FixedPart(float xx, float yy,
                     float ww, float hh,
                     ParticleEffect[] fx, Random rnd) {
        super(xx, yy, ww, hh, 0.0f, 0.0f, 1.0f, 1.0f, 0, 0, 0, fx, rnd);
    }

    @Override
    public void move(float timeDelta) {
    }
}
