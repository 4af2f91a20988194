// Stand-in for the Baidu appx ad SDK: no ad network here; the app wall is a placeholder that only logs.
package com.baidu.appx;

import android.content.Context;
import android.util.Log;

public class BDAppWallAd {
    private final String adId;
    private boolean loaded;

    public BDAppWallAd(Context context, String appKey, String adId) {
        this.adId = adId;
    }

    public void loadAd() {
        loaded = adId != null && !adId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void doShowAppWall() {
        if (loaded) Log.i("BDAppWallAd", "placeholder app wall shown: " + adId);
    }
}
