// Stand-in for Google Play services' availability check (not served on Maven Central).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    /** isGooglePlayServicesAvailable: 0 (success) when the Play services package is installed, else 1 (missing). */
    public static int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
