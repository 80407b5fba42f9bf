package com.norlano.graphics.base;

import com.norlano.engine.core.Scene;

public class Constants {
    /**
     * Range of a random start x across the world, so the world width.
     */
    public static float worldWidth = Scene.worldWidth;
}
