package com.norlano.engine.core.view;

import javax.microedition.khronos.opengles.GL10;

/**
 * What a scene draws on: the GL surface's size in pixels, and the GL10 of its current context.
 * Whatever draws asks for the GL10 when it draws, since the context is made anew after the
 * surface is lost.
 */
public interface GlView {
    int getWidth();

    int getHeight();

    /**
     * May change between calls; fetch it when drawing rather than keeping it.
     */
    GL10 getGl();
}
