package com.norlano.lw.halloweenfly.engine;

import android.content.Context;

/**
 * Tells the free build by its package name, as HalloweenFlyFlavorConfig does: a package that
 * holds ".lite" is the free one.
 */
public class VersionChecker {
    final Context context;

    public VersionChecker(Context context) {
        this.context = context;
    }

    public boolean isFreeVersion() {
        return context.getPackageName().contains(".lite");
    }
}
