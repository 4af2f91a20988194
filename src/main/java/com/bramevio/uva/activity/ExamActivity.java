/*
 * Runs a timed 45-minute quiz: questions are loaded at random from the database into a list that
 * backs a ViewPager, and each answer tap records the question's id as right or wrong, updates the
 * counters and moves to the next page. A Timer fires every second on its own thread and posts a
 * message to a main-thread Handler, which counts down the static minute and second fields and
 * redraws the clock. Submitting, or the clock reaching 0:00, opens a popup whose confirm action
 * computes the elapsed time and passes it with the score to ExamResultActivity. onCreate must
 * build the adapter and look up the views before loadData, which uses both.
 */
package com.bramevio.uva.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.BDInterstitialAd;
import com.bramevio.uva.R;
import com.bramevio.uva.adapter.ViewPagerAdapter;
import com.bramevio.uva.adapter.ViewPagerAdapter.OnAnswerItemListener;
import com.bramevio.uva.adv.AdListener;
import com.bramevio.uva.adv.BannerAdc;
import com.bramevio.uva.adv.InterstitialAdc;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.common.MyListener;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.PageEntity;
import com.bramevio.uva.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExamActivity extends Activity implements OnClickListener {
		
		ViewPager mPager = null;
		/**
		 * Index of the page on screen; onPageSelected keeps it current, and the answer listener
		 * reads it to find the question just answered.
		 */
		public int PAGEID = 0;
		public String Where = "";
		public int QuestionType = 0;
		ViewPagerAdapter myadapter ;
		List<QuestionEntity> lists = new ArrayList<QuestionEntity>();
		DBManager dbHelper;
		public PageEntity pageEntity = new PageEntity();	
		public TextView pages , txt_erro_num , txt_right_num;	
		public RelativeLayout mAdsBannerRy ;
		public LinearLayout layout_submit ;
		TextView timeView ;
		final static String tag = "tag";
		private BDInterstitialAd interstitialAd;
		/**
		 * Static, so every instance shares the remaining time; onDestroy puts it back to 45:00 so
		 * the next exam starts full.
		 */
		static int minute = 45 ;
		static int second = 0;
		
		Timer timer ;
	    TimerTask timerTask ;
	    BannerAdc bannerAdc;
	    LinearLayout mAdviewLy;
	    LinearLayout mLayoutAdc;
	    InterstitialAdc interstitialAdc;
	    public ArrayList<String> rightAnswer = new ArrayList<String> ();
	    public ArrayList<String> erroAnswer = new ArrayList<String> ();
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_exam);
	        dbHelper = new DBManager(this);
			dbHelper.openDatabase();
	        // Runs before loadData, which calls setListData on the adapter created here.
	        InitViewPager(0);
	        initView();
	        initAdc();
	        loadData(false,true);
	        timeView = (TextView) this.findViewById(R.id.txt_time);
	        // The timer's first tick fires with no delay, so this unpadded label is replaced by
	        // 44:59 almost at once.
	        timeView.setText(minute + ":" + second);
			timerTask = new TimerTask() {
				   
			    @Override
			    public void run() {
			        Message msg = new Message();
			        msg.what = 0;
			        handler.sendMessage(msg);
			    }
			};
			timer = new Timer();
	        timer.schedule(timerTask, 0, 1000);  
	        
	    }    	
		
		private void InitViewPager(int pageId){
			myadapter  = new ViewPagerAdapter(ExamActivity.this, lists);		
			myadapter.setOnClickAnswerItem(new OnAnswerItemListener() {
				
				@Override
				public void onClickAnswerItem(View v, boolean statu) {
	                
					// The question is read before goNextpage, because setCurrentItem fires
					// onPageSelected, which moves PAGEID on to the next question.
					QuestionEntity _qEntity = lists.get(PAGEID);
					boolean notExist = true ;
					
					// True for pages 25, 50, 75 and so on; page 0 passes the modulo test but is
					// excluded by the second condition.
					if( PAGEID%25==0 && PAGEID > 24 && interstitialAdc != null ){
				       interstitialAdc.showInterstitial();
					 }
					 goNextpage();
					 if(statu){
                           // Each id is stored once, so answering the same question again leaves
                           // the right count unchanged.
                           for (int i = 0; i < rightAnswer.size(); i++) {
                        	  if(rightAnswer.get(i).equals(_qEntity.getId())){
                        		  notExist = false;
                        		  break;
                        	  }
                          }	
                         if(notExist){
                        	 rightAnswer.add(_qEntity.getId());
                   		     txt_right_num.setText(rightAnswer.size() + "");
                         }                  
					 }else {
						 for (int i = 0; i < erroAnswer.size(); i++) {
	                        	  if(erroAnswer.get(i).equals(_qEntity.getId())){
	                        		  notExist = false;
	                        		  break;
	                        	  }
	                      }						
						if(notExist){
							erroAnswer.add(_qEntity.getId());
							txt_erro_num.setText( erroAnswer.size() + "");
						}
						// Only wrong answers are flagged in the database, and this runs even when
						// the id was already counted.
						dbHelper.updateWrongFlag(Integer.parseInt(_qEntity.getId()), 1);
					}
				}
			});	
			mPager = (ViewPager) findViewById(R.id.my_exam_pager);
			mPager.setAdapter(myadapter);				
			mPager.setOnPageChangeListener(new PageChangeListener());	
			
		}    
		public void initAdc(){
			mLayoutAdc = (LinearLayout) this.findViewById(R.id.adview_container_v);
			mAdviewLy = (LinearLayout)this.findViewById(R.id.adview_container);
			bannerAdc = new BannerAdc(this, 1);
			interstitialAdc = new InterstitialAdc(this, 1);			
			bannerAdc.showBanner(mAdviewLy);
			mLayoutAdc.setVisibility(View.VISIBLE);
		}
		public void closeBanner(View view){
			bannerAdc.hideBanner(mAdviewLy);
			mLayoutAdc.setVisibility(View.GONE);
		}
		
		private class PageChangeListener implements OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Fires for swipes and for setCurrentItem alike, so the page counter stays in step
				// with both.
				PAGEID = position ;
				initPagebyPageID( PAGEID ) ;
			}
		}
		private void initPagebyPageID( int pageIndex ) {
			// pageIndex is zero-based, so page 0 of 100 reads "1/100"; -1 with an empty list reads
			// "0/0".
			pages.setText( (pageIndex+1) + "/" + lists.size());
		}
		public void goNextpage(){
			// On the last question the pager stays put and only a log line is written.
			if( PAGEID < lists.size() -1 )
			  mPager.setCurrentItem( PAGEID + 1);
			else
			  Log.e("", "这是最后一题！");
		}
		public void initView(){
			mAdsBannerRy = (RelativeLayout) findViewById(R.id.ads_banner_rl);
			layout_submit = (LinearLayout) findViewById(R.id.layout_submit);			
			pages = (TextView) findViewById(R.id.txt_question_total);
			txt_right_num = (TextView)findViewById(R.id.txt_right_num);
			txt_erro_num = (TextView)findViewById(R.id.txt_erro_num);
			layout_submit.setOnClickListener(this);			
		}	
		public void loadData(boolean last,boolean init){
			// Results are appended to lists, which the adapter shares, so questions from an
			// earlier call stay in place.
			List<QuestionEntity> list = dbHelper.selectRandomQuestion( Where );
			lists.addAll(list);
		
			if( lists.size() == 0 ){
				// 没有查询到相关数据
				initPagebyPageID( -1 ) ;	
			}else {
				myadapter.setListData(lists);					
				initPagebyPageID(PAGEID);
			}  		
		}
		
		public void onBack(View v) {
			finish();
		}
		
		@Override
		public void finish() { 
			super.finish();
		}
		
		@Override
		protected void onDestroy() {
			if(timer != null){
	              // Cancelling stops further ticks from posting to the handler after the activity
	              // is gone.
	              timer.cancel();
	              timer = null;
	         }
			if(timerTask != null){	              
	              timerTask = null;
	         }
			minute = 45 ;
			second = 0;
			if(this.dbHelper != null)
			    this.dbHelper.closeDatabase();
			super.onDestroy();
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
	           case R.id.layout_submit:
	        	        int rightNum = rightAnswer.size();
	        	        // Answered counts both lists, and the score is the number of distinct
	        	        // right answers.
	        	        String message1 = "您已经回答了"+(rightNum+erroAnswer.size()) + "题（共100题），考试得分" + rightNum + ",确定要交卷？";                   	        	       
	        	       
	        	        String btnStr = "交卷";
	        	        // btn_num 1 keeps a cancel button, so the exam can go on if the user backs
	        	        // out.
	        	        submitExam(message1,btnStr,1);
                     break;
			}
		}
		
		public void submitExam(String msg,String btnStr,int btn_num){
       	       
            showPopupConfig(ExamActivity.this, mPager, msg, btn_num,btnStr ,new MyListener() {
					
				@Override
				public void onItemClick(boolean statu) {
					 
					 examResult();
				}

				@Override
				public void dbTransaction(boolean statu) {
				}
			});
		}
		public void examResult(){
			// Disabled so the result cannot be sent twice while this activity finishes.
			layout_submit.setEnabled(false);
			int _second = 0;
			// Turns the remaining time into elapsed time: with 40:05 left, _second is 60 - 5 = 55
			// and _minute is (45 - 40) - 1 = 4, giving "4:55"; with 40:00 left, _second stays 0
			// and the result is "5:00".
			if( second > 0){
				_second = 60 - second;
			}
		    
			int _minute = (45 - minute) + (_second > 0?-1:0);
			String time = _minute + ":" + (_second >= 10?_second:("0"+_second));
			
			
			Intent intent = new Intent(this , ExamResultActivity.class);
			intent.putExtra(MyConstants.EXAMTIME, time);
			intent.putExtra(MyConstants.EXAMSCORE, rightAnswer.size());
			startActivity(intent);
			
			finish();
		}
		  @Override
          public boolean onKeyDown(int keyCode, KeyEvent event) {
                  // The first back press shows a confirmation instead of leaving and returns true
                  // to consume the key; held-key repeats and other keys go to the default
                  // handling.
                  boolean back = true;
                  if (keyCode == KeyEvent.KEYCODE_BACK
                                  && event.getRepeatCount() == 0) {
                	  
                          String messsage = "确定要退出考试？";
                          
          		          showPopupConfig(this, mPager, messsage, 1,null ,new MyListener() {
        					
          		        	  @Override
          					  public void onItemClick(boolean statu) {	  
          					      
          						  finish(); 
          					}

          		        	  @Override
          		        	  public void dbTransaction(boolean statu) {
          		        	  }
          				});
                          
                          
                  }
                  else
                
                     back = super.onKeyDown(keyCode, event);
               return back;
          }
		  /**
		   * btn_num 1 shows the cancel button, 2 hides it, and any other value keeps the layout's
		   * setting. A null btntxt keeps the layout's OK label. Only OK calls myListener, and the
		   * window is dismissed first; with 2, which offers no cancel, any close calls it once.
		   */
		  public void showPopupConfig(Context context,View view, String content , int btn_num,String btntxt ,final MyListener myListener){
				LayoutInflater lay = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			   final View contentv = lay.inflate(R.layout.popup_dialog, null , false);
			   // The last argument makes the popup focusable, so it takes touch and key input
			   // while it is shown.
			   final PopupWindow window =new PopupWindow(contentv,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
			   window.showAtLocation(view, Gravity.CENTER, 0,0);
			   final Button localButtonOk = (Button)contentv.findViewById(R.id.btnOk);
			   if(btntxt != null)
			       localButtonOk.setText(btntxt);
			   localButtonOk.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						window.dismiss();
						if(btn_num != 2)
						  myListener.onItemClick(true);
					}
				});
			   final Button localButton = (Button)contentv.findViewById(R.id.btnBack);
			   localButton.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
			   ImageView ivCancel = (ImageView)contentv.findViewById(R.id.ivCancel);
			   ivCancel.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
			   TextView tvPageTitle = (TextView)contentv.findViewById(R.id.content);
			   tvPageTitle.setText(content);
			   if(btn_num == 1)
			     localButton.setVisibility(View.VISIBLE);		
			   if(btn_num == 2){
			     localButton.setVisibility(View.GONE);
			     window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						myListener.onItemClick(true);
					}
				});
			   }
			 
			   
		}
		  
		  public void delayBanner(){
			  android.os.Handler handler = new android.os.Handler() ;
			  handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 300000);
		  }
		  
		  /**
		     * 加载插屏广告
		     */
		  	public void BDloadInterstitial(View v) {
		        // Created and given its listener only once; later calls just load another ad into
		        // the same object.
		        if (interstitialAd == null) {
		            interstitialAd =
		                    new BDInterstitialAd(ExamActivity.this, "YOUR_INTERSTITIAL_AD_PUBLIC_ID",
		                            "YOUR_INTERSTITIAL_AD_AK");

		            interstitialAd.setAdListener(new AdListener("Interstitial"));
		        }
		        interstitialAd.loadAd();
		    }

		    public void bdshowInterstitial(View v) {
		        // Shows nothing until an earlier load has completed.
		        if (interstitialAd != null && interstitialAd.isLoaded())
		            interstitialAd.showAd();
		    }
		  
		  Handler handler = new Handler(){
				public  void handleMessage(Message msg){
					System.out.println("handle!");	
		
				
					// In the last minute the minute part is always 0, so it is padded to "00".
					if(  minute == 0){// 最后一分钟
						if(second == 0){  						
							int rightNum = rightAnswer.size();
	        	        	String message1 = "您已经回答了"+ (rightNum+erroAnswer.size()) + "题（共100题），考试得分" + rightNum;                  	        	       
	        	       
	        	        	String btnStr = "查看结果";
	        	        	// btn_num 2 hides cancel, so any way of closing the popup leads to
	        	        	// examResult.
	        	        	submitExam(message1,btnStr,2);					    							
		     				// Stopping the timer here means no more ticks arrive while the popup
		     				// is open.
		     				if(timer != null){
				              timer.cancel();
				              timer = null;
				            }
		     				if(timerTask != null){				            
		     				  timerTask = null;
		     				}
						}else{ 
							second = second - 1;
							if(second >= 10){
							 timeView.setText("0" + minute+ ":" + second );	
							}							
							else
							 timeView.setText("0" + minute+ ":0" + second );
						}
					}else{
						// Rolls over, e.g. 12:00 becomes 11:59; the seconds are then 59, so they
						// need no padding.
						if(second == 0){
						   second = 59;
						   minute = minute - 1;
						   
						   if(minute >= 10)
						     timeView.setText( minute+ ":" + second );
						   else
							 timeView.setText("0" + minute + ":" + second );
						}else { 
							// Minutes and seconds are each padded to two digits separately: 9
							// minutes 5 seconds shows "09:05".
							second = second - 1 ;
							 if(second >= 10){
								if(minute >= 10)
								    timeView.setText( minute+ ":" + second );
								else
									timeView.setText("0" + minute + ":" + second );
							   
							}
							else{
								if(minute >= 10)
								  timeView.setText( minute+ ":0" + second );
								else
									timeView.setText("0" + minute + ":0" + second );
							}
						}
					}
				}				
			};
}
