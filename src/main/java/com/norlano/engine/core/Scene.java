package com.norlano.engine.core;

import com.norlano.engine.core.view.GlView;

/**
 * Base of a scene: the view it draws on, and the size of its world in world units. The scene
 * sets its own projection onto the world from the view's size.
 */
public abstract class Scene {
    /**
     * Copied by Screen and Constants when those classes load, so a later change here does not
     * reach them.
     */
    public static float worldWidth = 1024.0F;
    public static float worldHeight = 768.0F;

    /**
     * The view handed to the constructor. A wallpaper's scene gets a GlSurface here.
     */
    protected final GlView glSurface;

    public Scene(GlView view) {
        glSurface = view;
    }
}
