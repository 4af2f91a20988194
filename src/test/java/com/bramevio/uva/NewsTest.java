/*
 * Robolectric tests for the news and navigation paths that start from HomeActivity. List rows open
 * NewsDetailActivity. Home buttons start their screens with the expected QuestionType extra. The
 * FindActivity tabs show only their own type of news, and the detail page shows text and a
 * picture. The picture test serves a PNG from a local HttpServer on port 8092 and runs the main
 * looper until Volley replaces the placeholder.
 */
package com.bramevio.uva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevio.uva.activity.ChapterExercisesActivity;
import com.bramevio.uva.activity.ExamActivity;
import com.bramevio.uva.activity.FindActivity;
import com.bramevio.uva.activity.HomeActivity;
import com.bramevio.uva.activity.NewsDetailActivity;
import com.bramevio.uva.activity.QuestionActivity;
import com.bramevio.uva.common.MyConstants.EnumQuestionType;
import com.bramevio.uva.entity.NewsEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
    }

    @Test
    public void homeNewsRowOpensItsDetail() {
        HomeActivity home = TestSupport.launch();
        NewsDetailActivity detail = clickRow(home, 0);
        assertEquals("失控保护与应急处置建议", text(detail, R.id.txt_title));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeActivity home = TestSupport.launch();
        // Each case holds a view id, the expected screen and the expected QuestionType. The value
        // 0 also passes when the extra is absent, because getIntExtra defaults to 0 here.
        Object[][] cases = {
                {R.id.layout_sx, QuestionActivity.class, 0},
                {R.id.layout_sj, QuestionActivity.class, EnumQuestionType.Ramdom.getValue()},
                {R.id.layout_err, QuestionActivity.class, EnumQuestionType.Error.getValue()},
                {R.id.layout_coll, QuestionActivity.class, EnumQuestionType.Collect.getValue()},
                {R.id.layout_exclude, QuestionActivity.class, EnumQuestionType.Exclude.getValue()},
                {R.id.layout_zx, ChapterExercisesActivity.class, 0},
                {R.id.layout_mnks, ExamActivity.class, 0}};
        for (Object[] c : cases) {
            home.findViewById((Integer) c[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only its
            // own click.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            assertEquals(c[2], intent.getIntExtra("QuestionType", 0));
        }
    }

    @Test
    public void moreOpensNewsPageWhoseTabsLoadOnlyTheirType() {
        TestSupport.launch().findViewById(R.id.txt_more).performClick();
        // FindActivity is started by the launcher instance, not by HomeActivity, so its intent is
        // read from MainActivity.mainActivity.
        FindActivity find = TestSupport.next(MainActivity.mainActivity);
        assertEquals(find.getString(R.string.tab_item_2), text(find, R.id.head_title));
        Button redr = find.findViewById(R.id.btn_redr_zx);
        Button buy = find.findViewById(R.id.btn_buy_zx);
        // The redr tab is selected by default and lists ids 1, 3, 5 and 7. The buy tab lists 2, 4
        // and 6, and switching back restores the first list.
        assertTab(find, redr, buy, "1", "3", "5", "7");
        buy.performClick();
        assertTab(find, buy, redr, "2", "4", "6");
        redr.performClick();
        assertTab(find, redr, buy, "1", "3", "5", "7");
        // After switching back, position 1 is the second row of the redr tab.
        NewsDetailActivity detail = clickRow(find, 1);
        assertEquals("飞行前检查清单：每次起飞都不能省", text(detail, R.id.txt_title));
    }

    @Test
    public void detailShowsTitleAndContentAndBackCloses() {
        NewsDetailActivity detail = openDetail("5");
        for (int id : new int[]{R.id.head_title, R.id.txt_title}) {
            assertEquals("视距内运行要点", text(detail, id));
        }
        String content = text(detail, R.id.txt_content);
        // The content must hold a real line break between the two sentences and no backslash
        // anywhere.
        assertTrue(content.contains("不能只依赖图传画面。\n光线不足"));
        assertFalse(content.contains("\\"));
        View back = detail.findViewById(R.id.head_btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailPictureShowsPlaceholderThenServedPictureOrError() throws Exception {
        HttpServer server;
        try {
            // The port is fixed. If it is busy, the test checks only the placeholder and stops.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8092), 0);
        } catch (IOException busy) {
            assertEquals(R.drawable.img_loading, resource(picture("2")));
            return;
        }
        // The path is relative to the directory the tests run in.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/pictures/news2.png"));
        server.createContext("/pictures/news2.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            ImageView picture = picture("2");
            // The placeholder shows at once, before any response arrives.
            assertEquals(R.drawable.img_loading, resource(picture));
            waitWhileLoading(picture);
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);
            // getCreatedFromResId returns -1 for a drawable not made from a resource, here the
            // decoded bitmap.
            assertEquals(-1, resource(picture));
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the picture for news 4 must end on img_error.
        ImageView missing = picture("4");
        waitWhileLoading(missing);
        assertEquals(R.drawable.img_error, resource(missing));
    }

    @Test
    public void unparsableIdShowsEmptyPage() {
        // An id that cannot be parsed leaves the title and content views empty, with no error.
        NewsDetailActivity detail = openDetail("abc");
        for (int id : new int[]{R.id.head_title, R.id.txt_title, R.id.txt_content}) {
            assertEquals("", text(detail, id));
        }
    }

    private static NewsDetailActivity openDetail(String id) {
        return TestSupport.open(NewsDetailActivity.class, new Intent().putExtra("id", id));
    }

    private static ImageView picture(String id) {
        return openDetail(id).findViewById(R.id.img_v);
    }

    private static int resource(ImageView picture) {
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }

    private static NewsDetailActivity clickRow(Activity page, int position) {
        ListView list = page.findViewById(R.id.listview);
        // Passes the row view, its position and the adapter's id for that position.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return TestSupport.next(page);
    }

    private static void assertTab(Activity find, Button selected, Button other, String... ids) {
        assertTrue(selected.isSelected());
        assertFalse(other.isSelected());
        ListView list = find.findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(((NewsEntity) list.getItemAtPosition(i)).getId());
        }
        // Both the ids and their order must match exactly.
        assertEquals(Arrays.asList(ids), shown);
    }

    private static void waitWhileLoading(ImageView picture) throws InterruptedException {
        // Runs at most 50 rounds of 100 ms sleep plus 200 ms of looper time, and returns as soon
        // as the placeholder is replaced.
        for (int i = 0; i < 50 && resource(picture) == R.drawable.img_loading; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
