/*
 * Creates the launcher screen. On creation it stores itself in a static field, makes itself the
 * click listener of both tab views and opens page 0. Every page change goes through changePage,
 * which starts a new activity for the page rather than swapping views inside this one.
 */
package com.bramevio.uva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramevio.uva.activity.FindActivity;
import com.bramevio.uva.activity.HomeActivity;

/**
 * The launcher: two page tabs, page 0 HomeActivity (tab_item_1) and page 1 FindActivity
 * (tab_item_2). Page 0 opens at once.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate, so it holds the most recently created instance and stays null until the
	 * first onCreate runs.
	 */
	public static MainActivity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		setContentView(R.layout.activity_main);
		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_find).setOnClickListener(this);
		changePage(0);
	}

	public void changePage(int index) {
		// Only index 1 selects FindActivity. Any other value, including negatives, opens
		// HomeActivity, so changePage(5) opens HomeActivity.
		Class<?> page = index == 1 ? FindActivity.class : HomeActivity.class;
		startActivity(new Intent(this, page));
	}

	@Override
	public void onClick(View v) {
		// Any view other than tab_find, tab_home included, maps to page 0.
		changePage(v.getId() == R.id.tab_find ? 1 : 0);
	}
}
