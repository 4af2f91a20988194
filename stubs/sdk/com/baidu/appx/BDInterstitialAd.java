// Stand-in for the Baidu appx ad SDK: no ad network here; a load gets a placeholder ad at once.
package com.baidu.appx;

import android.content.Context;

public class BDInterstitialAd {
    public interface InterstitialAdListener {
        void onAdvertisementDataDidLoadFailure();
        void onAdvertisementDataDidLoadSuccess();
        void onAdvertisementViewDidShow();
        void onAdvertisementViewDidClick();
        void onAdvertisementViewDidHide();
        void onAdvertisementViewWillStartNewIntent();
    }

    private final String adId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public BDInterstitialAd(Context context, String appKey, String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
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
