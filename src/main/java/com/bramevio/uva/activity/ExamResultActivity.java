/*
 * Shows the result of a finished exam: the elapsed time and score come in as intent extras, with
 * defaults of "00:00" and 0 if no extras are present. A score of 90 or more switches the
 * background and both labels to their selected state. Going back opens HomeActivity and closes
 * this screen.
 */
package com.bramevio.uva.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevio.uva.R;
import com.bramevio.uva.common.MyConstants;

public class ExamResultActivity extends Activity {

	
	public String  examTime = "00:00";
	public int examScore = 0;
	public ImageView mImgebg ,mImgeLabeA,mImgeLabeB ;
	public TextView mTxtScore,mTxtTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result);
		if( getIntent().getExtras()  != null ){
			examTime = getIntent().getExtras().getString(MyConstants.EXAMTIME);
			examScore = getIntent().getExtras().getInt(MyConstants.EXAMSCORE);
		}
		// Must run before Pass, which uses the image views looked up here.
		initView();
		if(examScore>=90  )
			Pass();
	}

	public void initView(){
		mImgebg = (ImageView) findViewById(R.id.img_bg);
		mImgeLabeA = (ImageView) findViewById(R.id.img_labelA);
		mImgeLabeB = (ImageView) findViewById(R.id.img_labelB);
		mTxtScore = (TextView) findViewById(R.id.txt_score_labelB);
		mTxtTime = (TextView) findViewById( R.id.txt_time_labelA);
		// The score is set as text through String.valueOf, since an int argument to setText would
		// be read as a resource id.
		mTxtScore.setText(String.valueOf(examScore));
		mTxtTime.setText("用时 " + examTime);
	}
	public void Pass(){
		mImgebg.setSelected(true);
		mImgeLabeA.setSelected(true);
		mImgeLabeB.setSelected(true);
	}
	public void onBack(View view){
		    	       
		   	// Starts HomeActivity explicitly rather than just finishing, then removes this screen.
		   	Intent intent = new Intent(this, HomeActivity.class);
		   	startActivity(intent);
		   	finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
