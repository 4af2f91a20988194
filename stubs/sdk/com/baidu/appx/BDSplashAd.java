// Stand-in for the Baidu appx ad SDK: no ad network here; a load gets a placeholder ad at once.
package com.baidu.appx;

import android.app.Activity;

/** A splash ad loads and shows as the interstitial does. */
public class BDSplashAd extends BDInterstitialAd {
    public interface SplashAdListener extends InterstitialAdListener {
    }

    public BDSplashAd(Activity activity, String appKey, String adId) {
        super(activity, appKey, adId);
    }
}
