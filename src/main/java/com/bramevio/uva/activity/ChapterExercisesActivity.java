/*
 * Builds the chapter list screen. It opens its own DBManager in onCreate and closes it in
 * onDestroy. It reads the chapter rows once, turns each into two text lines, and on a row click
 * starts QuestionActivity with the chapter question type and that row's _id. The list field is
 * kept so that a click position indexes the same rows the adapter shows.
 */
package com.bramevio.uva.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bramevio.uva.R;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节练习：列出各章节及题数，点击进入该章节的题目
 */
public class ChapterExercisesActivity extends BaseActivity implements View.OnClickListener {
	DBManager dbHelper;
	List<QuestionEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new DBManager(this);
		// The database must be open before selectChapterList runs.
		dbHelper.openDatabase();
		setContentView(R.layout.activity_chapter);
		setHeadTitle("章节练习");
		setBtnBack();
		list = dbHelper.selectChapterList();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (QuestionEntity chapter : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("description", chapter.getDescription());
			// The second line wraps the count, so a chapter with totalCount "12" shows "共12题".
			row.put("totalCount", "共" + chapter.getTotalCount() + "题");
			rows.add(row);
		}
		ListView listview = (ListView) findViewById(R.id.listview);
		// The key order matches the view order, so description lands in text1 and the count in
		// text2.
		listview.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[]{"description", "totalCount"}, new int[]{android.R.id.text1, android.R.id.text2}));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChapterExercisesActivity.this, QuestionActivity.class);
				intent.putExtra(MyConstants.QuestionType, MyConstants.EnumQuestionType.Chapter.getValue());
				// Rows were built one for one and in the same order as list, so the click position
				// picks that chapter's entity directly.
				intent.putExtra(MyConstants.QuestionClassId, list.get(position).get_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_btn_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed after super.onDestroy has removed this screen from AppManager.
		dbHelper.closeDatabase();
	}
}
