// Stand-in for the Tencent GDT ad SDK: no ad network here; the banner is a plain grey bar.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
        setBackgroundColor(0xFFDDDDDD);
        int h = (int) (50 * activity.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    public void setRefresh(int seconds) {
        // a placeholder ad never changes, so there is nothing to refresh
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void loadAD() {
        if (listener == null) return;
        if (posId == null || posId.isEmpty()) listener.onNoAD(1);
        else listener.onADReceiv();
    }
}
