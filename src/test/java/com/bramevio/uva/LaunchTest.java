/*
 * Checks that launching opens HomeActivity with all eight entry views visible and a news list of
 * exactly five rows. The rows must be ordered by strictly descending numeric id, with the expected
 * title first.
 */
package com.bramevio.uva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevio.uva.activity.HomeActivity;
import com.bramevio.uva.entity.NewsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
    }

    @Test
    public void launcherOpensHomeWithButtonsAndNewestFiveNews() {
        HomeActivity home = TestSupport.launch();
        // Covers the seven buttons plus the "more" link.
        for (int id : new int[]{R.id.layout_sx, R.id.layout_sj, R.id.layout_zx, R.id.layout_mnks,
                R.id.layout_err, R.id.layout_coll, R.id.layout_exclude, R.id.txt_more}) {
            assertTrue(home.findViewById(id).isShown());
        }
        ListView list = home.findViewById(R.id.listview);
        assertEquals(5, list.getCount());
        String previous = null;
        for (int i = 0; i < list.getCount(); i++) {
            String id = ((NewsEntity) list.getItemAtPosition(i)).getId();
            // Ids are compared as integers, so "10" counts above "9".
            assertTrue(previous == null || Integer.parseInt(id) < Integer.parseInt(previous));
            previous = id;
        }
        // The list sits at the top, so child 0 is the row for position 0.
        View row = list.getChildAt(0);
        assertEquals("失控保护与应急处置建议", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
    }
}
