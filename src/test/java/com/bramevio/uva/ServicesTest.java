/*
 * Checks the app's ad hooks, start-up, HTTP API helpers, login-expiry handling, dialogs, logging
 * and page arithmetic under Robolectric. A local HttpServer, started once for the class, answers
 * every /api/ call. Each request is recorded in lastRequest as method, path and sorted parameters,
 * so tests can check what the app sent. reply() turns Volley's callbacks into a return value by
 * idling the main looper until a reply arrives. Ads are detected only through log lines written
 * under the tag "debug". setUp resets the database and the logged-in user before each test.
 */
package com.bramevio.uva;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bramevio.uva.activity.ExamActivity;
import com.bramevio.uva.activity.FindActivity;
import com.bramevio.uva.activity.HomeActivity;
import com.bramevio.uva.activity.NewsDetailActivity;
import com.bramevio.uva.activity.QuestionActivity;
import com.bramevio.uva.adv.AdListener;
import com.bramevio.uva.adv.BannerAdc;
import com.bramevio.uva.adv.SplashAdc;
import com.bramevio.uva.common.App;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.entity.PageEntity;
import com.bramevio.uva.entity.UserEntity;
import com.bramevio.uva.net.ApiHelper;
import com.bramevio.uva.net.HttpHelper;
import com.bramevio.uva.util.DialogUtils;
import com.bramevio.uva.util.LogUtils;
import com.bramevio.uva.util.PrefUtils;
import com.bramevio.uva.widget.MyAlertDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Sent for any request that carries a sid parameter, which happens while a user is logged in.
     */
    private static final String AUTH_INVALID = "{\"Code\":401,\"Message\":\"登录已失效，请重新登录\",\"Data\":null}";
    /**
     * Sent to a common-info request whose checksum is already c1.
     */
    private static final String CURRENT = "{\"Code\":0,\"Message\":\"已是最新\",\"Data\":null}";
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private static volatile String lastRequest;

    /** ApiHelper reads uva.server once, when first used: the server must be up before that. */
    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> params = new TreeMap<>();
            String path = exchange.getRequestURI().getPath();
            // Joins the raw query and the body so GET and POST parameters land in one map. With no
            // query string getRawQuery gives null, so the form starts "null&..."; that piece has
            // no '=' and is dropped below. Values stay URL-encoded.
            String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            for (String pair : form.split("&")) {
                // Limit 2 keeps any '=' inside a value. "checksum=" splits to ["checksum", ""] and
                // is kept with an empty value, which gives "{checksum=}" in the common-info test.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) params.put(keyValue[0], keyValue[1]);
            }
            // The TreeMap sorts keys, so orderCode is listed before payType whatever order the app
            // sent them in.
            lastRequest = exchange.getRequestMethod() + " " + path + " " + params;
            // Checked in order: a sid gives 401; any path other than common info gives an unpaid
            // reply; common info with checksum c1 gives CURRENT; otherwise it returns data
            // carrying checksum c1.
            String reply = params.containsKey("sid") ? AUTH_INVALID
                    : !path.endsWith("GetCommonInfoByIndex") ? "{\"Code\":0,\"Message\":\"未支付\"}"
                    : "c1".equals(params.get("checksum")) ? CURRENT : "{\"Code\":0,\"Data\":{\"Checksum\":\"c1\"}}";
            byte[] body = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is taken from the UTF-8 bytes, not the characters, because the Chinese
            // messages use several bytes each.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("uva.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Clears the user so no sid is sent unless a test logs in itself.
        App.setUser(null);
    }

    /**
     * Interstitials fire on pager index 28 in practice and index 24 in the exam, the 29th and 25th
     * pages; picks on page 1 show nothing.
     */
    @Test
    public void practiceAndExamShowBannerAndInterstitialOnPages29And25Only() {
        HomeActivity home = TestSupport.launch();
        home.findViewById(R.id.layout_sx).performClick();
        QuestionActivity practice = TestSupport.next(home);
        closeBanner(practice);
        ViewPager pager = practice.findViewById(R.id.my_pager);
        assertFalse(adShownBy(() -> answer(pager, 1)));
        pager.setCurrentItem(28);
        // On that page the first pick shows nothing and the next pick shows the ad.
        assertFalse(adShownBy(() -> answer(pager, 3)));
        assertTrue(adShownBy(() -> answer(pager, 1)));
        // Showing before loading shows nothing; after BDloadInterstitial the same call shows the
        // ad.
        assertFalse(adShownBy(() -> practice.bdshowInterstitial(null)));
        practice.BDloadInterstitial(null);
        assertTrue(adShownBy(() -> practice.bdshowInterstitial(null)));

        ActivityController<ExamActivity> exam = openExam(home);
        closeBanner(exam.get());
        ViewPager examPager = exam.get().findViewById(R.id.my_exam_pager);
        assertFalse(adShownBy(() -> answer(examPager, 1)));
        examPager.setCurrentItem(24);
        assertFalse(adShownBy(() -> answer(examPager, 1)));
        assertTrue(adShownBy(() -> answer(examPager, 1)));
        // The exam is built by hand through a controller, so it is destroyed here.
        exam.destroy();
    }

    @Test
    public void newsShowsBannerAndAppWallToastUntilLoadedAndAdSdkCallsShow() {
        NewsDetailActivity detail = TestSupport.open(NewsDetailActivity.class, new Intent().putExtra("id", "1"));
        closeBanner(detail);
        // Before loading, the app wall shows a toast. After loading no second toast appears, so
        // the count stays at 1.
        detail.showAppWallAd(null);
        assertEquals("没有应用墙数据", ShadowToast.getTextOfLatestToast());
        detail.loadAppWallAd(null);
        detail.showAppWallAd(null);
        assertEquals(1, ShadowToast.shownToastCount());

        SplashAdc splash = new SplashAdc(detail, "splash", new AdListener("Splash"));
        assertTrue(adShownBy(() -> splash.showSplashAd(null)));
        ViewGroup container = detail.findViewById(R.id.adview_container);
        BannerAdc banner = new BannerAdc(detail, 1);
        assertTrue(adShownBy(() -> banner.BDshowBanner(container)));
        // Showing a banner adds one view to the container, and hideBanner removes it.
        assertEquals(1, container.getChildCount());
        banner.hideBanner(container);
        assertEquals(0, container.getChildCount());
        banner.showSSPBanner(container);
        banner.doRefresh(container);
        // An SSP banner followed by a refresh leaves two views in the container.
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void appStartMakesFoldersStartsHttpAndRestoresSavedLogin() {
        App.setUser(user());
        // Only the in-memory user is cleared; the login saved by the first call remains for
        // onCreate to restore.
        App.setUser(null); // a new start: only the saved login remains
        // Removes the folders so the check below shows onCreate recreating them.
        new File(MyConstants.DIR_VOICE_PATH).delete();
        new File(MyConstants.DIR_PICTURE_PATH).delete();
        // Keeps the old queue to show that onCreate builds a new one.
        RequestQueue queue = HttpHelper.getRequestQueue();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertNotSame(queue, HttpHelper.getRequestQueue());
        assertTrue(new File(MyConstants.DIR_VOICE_PATH).isDirectory());
        assertTrue(new File(MyConstants.DIR_PICTURE_PATH).isDirectory());
        assertEquals("s1", App.getCurrentUser().getSid());
        // The saved JSON must pick up later edits to the current user.
        App.getCurrentUser().setMobile("13800000000");
        App.saveUserToLocal();
        assertTrue(PrefUtils.getString(App.getContext(), MyConstants.PREF_KEY_USER_JSON).contains("13800000000"));
    }

    @Test
    public void commonInfoComesWithChecksumThenNoDataWhenCurrent() throws Exception {
        // A null checksum goes out as an empty checksum parameter, and the reply carries checksum
        // c1.
        String reply = reply((ok, error) -> ApiHelper.getCommonInfoByIndex(null, ok, error));
        assertEquals("GET /api/Common/GetCommonInfoByIndex {checksum=}", lastRequest);
        assertTrue(reply, reply.contains("\"Checksum\":\"c1\""));
        assertEquals(CURRENT, reply((ok, error) -> ApiHelper.getCommonInfoByIndex("c1", ok, error)));
    }

    @Test
    public void postOrderPaySendsPayTypeAndOrderCodeAndIsUnpaid() throws Exception {
        // Both arguments go in the POST form, and the server replies unpaid.
        String reply = reply((ok, error) -> ApiHelper.postOrderPay(1, "A100", ok, error));
        assertEquals("POST /api/Order/PostOrderPay {orderCode=A100, payType=1}", lastRequest);
        assertTrue(reply, reply.contains("未支付"));
    }

    @Test
    public void invalidLoginReplyActsOnlyOnLastResumedScreenAndClearsLogin() throws Exception {
        // The detail screen is only created, not resumed. While it is in that state, a 401 reply
        // opens no dialog and keeps the user.
        TestSupport.open(FindActivity.class, null);
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("id", "1")).create();
        // A logged-in user makes the request carry sid, so the server answers 401.
        App.setUser(user());
        assertEquals(AUTH_INVALID, reply((ok, error) -> ApiHelper.getCommonInfoByIndex("", ok, error)));
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(App.getCurrentUser());

        // Once detail is resumed, the same 401 opens the dialog on detail and logs out.
        detail.start().resume();
        reply((ok, error) -> ApiHelper.getCommonInfoByIndex("", ok, error));
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context is a theme wrapper; its base context is the resumed detail screen.
        assertSame(detail.get(), ((ContextThemeWrapper) dialog.getContext()).getBaseContext());
        assertEquals("登录已失效，请重新登录", text(dialog, R.id.alert_msg_tv));
        assertNull(App.getCurrentUser());
        // Joining both stored values checks in one line that the sid and the user JSON were both
        // cleared.
        assertEquals("", PrefUtils.getString(App.getContext(), MyConstants.PREF_KEY_SID)
                + PrefUtils.getString(App.getContext(), MyConstants.PREF_KEY_USER_JSON));
    }

    @Test
    public void dialogsShowAndClose() {
        Activity screen = TestSupport.open(FindActivity.class, null);
        // The progress dialog is kept in the static globalPd, so dismissPd needs no argument.
        DialogUtils.showPd(screen, "加载中");
        Dialog progress = DialogUtils.globalPd;
        assertTrue(progress.isShowing());
        DialogUtils.dismissPd();
        assertFalse(progress.isShowing());
        DialogUtils.showPd(screen, "加载中");
        Dialog old = DialogUtils.globalPd;
        // Showing progress on another screen closes the earlier dialog and replaces globalPd.
        DialogUtils.showPd(TestSupport.open(FindActivity.class, null), "加载中");
        assertFalse(old.isShowing());
        assertTrue(DialogUtils.globalPd.isShowing());

        DialogUtils.showAlertMessage(screen, "一个按钮");
        MyAlertDialog one = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("一个按钮", text(one, R.id.alert_msg_tv));
        // A plain alert hides its cancel button, and confirm closes it.
        assertEquals(View.GONE, one.findViewById(R.id.btn_cancel).getVisibility());
        one.findViewById(R.id.btn_confirm).performClick();
        assertFalse(one.isShowing());
        int[] clicked = {0};
        // The cancel button passes BUTTON_NEGATIVE to the listener given as the last argument.
        DialogUtils.showAlertMessageCanCancle(screen, "两个按钮", null, (dialog, which) -> clicked[0] = which);
        MyAlertDialog two = (MyAlertDialog) ShadowDialog.getLatestDialog();
        two.findViewById(R.id.btn_cancel).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
        TextView custom = new TextView(screen);
        // setView hides the message text and puts the view inside custom_panel_fl.
        two.setView(custom);
        assertEquals(View.GONE, two.findViewById(R.id.alert_msg_tv).getVisibility());
        assertTrue(((View) custom.getParent()).getId() == R.id.custom_panel_fl && custom.isShown());

        PopupWindow popup = DialogUtils.createPopupWindow(screen, new TextView(screen));
        popup.showAtLocation(screen.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Dialog bottom = DialogUtils.createBottomDialog(screen, new TextView(screen));
        bottom.show();
        Dialog middle = DialogUtils.createMiddleDialog(screen, new TextView(screen));
        middle.show();
        assertTrue(popup.isShowing() && bottom.isShowing() && middle.isShowing());
        // Only the bottom dialog is checked for its slide animation style.
        assertEquals(R.style.bottom_anim, bottom.getWindow().getAttributes().windowAnimations);
    }

    @Test
    public void logUtilsLogsEachLevelUnderCallerOrGivenTag() {
        // Clears earlier logs so only the lines below are counted.
        ShadowLog.clear();
        LogUtils.i("i");
        LogUtils.d("d");
        LogUtils.v("v");
        LogUtils.w("w");
        LogUtils.e("e");
        // An empty tag falls back to "SchoMe".
        LogUtils.w("", "y");
        // Without a tag, lines are logged under the caller's class name, ServicesTest. Each
        // message is the text followed by "---<< line:N method >>".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ServicesTest");
        assertEquals(List.of(Log.INFO, Log.DEBUG, Log.VERBOSE, Log.WARN, Log.ERROR),
                logs.stream().map(item -> item.type).toList());
        assertTrue(logs.stream().allMatch(item -> item.msg.matches(".---<< line:\\d+ logUtilsLogsEachLevelUnderCallerOrGivenTag >>")));
        assertTrue(ShadowLog.getLogsForTag("SchoMe").get(0).msg.startsWith("y---"));
    }

    @Test
    public void pageEntityCountsPagesAndFirstRecord() {
        PageEntity page = new PageEntity();
        // 21 records in pages of 10 give 3 pages, the last holding one record.
        page.setPageSize(10);
        page.setTotalCount(21L);
        assertEquals(3, page.getTotalPage());
        page.setCurrentPage(3);
        // Page 3 with page size 10 gives a current record of 30.
        assertEquals(30, page.getCurrentRecord());
    }

    private static UserEntity user() {
        // Only the sid is set, which is all the login checks read.
        UserEntity user = new UserEntity();
        user.setSid("s1");
        return user;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Sends a request and waits for Volley to deliver its reply on the main looper. */
    private static String reply(BiConsumer<Response.Listener<String>, Response.ErrorListener> call) throws InterruptedException {
        // A one-slot array lets the callbacks, which must capture effectively final values, hand
        // the result back.
        String[] box = new String[1];
        call.accept(response -> box[0] = response, error -> box[0] = "error " + error);
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time
        // because Volley delivers there. An error reply is turned into an "error ..." string.
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here instead of returning null.
        assertNotNull("no reply", box[0]);
        return box[0];
    }

    private static ActivityController<ExamActivity> openExam(HomeActivity home) {
        home.findViewById(R.id.layout_mnks).performClick();
        // Builds the exam from the intent the home screen started and returns the controller so
        // the caller can destroy it.
        return Robolectric.buildActivity(ExamActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The screen shows one ad bar; its close button hides it. */
    private static void closeBanner(Activity screen) {
        // The bar holds the ad container and, as child 1, its close button.
        ViewGroup bar = screen.findViewById(R.id.adview_container_v);
        ViewGroup ads = screen.findViewById(R.id.adview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1, ads.getChildCount());
        bar.getChildAt(1).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    /** Picks an option on the page the pager shows. */
    private static void answer(ViewPager pager, int option) {
        // The option rows are children of the current page's answer layout, the first child not
        // being an option.
        TestSupport.answers(pager, pager.getCurrentItem()).getChildAt(option).performClick();
    }

    /** True when the app's AdListener logged that an ad showed. */
    private static boolean adShownBy(Runnable action) {
        // Clears the log first so only lines from this action count.
        ShadowLog.clear();
        action.run();
        return ShadowLog.getLogsForTag("debug").stream()
                .anyMatch(log -> log.msg.contains("onAdvertisementViewDidShow"));
    }
}
