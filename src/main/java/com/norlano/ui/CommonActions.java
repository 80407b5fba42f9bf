/*
 * Static helpers that build a send intent, wrap it in a chooser whose title comes from resources,
 * and start it; if nothing can take it, the click does nothing.
 */
package com.norlano.ui;

import android.content.Context;
import android.content.Intent;

import com.norlano.ui.promo.StoreSettings;

/**
 * Actions every screen offers: share the app's store link, write to support.
 */
public class CommonActions
{
    static final String SUPPORT_EMAIL = "Apps Support - Sample Apps <appssupport@sampleapps.example>";

    public static void actionShare(Context context, int appNameRes, StoreSettings.Stores store)
    {
        // The Amazon store gets the Amazon web link, and any other value, null included, gets the
        // Google Play link; both end in this app's package name.
        String link = store == StoreSettings.Stores.AMAZON
                ? "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()
                : "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appNameRes));
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        start(context, Intent.createChooser(shareIntent, context.getString(R.string.aui_share_choose)));
    }

    public static void actionSupport(Context context, int appNameRes, StoreSettings.Stores store)
    {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        // EXTRA_EMAIL takes an array of recipients, and here it holds only the support address.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appNameRes) + " support");
        mailIntent.putExtra(Intent.EXTRA_TEXT, "Write your question\n");
        start(context, Intent.createChooser(mailIntent, context.getString(R.string.aui_support_choose)));
    }

    /**
     * Both actions end here, and a failed start is caught and dropped.
     */
    private static void start(Context context, Intent intent)
    {
        try
        {
            context.startActivity(intent);
        } catch (Exception e)
        {
            // nothing can send it
        }
    }
}
