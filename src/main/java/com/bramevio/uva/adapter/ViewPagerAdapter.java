/*
 * Turns each QuestionEntity in questionlist into one ViewPager page showing the question, a type
 * label and a row per option. Tapping a row grades the pick against the entity's answer, disables
 * every row and colours the picked and correct rows. It then appends a panel with the answer
 * letter and difficulty rating and reports the result to onAnswerItemListener. The pick is written
 * back into the entity, and because getItemPosition returns POSITION_NONE, every page is rebuilt
 * on notifyDataSetChanged and createAnswerView redraws it in its answered state.
 */
package com.bramevio.uva.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramevio.uva.R;
import com.bramevio.uva.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	Context ctx = null;
	/**
	 * The constructor always replaces this initial empty list with the caller's list, which is
	 * held by reference and not copied.
	 */
	List<QuestionEntity> questionlist = new ArrayList<QuestionEntity>();
	/**
	 * May stay null; the click handler checks it before calling.
	 */
	public OnAnswerItemListener onAnswerItemListener;

	public ViewPagerAdapter(Context context,
			List<QuestionEntity> questionlist) {
		super();
		this.ctx = context;
		this.questionlist = questionlist;
	}

	/**
	 * Swaps the list, and since getItemPosition returns POSITION_NONE, the pager destroys and
	 * recreates every page from the new data.
	 */
	public void setListData(List<QuestionEntity> questionlist) {
		this.questionlist = questionlist;
		this.notifyDataSetChanged();
	}

	List<View> views = null;

	@Override
	public int getCount() {
		return questionlist.size();
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(View container, int position) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.layout_viewpager,
				null);
		TextView txt_content = ((TextView) v.findViewById(R.id.txt_content));
		TextView txt_title = ((TextView) v.findViewById(R.id.txt_title));
		LinearLayout layout_answer = ((LinearLayout) v
				.findViewById(R.id.layout_answers));
		QuestionEntity sQuestionEntity = questionlist.get(position);
		txt_content.setText("　　　　" + sQuestionEntity.getQuestion());
		txt_title.setText(questionType(sQuestionEntity.getType()));
		// Stores the correct answer on the options container, which is the view later passed to
		// onAnswerItemListener.
		layout_answer.setTag(sQuestionEntity.getAnswer());
		// Type "3" gets a fixed pair of rows with indexes "1" and "2". Other types get one row per
		// non-null option, with indexes "1" to "4" matching the answer format, and a fourth option
		// equal to "0" is also left out.
		if ("3".equals(sQuestionEntity.getType())) {
			layout_answer.addView(createAnswerView("A", "正确", "1", sQuestionEntity));
			layout_answer.addView(createAnswerView("B", "错误", "2", sQuestionEntity));
		} else {
			if (sQuestionEntity.getOpt1() != null)
				layout_answer.addView(createAnswerView("A", sQuestionEntity.getOpt1(), "1", sQuestionEntity));
			if (sQuestionEntity.getOpt2() != null)
				layout_answer.addView(createAnswerView("B", sQuestionEntity.getOpt2(), "2", sQuestionEntity));
			if (sQuestionEntity.getOpt3() != null)
				layout_answer.addView(createAnswerView("C", sQuestionEntity.getOpt3(), "3", sQuestionEntity));
			if (sQuestionEntity.getOpt4() != null && !"0".equals(sQuestionEntity
							.getOpt4()) )
				layout_answer.addView(createAnswerView("D", sQuestionEntity.getOpt4(), "4", sQuestionEntity));
		}
		// A non-empty student answer means the question was answered earlier, so the rebuilt page
		// gets the answer panel again.
		if(!"".equals(sQuestionEntity.getStudentAnswer())){
			layout_answer.addView(createAnswer(sQuestionEntity));
		}
		((ViewPager) container).addView(v);
		return v;
	}

	/**
	 * Type "1" and any unmatched type, null included, keep the default label; only "3" gets the
	 * other one.
	 */
	public String questionType(String type) {
		String str = "单选题";
		if ("1".equals(type)) {
			str = "单选题";
		} else if ("3".equals(type)) {
			str = " 简答题";
		}
		return str;
	}

	/**
	 * Builds one option row whose tag is its 1-based index string. If the entity already has a
	 * student answer, the row is disabled and styled at once: the correct row in the ok colour, a
	 * wrong pick in the error colour, each with its letter hidden and the check icon shown.
	 * Otherwise the click handler does this styling when the user picks.
	 */
	public View createAnswerView(String title, String content,final String index,
			final QuestionEntity questionEntity) {
		final LinearLayout v_answer = (LinearLayout) LayoutInflater.from(ctx)
				.inflate(R.layout.layout_answer, null);
		final TextView txt_title = ((TextView) v_answer
				.findViewById(R.id.txt_answer_title));
		final TextView txt_content = ((TextView) v_answer
				.findViewById(R.id.txt_answer_content));
		final ImageView img_v = ((ImageView) v_answer.findViewById(R.id.img_answer));
		final String _answerStr = questionEntity.getAnswer();
		final String _studentanswerStr = questionEntity.getStudentAnswer();
		if(!"".equals(_studentanswerStr)){
			v_answer.setEnabled(false);
			if(index.equals(_studentanswerStr)){
				// Selecting the row also selects its child views, which is why the correct row's
				// icon is deselected below while a wrong pick keeps a selected icon.
				v_answer.setSelected(true);
			}
			if(index.equals(_answerStr)){
				img_v.setSelected(false);
				img_v.setVisibility(View.VISIBLE);
				img_v.setBackgroundResource(R.drawable.btn_answer_check_selector);
				txt_title.setVisibility(View.GONE);
				txt_content.setTextColor(ctx.getResources().getColor(R.color.answer_ok));
			}else if(index.equals(_studentanswerStr)){
				img_v.setBackgroundResource(R.drawable.btn_answer_check_selector);
				txt_content.setTextColor(ctx.getResources().getColor(R.color.answer_err));
				img_v.setVisibility(View.VISIBLE);
				txt_title.setVisibility(View.GONE);
			}
		}
		v_answer.setTag(index);
		txt_title.setText(title);
		txt_content.setText(content);
		v_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends true only when the tapped index equals the answer.
				boolean Flag = false;
				LinearLayout layout_parent = (LinearLayout) v.getParent();
				String answer = questionEntity.getAnswer();
				String index = (String) v.getTag();

				// The answer must be numeric or parseInt throws; its value is the child position
				// used as the correct row in the wrong-pick branch.
				int _index = Integer.parseInt(answer);
				// Disables every child, so each question accepts only one pick.
				for (int i = 0; i < layout_parent.getChildCount(); i++) {
					layout_parent.getChildAt(i).setEnabled(false);
				}
				ImageView img_v = ((ImageView) v.findViewById(R.id.img_answer));
				TextView txt_title = ((TextView) v.findViewById(R.id.txt_answer_title));
				TextView txt_content = ((TextView) v.findViewById(R.id.txt_answer_content));

				// Styles the tapped row as wrong first; the branch below switches colour and icon
				// state when the pick is correct.
				img_v.setBackgroundResource(R.drawable.btn_answer_check_selector);
				txt_content.setTextColor(ctx.getResources().getColor(
						R.color.answer_err));
				img_v.setVisibility(View.VISIBLE);
				txt_title.setVisibility(View.GONE);
				v.setSelected(true);
				if (answer.equals(index)) {
					img_v.setSelected(false);
					txt_content.setTextColor(ctx.getResources().getColor(
							R.color.answer_ok));
					Flag = true;
				} else {
					LinearLayout layout_ok = (LinearLayout) layout_parent
							.getChildAt(_index);
					ImageView _img_v = ((ImageView) layout_ok
							.findViewById(R.id.img_answer));
					TextView _txt_title = ((TextView) layout_ok
							.findViewById(R.id.txt_answer_title));
					TextView _txt_content = ((TextView) layout_ok
							.findViewById(R.id.txt_answer_content));
					_img_v.setVisibility(View.VISIBLE);
					_img_v.setBackgroundResource(R.drawable.btn_answer_check_selector);
					_txt_title.setVisibility(View.GONE);
					_txt_content.setTextColor(ctx.getResources().getColor(
							R.color.answer_ok));
				}
				// Recorded on the entity so a rebuilt page shows the answered state instead of
				// clickable rows.
				questionEntity.setStudentAnswer(index);
				layout_parent.addView(createAnswer(questionEntity));
				// Receives the options container and whether the pick was correct.
				if (onAnswerItemListener != null)
					onAnswerItemListener.onClickAnswerItem(layout_parent, Flag);
			}
		});
		return v_answer;
	}

	/**
	 * Maps the 1-based answer to a letter, e.g. "3" gives index 2 and shows C. An answer outside
	 * "1" to "4" throws ArrayIndexOutOfBoundsException, and a non-numeric answer or difficulty
	 * throws NumberFormatException. The difficulty string becomes the rating bar value.
	 */
	public View createAnswer(QuestionEntity _qEntity) {
		LinearLayout finall_answer = (LinearLayout) LayoutInflater.from(ctx)
				.inflate(R.layout.layout_final_answer, null);
		String[] _ar_answer = { "A", "B", "C", "D" };
		TextView _txt_answer = ((TextView) finall_answer
				.findViewById(R.id.txt_answer_ok));
		RatingBar rat_nan = ((RatingBar) finall_answer
				.findViewById(R.id.room_ratingbar));
		_txt_answer.setText("答案：" + _ar_answer[Integer.parseInt(_qEntity.getAnswer()) - 1]);
		rat_nan.setRating(Float.parseFloat(_qEntity.getDifficult()));
		return finall_answer;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Callback for a graded pick, with the options container and true when the pick matched the
	 * answer.
	 */
	public interface OnAnswerItemListener {
		public void onClickAnswerItem(View v, boolean flag);
	}

	public void setOnClickAnswerItem(OnAnswerItemListener onclickanserlistener) {
		this.onAnswerItemListener = onclickanserlistener;
	}
}
