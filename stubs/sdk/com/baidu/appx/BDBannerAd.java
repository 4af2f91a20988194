// Stand-in for the Baidu appx ad SDK: no ad network here; the banner is a plain grey bar.
package com.baidu.appx;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.View;

public class BDBannerAd extends View {
    public interface BannerAdListener {
        void onAdvertisementDataDidLoadFailure();
        void onAdvertisementDataDidLoadSuccess();
        void onAdvertisementViewDidShow();
        void onAdvertisementViewDidClick();
        void onAdvertisementViewWillStartNewIntent();
    }

    private final String adId;
    private BannerAdListener listener;

    public BDBannerAd(Activity activity, String appKey, String adId) {
        super(activity);
        this.adId = adId;
        setBackgroundColor(0xFFDDDDDD);
        int h = (int) (50 * activity.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    public void setAdSize(int size) {
        // one placeholder size for every ad size
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) return;
        if (adId == null || adId.isEmpty()) {
            listener.onAdvertisementDataDidLoadFailure();
        } else {
            listener.onAdvertisementDataDidLoadSuccess();
            listener.onAdvertisementViewDidShow();
        }
    }

    @Override
    public boolean performClick() {
        if (listener != null) listener.onAdvertisementViewDidClick();
        return super.performClick();
    }
}
