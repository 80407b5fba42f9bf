/*
 * Works out the free or premium flavor and the store from the running package name.
 */
package com.norlano.lw.halloweenfly.engine;

import android.content.Context;

import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.promo.StoreSettings;

public class HalloweenFlyFlavorConfig extends FlavorConfigBase{

    public HalloweenFlyFlavorConfig(Context context){
        super(context);

        // True for any package name containing ".lite", for example "a.b.lite".
        mFreeVersion = context.getPackageName().contains(".lite");
        // Removes every ".lite" occurrence, so "a.b.lite" gives the premium name "a.b".
        mPremiumPackageName = context.getPackageName().replace(".lite","");
        // The literal "free" never contains "amz", so as written the store is always Google Play.
        mStore = "free".contains("amz") ? StoreSettings.Stores.AMAZON : StoreSettings.Stores.GOOGLE_PLAY;
    }
}
