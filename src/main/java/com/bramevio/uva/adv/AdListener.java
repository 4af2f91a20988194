/*
 * One listener type serves the banner, interstitial and splash ad callbacks, so a single instance
 * can be passed to any of the three ad classes. Every callback only writes its event name to the
 * error log under the "debug" tag, which makes load, show, click and hide events visible while
 * testing.
 */
package com.bramevio.uva.adv;

import android.util.Log;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.baidu.appx.BDSplashAd;

public class AdListener implements BDBannerAd.BannerAdListener, BDInterstitialAd.InterstitialAdListener, BDSplashAd.SplashAdListener{

	private String stringTag;
	/**
	 * The tag names the ad kind using this listener, e.g. "Banner" in BannerAdc.
	 */
	public AdListener(String tag) {
		super();
		stringTag = tag;
	}

	@Override
	public void onAdvertisementDataDidLoadFailure() {
		Log.e("debug", "**************onAdvertisementDataDidLoadFailure***************");
	}

	@Override
	public void onAdvertisementDataDidLoadSuccess() {
		Log.e("debug", "**************onAdvertisementDataDidLoadSuccess***************");
	}

	@Override
	public void onAdvertisementViewDidClick() {
		Log.e("debug", "**************onAdvertisementViewDidClick***************");
	}

	@Override
	public void onAdvertisementViewDidShow() {
		Log.e("debug", "**************onAdvertisementViewDidShow***************");
	}

	@Override
	public void onAdvertisementViewWillStartNewIntent() {
		Log.e("debug", "**************onAdvertisementViewWillStartNewIntent***************");
	}

	@Override
	public void onAdvertisementViewDidHide() {
		Log.e("debug", "**************onAdvertisementViewDidHide***************");
	}

}
