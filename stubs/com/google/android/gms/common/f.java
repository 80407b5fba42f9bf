// Stand-in for Google Play services (not served on Maven Central): the newer SDK's obfuscated name of the
// availability check, f.a(Context), which is GooglePlayServicesUtil.a(Context).
package com.google.android.gms.common;

public final class f extends GooglePlayServicesUtil {
}
