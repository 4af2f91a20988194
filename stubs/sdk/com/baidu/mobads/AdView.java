// Stand-in for the Baidu mobads SDK: no ad network here; the ad is a plain grey bar.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class AdView extends View {
    private final String adId;
    private AdViewListener listener;

    public AdView(Context context, String adId) {
        super(context);
        this.adId = adId;
        setBackgroundColor(0xFFDDDDDD);
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) return;
        if (adId == null || adId.isEmpty()) {
            listener.onAdFailed("no ad id");
        } else {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onAdClose(new JSONObject());
    }

    @Override
    public boolean performClick() {
        if (listener != null) listener.onAdClick(new JSONObject());
        return super.performClick();
    }
}
