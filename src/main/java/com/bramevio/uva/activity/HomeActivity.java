/*
 * Serves as the app's home screen: it opens the database, lists the five newest news rows, and
 * sends taps on the menu tiles to the question, chapter and exam screens. Tapping a news row
 * passes that row's id to NewsDetailActivity. The random-practice and exam tiles first build a
 * question set through dbHelper.createRandomQuestion, and open the next screen only when the
 * listener's dbTransaction callback reports success. The database has to be open before loadData
 * runs, because loadData queries it straight away.
 */
package com.bramevio.uva.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevio.uva.MainActivity;
import com.bramevio.uva.R;
import com.bramevio.uva.adapter.ZXListAdapter;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.common.MyListener;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.NewsEntity;

import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener{
	
	LinearLayout mLayout_sj;
	LinearLayout mLayout_sx;
	LinearLayout mLayout_zx;
	LinearLayout mLayout_mnks;
	LinearLayout mLayout_err;

	LinearLayout mLayout_coll;
	LinearLayout mLayout_exclude;
	ImageView img_banner;
	TextView txt_more;
	DBManager dbHelper;
    private float density;
	private ZXListAdapter myAdapter;
	private ListView listview;
	private DisplayMetrics metric;
	LinearLayout adsParent;
    FrameLayout mFramely_ads;
	/**
	 * Holds the rows from the last loadData call; the item click handler indexes into it, so it
	 * must be the same data given to the adapter.
	 */
	List<NewsEntity> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is opened before initView and loadData, because loadData queries it at the
		// end of onCreate.
		dbHelper = new DBManager(this);
		dbHelper.openDatabase();
		setContentView(R.layout.activity_home);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		initView();
		listview=(ListView) findViewById(R.id.listview);
		
		myAdapter=new ZXListAdapter(this, false);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id reported by the adapter is used as an index into list, the same data
				// passed to setListData.
				String _id=list.get((int)id).getId();
				Log.e("", "*****"+id);
				Intent intent = new Intent(HomeActivity.this,NewsDetailActivity.class);
				intent.putExtra("id", _id);
				startActivity(intent);
			}
		});
		// Runs after the adapter is attached to the ListView, so setListData fills the visible
		// list.
		loadData();
	}
	
	// 初始化控件
		public void initView() {

			mLayout_sj = (LinearLayout) findViewById(R.id.layout_sj);
			mLayout_sx = (LinearLayout) findViewById(R.id.layout_sx);
			mLayout_zx = (LinearLayout) findViewById(R.id.layout_zx);
			mLayout_mnks = (LinearLayout) findViewById(R.id.layout_mnks);
			mLayout_err = (LinearLayout) findViewById(R.id.layout_err);

			mLayout_coll = (LinearLayout) findViewById(R.id.layout_coll);
			mLayout_exclude = (LinearLayout) findViewById(R.id.layout_exclude);
			txt_more=(TextView) findViewById(R.id.txt_more);

			mLayout_sj.setOnClickListener(this);
			mLayout_sx.setOnClickListener(this);
			mLayout_zx.setOnClickListener(this);
			mLayout_mnks.setOnClickListener(this);
			mLayout_err.setOnClickListener(this);
			mLayout_coll.setOnClickListener(this);
			mLayout_exclude.setOnClickListener(this);
			txt_more.setOnClickListener(this);
		}
		
		public void loadData() {
			// getNews appends this SQL fragment to its query: rows are sorted by id descending,
			// and "limit 0,5" keeps at most five, so the newest five show first, or fewer if the
			// table is small.
			list = dbHelper.getNews(" order by id desc limit 0,5 ");
			myAdapter.setListData(list);
		}
		@Override
		public void onClick(View v) {
			// This default intent has no extras, so QuestionActivity falls back to its default
			// question type and where clause.
			Intent intent = new Intent(HomeActivity.this, QuestionActivity.class);
			switch (v.getId()) {
			case R.id.layout_sx:
				startActivity(intent);
				break;
			case R.id.layout_sj:
				// Builds a random set from questions whose type is not 3; the result arrives in
				// dbTransaction, and on success QuestionActivity opens with the Ramdom type so it
				// reads the set through selectRandomQuestion.
				dbHelper.createRandomQuestion(" where questionBank.type!=3 ", new MyListener() {
					
					@Override
					public void onItemClick(boolean status) {
						
					}
					
					@Override
					public void dbTransaction(boolean status) {
						if(status){
							Intent intentv = new Intent(HomeActivity.this, QuestionActivity.class);
							intentv.putExtra(MyConstants.QuestionType, MyConstants.EnumQuestionType.Ramdom.getValue());
						    startActivity(intentv);

						}
						else{
							Toast.makeText(HomeActivity.this, "无法创建随机试题?", Toast.LENGTH_LONG).show();
						}
					}
				});
			    break;
			case R.id.layout_zx:
				 intent = new Intent(HomeActivity.this, ChapterExercisesActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_mnks:
				// Exam set: the same builder, ordered by sortno, with "LIMIT 1,100" skipping the
				// first row and taking up to 100; ExamActivity opens only if the build succeeded.
				dbHelper.createRandomQuestion(" where questionBank.type!=3 order by sortno LIMIT 1,100 ", new MyListener() {
					
					@Override
					public void onItemClick(boolean status) {
					}
					
					@Override
					public void dbTransaction(boolean status) {
						if(status){
							Intent intentv = new Intent(HomeActivity.this, ExamActivity.class);
						    startActivity(intentv);
						}
						else{
							Toast.makeText(HomeActivity.this, "无法创建考试试题！！", Toast.LENGTH_LONG).show();
						}
					}
				});
				break;
			case R.id.layout_err:
				// The reused intent carries the Error type, which QuestionActivity turns into its
				// where clause; the collect and exclude cases below work the same way.
				intent.putExtra(MyConstants.QuestionType, MyConstants.EnumQuestionType.Error.getValue());
				startActivity(intent);
				break;
			case R.id.layout_coll:
				intent.putExtra(MyConstants.QuestionType, MyConstants.EnumQuestionType.Collect.getValue());
			    startActivity(intent);
				break;
				
			case R.id.layout_exclude:
				intent.putExtra(MyConstants.QuestionType, MyConstants.EnumQuestionType.Exclude.getValue());
			    startActivity(intent);
				break;
			case R.id.txt_more:
				// Relies on the static MainActivity.mainActivity reference being set, and asks it
				// to switch to page 1.
				MainActivity.mainActivity.changePage(1);
				break;
			default:
				break;
			}
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
}
