// Stand-in for Google Play services' availability check (not served on Maven Central).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    /** 0 (success) when the Play services package is installed, else 1 (missing). */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            // Checks presence only; version and enabled state are ignored.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
