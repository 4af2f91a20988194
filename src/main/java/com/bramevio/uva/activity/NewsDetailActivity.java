/*
 * Shows one news record: it reads the "id" extra, loads that row, and fills in the title, the body
 * text and an image fetched asynchronously, then shows a banner ad. parseId reduces the id to a
 * number before it goes into the where clause. The ad handlers take a View, so layout click
 * attributes can call them.
 */
package com.bramevio.uva.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.appx.BDAppWallAd;
import com.bramevio.uva.R;
import com.bramevio.uva.adv.BannerAdc;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.NewsEntity;
import com.bramevio.uva.util.VolleyLoadPicture;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
	BannerAdc bannerAdc;
	LinearLayout mAdviewLy;
	LinearLayout mLayoutAdc;
	DBManager dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new DBManager(this);
		dbHelper.openDatabase();
		setContentView(R.layout.activity_newsdetail);
		setBtnBack();
		loadData();
		initAdc();
	}
	
	public void loadData(){
		// getExtras() must not be null here; "0" is used when the extra is absent.
		String id=getIntent().getExtras().getString("id", "0");
		// parseId turns " 7 " into 7, and input that is not a number, such as "abc", into 0,
		// giving " where id=0".
		NewsEntity newsEntity=dbHelper.getNewsDetail(" where id="+parseId(id));
		// The stored text holds literal backslash-r and backslash-n sequences: the first is
		// dropped and the second becomes a real newline, so "a\\r\\nb" displays as two lines.
		String _content=newsEntity.getContent().replace("\\r","").replace("\\n", "\n");
		TextView txt_title=(TextView) findViewById(R.id.txt_title);
		TextView txt_content=(TextView) findViewById(R.id.txt_content);
		ImageView img_v=(ImageView) findViewById(R.id.img_v);
		setHeadTitle(newsEntity.getTitle());
		txt_title.setText(newsEntity.getTitle());
		txt_content.setText(_content);
		VolleyLoadPicture vlp=new VolleyLoadPicture(this, img_v);
		// The Volley image loader fetches imgurl in the background, and the adapter's listener
		// sets the result on img_v.
		vlp.getmImageLoader().get(newsEntity.getImgurl(), vlp.getOne_listener());
	}

	private static long parseId(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void initAdc() {
		mLayoutAdc = (LinearLayout) findViewById(R.id.adview_container_v);
		mAdviewLy = (LinearLayout) findViewById(R.id.adview_container);
		bannerAdc = new BannerAdc(this, 2);
		bannerAdc.showBanner(mAdviewLy);
		mLayoutAdc.setVisibility(View.VISIBLE);
	}

	public void closeBanner(View view) {
		bannerAdc.hideBanner(mAdviewLy);
		mLayoutAdc.setVisibility(View.GONE);
	}
	private BDAppWallAd appWallAd = null;
	/**
	 * The app wall object is created once, on first use; each call after that only asks it to load
	 * again.
	 */
	public void loadAppWallAd(View v) {
		if (appWallAd == null) {
			// 传递参数AdView ID申请得到的appsid和adid 
			appWallAd = new BDAppWallAd(this, "YOUR_APP_SID",
					"YOUR_APPWALL_AD_ID");

		}
		appWallAd.loadAd();

	}

	public void showAppWallAd(View v) {
		// Shows the wall only after a load has completed; otherwise a short toast says there is no
		// app wall data.
		if (appWallAd != null && appWallAd.isLoaded() ) {
				appWallAd.doShowAppWall();
		}	
		else {
			Toast.makeText(this, "没有应用墙数据",Toast.LENGTH_SHORT).show();
		}
	}
}
