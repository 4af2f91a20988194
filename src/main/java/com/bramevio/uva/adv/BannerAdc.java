/*
 * Shows banner ads from three ad SDK view classes inside a container view supplied by the caller.
 * All of them share the APP_KEY and BANNER_ID chosen in the constructor. showBanner and doRefresh
 * build the BannerView path, BDshowBanner the BDBannerAd path and showSSPBanner the AdView path.
 * hideBanner removes and destroys whichever of the first two is held. The context must be an
 * Activity for the first two paths because it is cast to one.
 */
package com.bramevio.uva.adv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.appx.BDBannerAd;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import org.json.JSONObject;

public class BannerAdc  {
	private BDBannerAd bannerview;
	public String BANNER_ID;
	public Context context;
	public String APP_KEY;
	BannerView bv;
	AdView adView;

	/**
	 * Index 1 selects the first banner id; any other value selects the second.
	 */
	public BannerAdc(Context cx , int Index){
		this.context=cx;
		APP_KEY="YOUR_APP_ID";
		if(Index==1)
			BANNER_ID="YOUR_BANNER_ID_1";
		else
			BANNER_ID="YOUR_BANNER_ID_2";
	}

	public void showBanner(View view){
		TQinitBanner(view);
	}
	/**
	 * Does nothing for a null container; otherwise builds and loads a fresh BannerView.
	 */
	public void doRefresh(View view){
		if(view!=null)
			 TQinitBanner(view);
	}

	/**
	 * Builds the banner only while none is held. The container must be a LinearLayout, and it is
	 * emptied before the banner is added.
	 */
	public  void BDshowBanner(View view){
		if(bannerview==null){
			LinearLayout vLayout=(LinearLayout) view;
			vLayout.removeAllViews();
			bannerview = new BDBannerAd((Activity) context, APP_KEY, BANNER_ID);
			bannerview.setAdSize(1);
			bannerview.setAdListener(new AdListener("Banner"));
			((ViewGroup)view).addView(bannerview);
		}
	}

	/**
	 * Does nothing if no banner is shown. Clearing the fields lets the show methods build a new one.
	 */
	public void hideBanner(View view){
		if(bv!=null){
			((ViewGroup)view).removeView(bv);
			bv.destroy();
			bv=null;
		}
		if(bannerview!=null){
			((ViewGroup)view).removeAllViews();
			bannerview.destroy();
			bannerview=null;
		}
	}

	/**
	 * Creates the banner with a refresh interval of 30, attaches a listener that only logs, adds
	 * it to the container and then starts loading.
	 */
	public void TQinitBanner(View view) {
		bv = new BannerView((Activity) context, ADSize.BANNER, APP_KEY, BANNER_ID);
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {
			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "BannerNoAD\u951b\u5b94Code=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "ONBannerReceive");
			}
		});
		((ViewGroup)view).addView(bv);
		bv.loadAD();
	}


	/**
	 * Adds an AdView to the container with a listener whose callbacks only log, apart from clicks,
	 * which are ignored.
	 */
	public void showSSPBanner(View view) {
		adView = new AdView(context, BANNER_ID);
		adView.setListener(new AdViewListener() {
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			public void onAdShow(JSONObject info) {
				 Log.w("", "onAdShow " + info.toString());
			}

			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
			}

			public void onAdFailed(String reason) {
				 Log.w("", "onAdFailed "+reason);
			}

			public void onAdClose(JSONObject info) {
				Log.w("", "onAdClose");
			}

			public void onAdClick(JSONObject info) { }
		});
		((ViewGroup)view).addView(adView);
	}
}
