/*
 * Base for screens that register with AppManager. Each instance is pushed onto the stack when
 * created, recorded as the last resumed screen on every resume, and removed when destroyed. The
 * header helpers look up head_title and head_btn_back, so they work only after setContentView has
 * installed a layout that holds both views.
 */
package com.bramevio.uva.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramevio.uva.R;
import com.bramevio.uva.common.AppManager;

/**
 * Screens with the common header (layout_head). Subclasses are View.OnClickListener and handle
 * R.id.head_btn_back themselves.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.getInstance().setLastResumeActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void setHeadTitle(String title) {
        ((TextView) findViewById(R.id.head_title)).setText(title);
    }

    public void setBtnBack() {
        View back = findViewById(R.id.head_btn_back);
        back.setVisibility(View.VISIBLE);
        // The cast requires that the subclass implement View.OnClickListener. Otherwise this line
        // throws ClassCastException.
        back.setOnClickListener((View.OnClickListener) this);
    }
}
