package com.norlano.engine.core.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface a wallpaper Engine draws on. The GL thread's callbacks hand it the current GL10
 * and the surface's size, which it reports as a GlView; its Context opens the textures' files.
 */
public class GlSurface implements GlView, GLSurfaceView.Renderer {
    final Context context;
    GL10 gl;
    int width;
    int height;

    public GlSurface(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public GL10 getGl() {
        return gl;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Each callback stores the GL10 it is given, so getGl returns the one of the current
        // context.
        this.gl = gl;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Width and height stay 0 until the first onSurfaceChanged. They are written on the GL
        // thread without synchronisation.
        this.gl = gl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.gl = gl;
    }
}
