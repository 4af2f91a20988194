/*
 * Shows a set of questions in a ViewPager: the QuestionType extra picks an SQL where clause, the
 * matching rows are added to lists, and the current page is stored in preferences under a key
 * built from the type and class id, so reopening the same set resumes where it stopped. lists is
 * shared with ViewPagerAdapter, and PAGEID, the index of the selected page, decides which question
 * the answer, collect and exclude actions change. onCreate must call InitViewPager and initView
 * before loadData, because loadData uses myadapter, mPager and the views those calls look up.
 */
package com.bramevio.uva.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.BDInterstitialAd;
import com.baidu.mobads.AppActivity;
import com.bramevio.uva.R;
import com.bramevio.uva.adapter.ViewPagerAdapter;
import com.bramevio.uva.adv.AdListener;
import com.bramevio.uva.adv.BannerAdc;
import com.bramevio.uva.adv.InterstitialAdc;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.QuestionEntity;
import com.bramevio.uva.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends Activity implements View.OnClickListener{

	ViewPagerAdapter myadapter;
	ViewPager mPager = null;
	public TextView pages;
	/**
	 * Index into lists of the page on screen; onPageSelected updates it, and loadData restores it
	 * from preferences.
	 */
	public int PAGEID = 0;
	/**
	 * The default clause skips type-3 and excluded questions; onCreate replaces it or appends to
	 * it depending on the question type.
	 */
	public String Where = " where QuestionBank.type!=3 and excludeFlag=0 ";
	public int QuestionType = 0;
	/**
	 * Part of the progress key together with QuestionType; it stays "0" unless a chapter set is
	 * opened.
	 */
	public String ClassId ="0";
	DBManager dbHelper;
	BannerAdc bannerAdc;
	InterstitialAdc interstitialAdc;
	LinearLayout mLayoutAdc;
	LinearLayout mAdviewLy;
	public LinearLayout mCollectonLv;
	public LinearLayout mExcludeLv;
	ImageView mImageExclude;
	TextView mTxtExclude;
	ImageView mImagesc;
	LinearLayout mLayoutNodata;
	TextView mTextnodata;
	String str_nodata="列表暂无数据哦！";

	public RelativeLayout mAdsBannerRy;
	TextView mTxtsc;
	/**
	 * The same list object goes to ViewPagerAdapter in InitViewPager, and loadData appends to it
	 * with addAll.
	 */
	List<QuestionEntity> lists = new ArrayList<QuestionEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
		dbHelper = new DBManager(this);
		dbHelper.openDatabase();
		// With no extras, QuestionType stays 0 and the default Where is used.
		if(getIntent().getExtras() != null){
			QuestionType = getIntent().getExtras().getInt(MyConstants.QuestionType, 0);
			if(QuestionType == MyConstants.EnumQuestionType.Error.getValue()){
				Where = " where inWrongFlag=1 ";
				str_nodata="您还没有错题目哦~";
			}else if(QuestionType == MyConstants.EnumQuestionType.Collect.getValue()){
				Where = " where collectedFlag=1 ";
				str_nodata="您还没有收藏题目哦~";
			}else if(QuestionType == MyConstants.EnumQuestionType.Chapter.getValue()){
				ClassId = getIntent().getExtras().getString(MyConstants.QuestionClassId, "0");
				// parseId keeps the clause numeric: a class id of "5" appends " and classId=5 ",
				// and text that is not a number appends classId=0.
				Where += " and classId="+parseId(ClassId) +" ";
			}
			else if(QuestionType == MyConstants.EnumQuestionType.Exclude.getValue()){
				Where = " where excludeFlag=1 ";
				str_nodata="您还没有排除的题目哦~";
			}
		}
		InitViewPager(PAGEID);
		initView();
		loadData();
		initAdc();
	}

	private static long parseId(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}



	public void initView() {

		mLayoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
		mAdsBannerRy = (RelativeLayout) findViewById(R.id.ads_banner_rl);
		pages = (TextView) findViewById(R.id.txt_question_total);
		mCollectonLv = (LinearLayout) findViewById(R.id.layout_collection);
		mImagesc=(ImageView) findViewById(R.id.img_shouchang);
		mTxtsc=(TextView) findViewById(R.id.txt_shoucang_count);
		mTextnodata=(TextView) findViewById(R.id.txt_nodata);
		Button btn_goto = (Button) findViewById(R.id.btn_goto);

		mExcludeLv=(LinearLayout) findViewById(R.id.layout_exclude);
		mImageExclude=(ImageView) findViewById(R.id.img_exclude);
		mTxtExclude=(TextView) findViewById(R.id.txt_exclude);
		mCollectonLv.setOnClickListener(this);
		mExcludeLv.setOnClickListener(this);
		btn_goto.setOnClickListener(this);
	}

	public void initAdc() {
		mLayoutAdc = (LinearLayout) findViewById(R.id.adview_container_v);
		mAdviewLy = (LinearLayout) findViewById(R.id.adview_container);
		bannerAdc = new BannerAdc(this, 2);
		interstitialAdc = new InterstitialAdc(this,2);
		bannerAdc.showBanner(mAdviewLy);
		mLayoutAdc.setVisibility(View.VISIBLE);
	}

	public void closeBanner(View view) {
		bannerAdc.hideBanner(mAdviewLy);
		mLayoutAdc.setVisibility(View.GONE);
	}

	public void loadData() {

		List<QuestionEntity> list = null;
		// The Ramdom type ignores Where and reads the set that HomeActivity built beforehand with
		// createRandomQuestion.
		if(QuestionType== MyConstants.EnumQuestionType.Ramdom.getValue()){
			list = dbHelper.selectRandomQuestion("");
		}else{
			list = dbHelper.selectQuestion(Where);
		}
		lists.addAll(list);
		PAGEID = getPage();
		if(lists.size() == 0){
			mLayoutNodata.setVisibility(View.VISIBLE);
			mTextnodata.setText(str_nodata);
			// With no questions the counter reads "0/0", and initPagebyPageID skips the flag
			// display because the list is empty.
			initPagebyPageID(-1);
		}
		else{
			mLayoutNodata.setVisibility(View.GONE);
			// A saved page past the end falls back to the first page: for example, saved page 12
			// with 10 questions shows page 0.
			if (PAGEID>=lists.size()){
				PAGEID=0; //列表已更新,防止越界
			}
			myadapter.setListData(lists);
			initPagebyPageID(PAGEID);
			mPager.setCurrentItem(PAGEID);
		}
	}

	private void InitViewPager(int index) {

		myadapter = new ViewPagerAdapter(this,lists);
		myadapter.setOnClickAnswerItem(new ViewPagerAdapter.OnAnswerItemListener() {
			@Override
			public void onClickAnswerItem(View v, boolean status) {
				// Shows an interstitial when PAGEID is a positive multiple of 29, such as 29, 58
				// or 87; the "> 28" test excludes page 0.
				if(PAGEID % 29 == 0 && PAGEID >28 && interstitialAdc != null){
					interstitialAdc.showInterstitial();
				}
				// The question is captured before goNextpage, so the flag update below applies to
				// the question that was answered, not the next one.
				QuestionEntity _qEntity = lists.get(PAGEID);
				int value = 0;
				//选择回答正确
				if(status){
					goNextpage();
				}else{
					value = 1;
				}
				// A correct answer writes 0 and a wrong one writes 1 to that question's wrong
				// flag; the string id is parsed to an int.
				dbHelper.updateWrongFlag(Integer.parseInt(_qEntity.getId()), value);
			}
		});

		mPager = (ViewPager) findViewById(R.id.my_pager);
		mPager.setAdapter(myadapter);
		mPager.setOnPageChangeListener(new PageChangeListener());
	}

	private class PageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps PAGEID, the toolbar labels and the saved progress in step with the visible
			// page.
			PAGEID = position;
			initPagebyPageID(PAGEID);
			savePage(position);
		}

	}

	private void initPagebyPageID(int pageId) {
		// Shows the position counting from one: index 2 of 10 questions reads "3/10".
		pages.setText((pageId + 1) +"/"+ lists.size());
		if (lists.size()>0){
			QuestionEntity _qEntity = lists.get(pageId);
			String strsc= _qEntity.getCollectedFlag();
			String strexclude=_qEntity.getExcludeFlag();
			boolean scFlag = false;
			String scTxt = "收藏";
			boolean excludeFlag = false;
			String excludeTxt = "排除";
			// Flags are stored as strings, and only an exact "1" counts as set.
			if("1".equals(strsc)){
				scFlag = true;
				scTxt = "已收藏";
			}
			if("1".equals(strexclude)){  //已排除
				excludeFlag = true;
				excludeTxt = "已排除";
			}
			mImagesc.setSelected(scFlag);
			mTxtsc.setText(scTxt);
			mImageExclude.setSelected(excludeFlag);
			mTxtExclude.setText(excludeTxt);
		}
	}

	/**
	 * 向后一题
	 */
	public void goNextpage() {
		// Does nothing on the last page, so a correct answer on the final question stays put.
		if (PAGEID<lists.size()-1) { //表示不为最后一题
			mPager.setCurrentItem(PAGEID + 1);
		} ;
	}
	/**
	 * 向前一题
	 */
	public void goPrepage() {
		if (PAGEID>0) { //表示不为第一题
			mPager.setCurrentItem(PAGEID - 1);
		} else {
			Log.e("", "这是第一题！");
		}
	}
	//保存进度
	public void savePage(int pageId){
		// Because the key ends with the type and class id, each chapter keeps its own position;
		// for example, type 0 with class "0" adds the suffix "00" to the CurrentIndex prefix.
		PrefUtils.putInt(this, MyConstants.CurrentIndex+QuestionType+ClassId, pageId);
	}
	//获取进度
	public int getPage(){
		return PrefUtils.getInt(this, MyConstants.CurrentIndex+QuestionType+ClassId, 0);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Closes the database that onCreate opened.
		if(dbHelper != null){
			dbHelper.closeDatabase();
		}

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.layout_exclude:  //排除
			if(lists.size()>0){
				// Toggles the flag: "0" becomes 1, and any other value becomes 0. It writes to the
				// database first and then updates the in-memory entity, so later page changes show
				// the same state.
				QuestionEntity _qEntity = lists.get(PAGEID);
				int value = 0;
				//未排除,
				if("0".equals(_qEntity.getExcludeFlag())){
					value = 1;  //排除
				}
				dbHelper.updateExcludeFlag(Integer.parseInt(_qEntity.getId()), value);

				lists.get(PAGEID).setExcludeFlag(String.valueOf(value));

				if("1".equals(lists.get(PAGEID).getExcludeFlag())){
					mImageExclude.setSelected(true);
					mTxtExclude.setText("已排除");
				}
				else {
					mImageExclude.setSelected(false);
					mTxtExclude.setText("排除");
				}
			}
			break;
			case R.id.layout_collection:
			if(lists.size() > 0){
				QuestionEntity _qEntity = lists.get(PAGEID);
				int value = 0;
				//未收藏,
				if("0".equals(_qEntity.getCollectedFlag())){
					value = 1;
				}
				// Same toggle as exclude: the database is written, then the entity in lists, then
				// the icon and label.
				dbHelper.updateCollectedFlag(Integer.parseInt(_qEntity.getId()), value);

				lists.get(PAGEID).setCollectedFlag(String.valueOf(value));

				if("1".equals(lists.get(PAGEID).getCollectedFlag())){
					mImagesc.setSelected(true);
					mTxtsc.setText("已收藏");
				}
				else {
					mImagesc.setSelected(false);
					mTxtsc.setText("收藏");
				}
			}
			break;
			case R.id.btn_goto://去找题目做
				// Opens a fresh QuestionActivity with no extras, which shows the default question
				// set.
				Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	public void delayBanner() {

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
			}
		};
		// The empty runnable fires after 5 * 60 * 1000 = 300000 ms, which is five minutes.
		handler.postDelayed(runnable, 5 * 60 * 1000);
	}

	// 百度插屏广告相关
	private BDInterstitialAd interstitialAd;
	/**
	 * The interstitial is created once, with a listener tagged "Interstitial"; each call after
	 * that only starts another load, and bdshowInterstitial shows the ad only once a load has
	 * finished.
	 */
	public void BDloadInterstitial(View v) {
		if (interstitialAd == null) {
			interstitialAd = new BDInterstitialAd(this,"YOUR_APP_SID","YOUR_INTERSTITIAL_AD_ID");
			interstitialAd.setAdListener(new AdListener("Interstitial"));
		}
		interstitialAd.loadAd();
	}

	public void bdshowInterstitial(View v) {
		if (interstitialAd != null) {
			if ( interstitialAd.isLoaded()) {
				interstitialAd.showAd();
			}
		}
	}
}
