package com.norlano.ui.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The store the app is sold in, and the links that open an app's page there: the store app's own
 * link first, the web page when nothing handles it.
 */
public class StoreSettings {

    public enum Stores { GOOGLE_PLAY, AMAZON }

    // Set from the flavor config when a screen starts.
    public static Stores CURRENT_STORE = Stores.GOOGLE_PLAY;

    public static void openStore(Context context, Stores store, String packageName) {
        // With an empty trail, the link carries the bare package.
        openStore(context, store, packageName, "");
    }

    /**
     * Opens the promo app being shown; the helper moves on to the next one.
     */
    public static void openStore(Context context, Stores store, PromoAppsHelper promoAppsHelper, String trackTrail) {
        openStore(context, store, promoAppsHelper.getCurrentAppLinkKey(store), trackTrail);
    }

    /**
     * trackTrail is appended to Google Play links. A "package" that already is a web link (some
     * promo apps have one in place of a store package) opens as it is.
     */
    public static void openStore(Context context, Stores store, String packageName, String trackTrail) {
        String storeLink, webLink;
        // The prefix matches https as well.
        if (packageName.startsWith("http")) {
            storeLink = webLink = packageName;
        } else if (store == Stores.AMAZON) {
            storeLink = "amzn://apps/android?p=" + packageName + "&showAll=1";
            webLink = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName + "&showAll=1";
        } else {
            // trackTrail is appended as it is, so it must bring its own '&' separator. Amazon
            // links never get it.
            storeLink = "market://details?id=" + packageName + trackTrail;
            webLink = "https://play.google.com/store/apps/details?id=" + packageName + trackTrail;
        }
        try {
            // The store's own scheme fails when no store app handles it, and the web link is tried
            // next.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            } catch (Exception e1) {
                // no browser either
            }
        }
    }
}
