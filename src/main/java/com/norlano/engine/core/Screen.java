package com.norlano.engine.core;

/**
 * The world's size as the sprites read it: the same units as Scene's.
 */
public class Screen {
    /**
     * Copied once, when Screen loads; a later change to Scene.worldWidth is not seen.
     */
    public static float width = Scene.worldWidth;
    public static float height = Scene.worldHeight;
}
