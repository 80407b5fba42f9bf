package com.norlano.engine.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files from the app's assets by name.
 */
public class AssetLoader {
    final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public InputStream open(String fileName) throws IOException {
        // Names are relative to the assets folder. The caller closes the stream; a missing asset
        // throws IOException.
        return context.getAssets().open(fileName);
    }
}
