/*
 * Pairs an enum-identified slot with two code strings and an ad type, and picks out the entries
 * that match a list of requested enum values. Entries keep only the enum's ordinal, so every
 * lookup compares ordinals, not enum identity.
 */
package com.norlano.ui.ads;

import java.util.ArrayList;

public class AdCode {
    public int mId;
    public String mAdsCode1;
    public String mAdsCode2;
    public AdsHelperInterface.AdType mAdType;

    public AdCode(Enum id, String adsCode1, String adsCode2, AdsHelperInterface.AdType adType) {
        mId = id.ordinal();
        mAdsCode1 = adsCode1;
        mAdsCode2 = adsCode2;
        mAdType = adType;
    }

    /**
     * Returns matches in request order. Each requested id takes the first entry with its ordinal,
     * null ids are skipped, and ids with no entry add nothing.
     */
    public static AdCode[] getAdCodesSubarrayFromArray(AdCode[] adCodeToSearchFrom, Enum[] requestedId) {
        ArrayList<AdCode> adCodes = new ArrayList<AdCode>();
        for (int i = 0; i < requestedId.length; i++) {
            for (int j = 0; j < adCodeToSearchFrom.length; j++) {
                if (requestedId[i] == null) {
                    j = adCodeToSearchFrom.length;
                    continue;
                }
                if (adCodeToSearchFrom[j].mId == requestedId[i].ordinal()) {
                    adCodes.add(adCodeToSearchFrom[j]);
                    break;
                }
            }
        }
        AdCode[] arrayToReturn = new AdCode[adCodes.size()];
        arrayToReturn = adCodes.toArray(arrayToReturn);
        return arrayToReturn;
    }
}
