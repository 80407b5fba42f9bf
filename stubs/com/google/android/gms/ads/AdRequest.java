// Stand-in for Google Play services' ads SDK (not served on Maven Central): an ad request. No ad is ever loaded here.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
