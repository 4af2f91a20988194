// Stand-in for the Baidu appx ad SDK: no ad network here; a load gets a placeholder ad at once.
package com.baidu.appx;

import android.app.Activity;

public class BDSplashAd {
    public interface SplashAdListener {
        void onAdvertisementDataDidLoadFailure();
        void onAdvertisementDataDidLoadSuccess();
        void onAdvertisementViewDidShow();
        void onAdvertisementViewDidClick();
        void onAdvertisementViewDidHide();
        void onAdvertisementViewWillStartNewIntent();
    }

    private final String adId;
    private SplashAdListener listener;
    private boolean loaded;

    public BDSplashAd(Activity activity, String appKey, String adId) {
        this.adId = adId;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = adId != null && !adId.isEmpty();
        if (listener == null) return;
        if (loaded) listener.onAdvertisementDataDidLoadSuccess();
        else listener.onAdvertisementDataDidLoadFailure();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded && listener != null) listener.onAdvertisementViewDidShow();
    }
}
