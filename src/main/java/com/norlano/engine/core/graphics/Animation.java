package com.norlano.engine.core.graphics;

/**
 * Frames shown one after another, each for frameDuration seconds, starting over after the last.
 */
public class Animation {
    final float frameDuration;
    final ParticleEffect[] frames;

    public Animation(float frameDuration, ParticleEffect... frames) {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    /**
     * The frame shown stateTime seconds after the start. Mode 0, looping, is the only one the
     * callers use, and the only one there is.
     */
    public ParticleEffect getFrame(float stateTime, int mode) {
        // Example: with frameDuration 0.1 and three frames, stateTime 0.35 gives (int) 3.5 = 3,
        // and 3 % 3 = 0, the first frame again.
        return frames[(int) (stateTime / frameDuration) % frames.length];
    }
}
