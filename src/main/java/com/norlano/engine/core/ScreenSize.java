package com.norlano.engine.core;

/**
 * The world's size for sprites placed at random over it: the same units as Scene's.
 */
public class ScreenSize {
    public static float width = Scene.worldWidth;
    public static float height = Scene.worldHeight;
}
