/*
 * Wraps one splash ad that is built lazily from the given id and listener. The constructor starts
 * loading at once. showSplashAd displays the ad only once the SDK reports it loaded, so an early
 * call shows nothing. The context must be an Activity.
 */
package com.bramevio.uva.adv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.appx.BDSplashAd;

public class SplashAdc {
	private BDSplashAd splashAd = null;
	public String BANNER_ID;
	public Context context;
	public String APP_KEY;
	AdListener adListener;

	public SplashAdc(Context cx,String BannerId,AdListener listener) {
		this.context = cx;
		APP_KEY = "YOUR_APP_KEY";
		BANNER_ID = BannerId;
		adListener=listener;
		loadSplashAd(null);
	}

	/**
	 * Builds the ad only on the first call, so later loads and shows reuse it.
	 */
	private void createSplashAd() {
		if (splashAd == null) {
			splashAd = new BDSplashAd((Activity)context, APP_KEY, BANNER_ID);
			splashAd.setAdListener(adListener);
		}
	}

	public void loadSplashAd(View v) {
		createSplashAd();
		if(splashAd!=null){
			splashAd.loadAd();
		}
	}
	public void showSplashAd(View v) {
		createSplashAd();
		if (splashAd.isLoaded()) {
			splashAd.showAd();
		}
	}

}
