/*
 * Holds flavor facts: whether this is the free edition, its paid counterpart's package name, and
 * the store, which each constructor sets to Google Play.
 */
package com.norlano.ui.flavor;

import android.content.Context;

import com.norlano.ui.promo.StoreSettings.Stores;

public class FlavorConfigBase
{
    protected boolean mFreeVersion = true;
    protected String mPremiumPackageName = "";
    protected Stores mStore = Stores.GOOGLE_PLAY;

    public FlavorConfigBase()
    {
        mStore = Stores.GOOGLE_PLAY;
    }

    public FlavorConfigBase(Context context)
    {
        // A package such as a.b.free counts as free, and its premium name becomes a.b.full.
        mFreeVersion = context.getPackageName().endsWith(".free");
        mPremiumPackageName = context.getPackageName().replace(".free", ".full");
        mStore = Stores.GOOGLE_PLAY;
    }

    public String getPremiumPackageName() { return mPremiumPackageName; }

    public boolean isFreeVersion() { return mFreeVersion; }

    public Stores getStore() { return mStore; }
}
