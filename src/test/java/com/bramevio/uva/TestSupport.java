package com.bramevio.uva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bramevio.uva.db.DBManager;

import org.robolectric.Robolectric;

import java.io.File;

/** What the host does between screens: builds the activity that the last one started. */
public class TestSupport {

    /** A fresh install: the bundled database is copied again on the next open. */
    public static void freshDatabase() {
        new File(DBManager.DB_PATH, DBManager.DB_NAME).delete();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity that {@code from} started last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The layout_answers of the question page that the pager has laid out at that position. */
    public static LinearLayout answers(ViewPager pager, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == position * pager.getWidth()) {
                return child.findViewById(R.id.layout_answers);
            }
        }
        throw new AssertionError("no page at " + position);
    }

    public static <T extends Activity> T launch() {
        return next(open(MainActivity.class, null));
    }
}
