// Stand-in for Google Play services' ads SDK (not served on Maven Central): the banner size the code picks.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
