package com.bramevio.uva.adv;

import android.content.Context;

import com.baidu.appx.BDInterstitialAd;

/**
 * Wraps one BDInterstitialAd. Each instance loads its own ad once, when it is built.
 */
public class InterstitialAdc {
	private BDInterstitialAd interstitialAd;
	public String INTERSTITIAL_ID;
	public Context context;
	public String APP_KEY;

	/**
	 * An Index of 1 picks the first interstitial ID. Any other value picks the second. Loading
	 * starts here, so a later showInterstitial can find the ad ready.
	 */
	public InterstitialAdc(Context cx, int Index) {
		this.context = cx;
		APP_KEY = "YOUR_APP_ID";
		if (Index == 1)
			INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID_1";
		else
			INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID_2";
		interstitialAd = new BDInterstitialAd(context, APP_KEY, INTERSTITIAL_ID);
		// The listener is set before loadAd so load events reach it.
		interstitialAd.setAdListener(new AdListener("Interstitial"));
		interstitialAd.loadAd();
	}

	/**
	 * Shows nothing while the ad has not loaded.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.showAd();
		}
	}
}
