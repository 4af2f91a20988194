package com.bramevio.uva.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Binds the indicator to the ViewPager.
	 * 
	 * @param view	ViewPager to bind the indicator to.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Binds the indicator to the ViewPager.
	 * 
	 * @param view
	 *            ViewPager to bind the indicator to.
	 * @param initialPosition
	 *            Initial Position to set the indicator to.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page of both the ViewPager and indicator.
	 * 
	 * @param item Item to set
	 */
	void setCurrentItem(int item);
	
	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

	/**
	 * Set the page change listener of the indicator.
	 * 
	 * @param listener
	 *            Listener to set
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
