/*
 * Lists news items from the database in two tabs, one per news type, and opens a detail screen for
 * a tapped row. Each tab button marks itself selected, clears the other and reloads the list with
 * its type clause, replacing both the list field and the adapter's data. The list field therefore
 * always holds the rows of the tab on show, and the click handler uses it to find the id to send.
 * The second tab is selected and loaded when the screen is built.
 */
package com.bramevio.uva.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.bramevio.uva.R;
import com.bramevio.uva.adapter.NewsGirdViewAdapter;
import com.bramevio.uva.adapter.ZXListAdapter;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class FindActivity extends BaseActivity implements OnClickListener{
	Button btn_buy , btn_redr ;
	private ZXListAdapter myAdapter;
	private ListView listview;
	DBManager dbHelper;
	GridView gridView ;
	List<NewsEntity> list;
	NewsGirdViewAdapter newsGirdViewAdapter;
	List<NewsEntity> totallist = new ArrayList<NewsEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		dbHelper = new DBManager(this);
		// The database is opened before initview, whose first load queries it.
		dbHelper.openDatabase();
		setContentView(R.layout.activity_find);
		setHeadTitle(getString(R.string.tab_item_2));
		initview();
	}
	public void initview(){
		btn_buy = (Button)findViewById(R.id.btn_buy_zx);
		btn_redr = (Button)findViewById(R.id.btn_redr_zx);
		// Starts in the state of the tab loaded at the end of this method.
		btn_redr.setSelected(true);
		btn_buy.setOnClickListener(this);
	    btn_redr.setOnClickListener(this);	
	    
	    listview = (ListView) findViewById(R.id.listview);
		myAdapter = new ZXListAdapter(this, true);
		listview.setAdapter(myAdapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			 
				// The row id, cast to int, is used as an index into list, so this depends on the
				// adapter reporting ids equal to positions in the current list.
				String _id = list.get((int) id).getId();	 
				Log.e("", "*****" + id);
				Intent intent = new Intent( FindActivity.this, NewsDetailActivity.class );
				// NewsDetailActivity receives the news id under the key "id" as a String.
				intent.putExtra("id", _id);
			
				startActivity(intent);
				
				
			}
		});
		loadData("and new_type=2");
	}
	public void loadData(String wehre){
		// The clause is passed unchanged to getNews, and the new list replaces the one the click
		// handler reads.
		list= dbHelper.getNews(wehre);
				myAdapter.setListData(list);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btn_buy_zx :
			
			   btn_buy.setSelected(true);
			   btn_redr.setSelected(false);		   
			   // Choosing a tab always reloads from the database, even if that tab is already
			   // selected.
			   loadData(" and new_type=1");
			 
				break;			
			case R.id.btn_redr_zx :
				
				btn_buy.setSelected(false);
				btn_redr.setSelected(true);	
				loadData(" and new_type=2");
			
				break;				
				// Also reached by the header back button if its click is routed to this listener,
				// and then closes the screen.
				case R.id.head_btn_back:	
				finish();
				break;	
			}
	}
	
}
