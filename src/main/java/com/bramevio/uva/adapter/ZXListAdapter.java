/*
 * Adapts a list of news items for a ListView. setListData replaces the whole list and asks the
 * view to redraw. getView inflates item_zx_list only when no recycled row is passed in, then fills
 * the title, time and summary. The list starts empty, so getCount returns 0 until data arrives.
 */
package com.bramevio.uva.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramevio.uva.R;
import com.bramevio.uva.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：每行显示标题和时间，showDesc为true时再显示摘要
 */
public class ZXListAdapter extends BaseAdapter {
	private Context ctx;
	private boolean showDesc;
	private List<NewsEntity> list = new ArrayList<NewsEntity>();

	public ZXListAdapter(Context context, boolean showDesc) {
		this.ctx = context;
		this.showDesc = showDesc;
	}

	public void setListData(List<NewsEntity> list) {
		// Keeps the caller's list object itself, so later changes to that list show on the next
		// redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position, which the callers use to index their own list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the three text views, so inflating happens only for new
		// rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_zx_list, parent, false);
		}
		NewsEntity news = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(news.getCreatetime());
		TextView txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
		// The summary text is set even when hidden, so one layout serves both modes.
		txt_desc.setText(news.getDesc());
		// The summary shows when showDesc is true and is set to GONE otherwise.
		txt_desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
