package com.norlano.engine.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlano.engine.core.AssetLoader;
import com.norlano.engine.core.view.GlSurface;
import com.norlano.engine.core.view.GlView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image file from the app's assets, decoded and uploaded as a GL texture. Its size in pixels
 * lets regions of it be cut by pixel rectangles (ParticleEffect).
 */
public class Texture {
    final GlView view;
    final AssetLoader assets;
    final String fileName;
    /**
     * Linear filtering when true, nearest-pixel when false.
     */
    final boolean smooth;
    int width;
    int height;
    /**
     * The GL texture name.
     */
    int id;

    public Texture(GlSurface surface, String fileName, boolean smooth) {
        // The surface's Context opens the asset.
        this(surface, new AssetLoader(surface.getContext()), fileName, smooth);
    }

    public Texture(GlView view, AssetLoader assets, String fileName, boolean smooth) {
        this.view = view;
        this.assets = assets;
        this.fileName = fileName;
        this.smooth = smooth;
        // The upload happens right here, so construction must run where view.getGl() is the
        // current context.
        reload();
    }

    /**
     * Decodes the file and uploads it into a new GL texture name; after the GL context was lost,
     * this puts the same image back behind this object.
     */
    public void reload() {
        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An unreadable or missing file becomes an unchecked exception.
            throw new RuntimeException("Cannot read texture " + fileName, e);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // ARGB_8888 pixels lie in memory as R, G, B, A bytes, which is GL_RGBA.
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        // The copy advances the position, so it is rewound for glTexImage2D.
        bitmap.copyPixelsToBuffer(pixels);
        pixels.position(0);
        // The pixels now live in the buffer, so the bitmap's memory can go.
        bitmap.recycle();

        GL10 gl = view.getGl();
        // 0 on the first load.
        int[] ids = {id};
        // Frees the old name if this context still holds it; GL ignores 0 and unknown names.
        gl.glDeleteTextures(1, ids, 0);
        gl.glGenTextures(1, ids, 0);
        id = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
        int filter = smooth ? GL10.GL_LINEAR : GL10.GL_NEAREST;
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
        // Rows go up top row first, which is why v1, the top edge, is the smaller value.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
    }
}
