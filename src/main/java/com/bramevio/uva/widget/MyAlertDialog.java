/*
 * Builds a dialog from the dialog_alert layout with a message, an optional custom panel and
 * confirm and cancel buttons; the style passed to the constructor decides whether cancel shows.
 * The constructor must set the content view before findViews looks up the widgets. findViews must
 * run before initViews, which hides views through those fields. Both buttons route to onClick,
 * which hands the click to the listener set for that button or, with none set, dismisses the
 * dialog.
 */
package com.bramevio.uva.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramevio.uva.R;

/**
 * MyAlertDialog作为应用程序的对话框，只会有两种样式，一种是默认样式，提供确定和取消两个按钮。 另一种是样式只有确定按钮。
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

	public static final int DIALOG_STYLE_DEFAULT = 1;

	/**
	 * With this style initViews hides the cancel button and its divider; any other value keeps
	 * both.
	 */
	public static final int DIALOG_STYLE_PISITIVE_ONLY = 2;

	private DialogInterface.OnClickListener mPositiveButtonListener;

	private DialogInterface.OnClickListener mNegativeButtonListener;
	private TextView mAlertMsgTv;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	private FrameLayout mCustomPanelFl;

	private View mBtnDivider;

	private int mDialogStyle = DIALOG_STYLE_DEFAULT;

	public MyAlertDialog(Context context, int dialogStyle) {
		super(context, R.style.MyAlertDialog);
		setContentView(R.layout.dialog_alert);
		mDialogStyle = dialogStyle;
		findViews();
		initViews();
	}

	private void initViews() {
		if (mDialogStyle == DIALOG_STYLE_PISITIVE_ONLY) {
			mBtnDivider.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		mAlertMsgTv = (TextView) findViewById(R.id.alert_msg_tv);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mCustomPanelFl = (FrameLayout) findViewById(R.id.custom_panel_fl);
		mBtnDivider = findViewById(R.id.btn_divider);

		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// A set listener replaces the default dismiss, so the dialog stays open unless the
			// listener closes it.
			if (mPositiveButtonListener != null) {
				mPositiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
			break;

		case R.id.btn_cancel:
			if (mNegativeButtonListener != null) {
				mNegativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			} else {
				dismiss();
			}
			break;

		default:
			break;
		}
	}

	public void setMessage(CharSequence text) {
		// A null or empty text is ignored and the layout's text stays.
		if (!TextUtils.isEmpty(text)) {
			mAlertMsgTv.setText(text);
		}
	}

	public void setPositiveListener(CharSequence positiveBtnText, DialogInterface.OnClickListener listener) {
		mBtnConfirm.setText(positiveBtnText);
		mPositiveButtonListener = listener;
	}

	/**
	 * Keeps the button's current label; only the handler changes.
	 */
	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		mPositiveButtonListener = listener;
	}

	public void setNegativeListener(CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {
		mBtnCancel.setText(negativeBtnText);
		mNegativeButtonListener = listener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		mNegativeButtonListener = listener;
	}

	public void setView(View customView) {
		// The message is hidden even when customView is null, and each call adds another child to
		// the FrameLayout rather than replacing an earlier one.
		mAlertMsgTv.setVisibility(View.GONE);
		if (customView != null) {
			mCustomPanelFl.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mCustomPanelFl.setVisibility(View.VISIBLE);
	}
}
