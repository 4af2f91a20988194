/*
 * Robolectric tests for the mock exam. Each test starts from a fresh database, launches
 * HomeActivity, clicks layout_mnks to start ExamActivity and then drives that screen. The
 * countdown lives in ExamActivity's static minute and second fields and in its Handler. Tests
 * therefore set those fields with setClock, cancel the real Timer with stopClock and deliver ticks
 * by hand with tick. Every started exam is recorded so tearDown can stop its timer.
 */
package com.bramevio.uva;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramevio.uva.activity.ExamActivity;
import com.bramevio.uva.activity.ExamResultActivity;
import com.bramevio.uva.activity.HomeActivity;
import com.bramevio.uva.db.DBManager;
import com.bramevio.uva.entity.QuestionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * The clock fields are static and outlive each test, so any timer left running would keep
     * changing them for the next test.
     */
    private final List<ExamActivity> exams = new ArrayList<>();
    /**
     * Holds the real time taken just before the start click. The countdown test measures elapsed
     * time from it.
     */
    private long clickedAt;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // The clock is static, so every test starts from 45:00 whatever an earlier test left
        // behind.
        setClock(45, 0);
    }

    @After
    public void tearDown() {
        exams.forEach(ExamTest::stopClock);
        setClock(45, 0);
    }

    @Test
    public void drawHoldsChoiceQuestionsInRandomOrderOnePageEach() {
        HomeActivity home = TestSupport.launch();
        ExamActivity exam = startExam(home);
        // Only type "1" questions may be drawn.
        assertTrue(questions(exam).stream().allMatch(question -> "1".equals(question.getType())));
        // There are 29 distinct ids, so no question is drawn twice.
        assertEquals(29, new HashSet<>(ids(exam)).size());
        assertEquals(29, pager(exam).getAdapter().getCount());
        // The counter reads current page over total, starting at page 1.
        assertEquals("1/29", text(exam, R.id.txt_question_total));
        // A second draw from the same home screen must give a different id sequence, so a fixed
        // order fails here.
        assertNotEquals(ids(exam), ids(startExam(home)));
    }

    @Test
    public void answersAreTalliedAndWrongOnesFlagged() {
        ExamActivity exam = openExam();
        // Answering moves to the next page, which is why the counter goes from 1/29 to 2/29.
        answer(exam, true);
        assertEquals("1", text(exam, R.id.txt_right_num));
        assertEquals("2/29", text(exam, R.id.txt_question_total));
        answer(exam, false);
        assertEquals("1", text(exam, R.id.txt_erro_num));
        assertEquals("3/29", text(exam, R.id.txt_question_total));
        // Reads the exam's own DBManager to check what the answers wrote to the database.
        DBManager db = ReflectionHelpers.getField(exam, "dbHelper");
        List<String> ids = ids(exam);
        // The right answer leaves inWrongFlag at "0", and the wrong one sets it to "1".
        assertEquals("0", db.selectQuestion("where id=" + ids.get(0)).get(0).inWrongFlag);
        assertEquals("1", db.selectQuestion("where id=" + ids.get(1)).get(0).inWrongFlag);
    }

    @Test
    public void countdownFromFortyFiveMinutesOnceASecond() throws InterruptedException {
        ExamActivity exam = openExam();
        // Polls in real time while the display still reads the starting "45:0" or the first tick
        // "44:59", for up to 5 s from the click.
        while (text(exam, R.id.txt_time).matches("45:0|44:59") && System.currentTimeMillis() - clickedAt < 5000) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Leaving the loop needs at least two ticks, down to 44:58, and those must have taken a
        // second or more. A stalled clock runs out the 5 s and fails the next assert.
        assertTrue(System.currentTimeMillis() - clickedAt >= 1000);
        assertTrue(text(exam, R.id.txt_time).matches("44:5[0-8]"));
        stopClock(exam);
        setClock(45, 0);
        // With the real timer stopped, each tick is one manual handler call: 45:00 ticks to 44:59,
        // then 50 more ticks take 59 s down to 9 s, giving 44:09.
        tick(exam, 1);
        assertEquals("44:59", text(exam, R.id.txt_time));
        tick(exam, 50);
        assertEquals("44:09", text(exam, R.id.txt_time));
    }

    @Test
    public void submitConfirmedOpensResultAndClosesExam() {
        ExamActivity exam = openExam();
        answer(exam, true);
        answer(exam, false);
        stopClock(exam);
        // Time left is 40:00, so the result screen should report 45:00 − 40:00 = 5:00 used.
        setClock(40, 0);
        exam.findViewById(R.id.layout_submit).performClick();
        PopupWindow popup = popup();
        // Two answers with one right give 2 answered and a score of 1.
        assertEquals("您已经回答了2题（共100题），考试得分1,确定要交卷？", text(popup, R.id.content));
        assertEquals("交卷", text(popup, R.id.btnOk));
        click(popup, R.id.btnOk);
        assertFalse(popup.isShowing());
        // Confirming finishes the exam and starts the result screen.
        assertTrue(exam.isFinishing());
        ExamResultActivity result = TestSupport.next(exam);
        assertEquals("用时 5:00", text(result, R.id.txt_time_labelA));
        assertEquals("1", text(result, R.id.txt_score_labelB));
    }

    @Test
    public void backKeyAsksAndLeavesTheExam() {
        ExamActivity exam = openExam();
        // The back key opens a confirm popup. Confirming finishes the exam without starting any
        // other screen.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出考试？", text(popup(), R.id.content));
        click(popup(), R.id.btnOk);
        assertTrue(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void timeUpShowsResultPopupAndStopsTimer() {
        ExamActivity exam = openExam();
        Timer timer = ReflectionHelpers.getField(exam, "timer");
        // From 0:01, the first tick reaches 00:00. The next tick, taken at zero, raises the
        // time-up popup.
        setClock(0, 1);
        tick(exam, 1);
        assertEquals("00:00", text(exam, R.id.txt_time));
        tick(exam, 1);
        assertEquals("您已经回答了0题（共100题），考试得分0", text(popup(), R.id.content));
        assertEquals("查看结果", text(popup(), R.id.btnOk));
        // Closing the time-up popup with its cancel icon still finishes the exam.
        click(popup(), R.id.ivCancel);
        assertTrue(exam.isFinishing());
        // Timer.schedule throws IllegalStateException only on a cancelled timer, which proves
        // time-up cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() { } }, 0));
    }

    @Test
    public void resultPassLookFromNinetyAndBackGoesHome() {
        // The scores 90 and 89 sit on either side of the pass mark, so passing starts at 90.
        ExamResultActivity passed = result(90);
        ExamResultActivity failed = result(89);
        for (int image : new int[]{R.id.img_bg, R.id.img_labelA, R.id.img_labelB}) {
            assertTrue(passed.findViewById(image).isSelected());
            assertFalse(failed.findViewById(image).isSelected());
            // Each image must show a different drawable in the pass state than in the fail state.
            assertNotEquals(look(failed, image), look(passed, image));
        }
        withText(passed.getWindow().getDecorView(), "返回首页").performClick();
        assertTrue(passed.isFinishing());
        assertEquals(HomeActivity.class, TestSupport.next(passed).getClass());
    }

    @Test
    public void elapsedTimeIsFortyFiveMinutesLessTheTimeLeft() {
        ExamActivity exam = openExam();
        // Time used is 45:00 minus time left, with unpadded minutes. So 44:20 gives 0:40, 30:00
        // gives 15:00, 44:59 gives 0:01 and 0:00 gives 45:00.
        int[][] left = {{44, 20}, {30, 0}, {44, 59}, {0, 0}};
        String[] used = {"0:40", "15:00", "0:01", "45:00"};
        for (int i = 0; i < used.length; i++) {
            setClock(left[i][0], left[i][1]);
            exam.examResult();
            // getNextStartedActivity removes the intent it returns, so each loop pass reads its
            // own EXAMTIME.
            assertEquals(used[i], shadowOf(exam).getNextStartedActivity().getStringExtra("EXAMTIME"));
        }
    }

    @Test
    public void minuteIsBorrowedAtZeroSeconds() {
        ExamActivity exam = openExam();
        stopClock(exam);
        // At zero seconds a minute is borrowed: 10:00 ticks to 09:59 and 1:00 ticks to 00:59.
        setClock(10, 0);
        tick(exam, 1);
        assertEquals("09:59", text(exam, R.id.txt_time));
        setClock(1, 0);
        tick(exam, 1);
        assertEquals("00:59", text(exam, R.id.txt_time));
    }

    @Test
    public void eachIdCountsOncePerTally() {
        ExamActivity exam = openExam();
        // Answers the same first question right twice and wrong twice. Each tally counts one id
        // once, so both read 1.
        for (boolean right : new boolean[]{true, true, false, false}) {
            pager(exam).setCurrentItem(0);
            answer(exam, right);
        }
        assertEquals("1", text(exam, R.id.txt_right_num));
        assertEquals("1", text(exam, R.id.txt_erro_num));
    }

    @Test
    public void dismissingTheSubmitPopupDoesNotSubmit() {
        ExamActivity exam = openExam();
        // Both the back button and the cancel icon close the popup without submitting, and the
        // submit button stays enabled.
        for (int close : new int[]{R.id.btnBack, R.id.ivCancel}) {
            exam.findViewById(R.id.layout_submit).performClick();
            click(popup(), close);
            assertFalse(popup().isShowing());
        }
        assertFalse(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
        assertTrue(exam.findViewById(R.id.layout_submit).isEnabled());
    }

    private ExamActivity openExam() {
        return startExam(TestSupport.launch());
    }

    private ExamActivity startExam(HomeActivity home) {
        // Taken before the click, so elapsed time includes starting the exam.
        clickedAt = System.currentTimeMillis();
        home.findViewById(R.id.layout_mnks).performClick();
        ExamActivity exam = TestSupport.next(home);
        // Recorded so tearDown can stop this exam's timer.
        exams.add(exam);
        return exam;
    }

    private static ExamResultActivity result(int score) {
        return TestSupport.open(ExamResultActivity.class, new Intent().putExtra("EXAMSCORE", score));
    }

    private static void setClock(int minute, int second) {
        // minute and second are static fields of ExamActivity, not of any instance.
        ReflectionHelpers.setStaticField(ExamActivity.class, "minute", minute);
        ReflectionHelpers.setStaticField(ExamActivity.class, "second", second);
    }

    /** Stops the real Timer; the test then delivers each tick itself. */
    private static void stopClock(ExamActivity exam) {
        Timer timer = ReflectionHelpers.getField(exam, "timer");
        // The timer may not exist yet, so stopClock checks for null before cancelling. It then
        // clears any queued tick messages.
        if (timer != null) timer.cancel();
        ((Handler) ReflectionHelpers.getField(exam, "handler")).removeMessages(0);
    }

    private static void tick(ExamActivity exam, int times) {
        Handler handler = ReflectionHelpers.getField(exam, "handler");
        // handleMessage is called directly and synchronously, bypassing the looper, so each call
        // is exactly one tick.
        for (int i = 0; i < times; i++) handler.handleMessage(Message.obtain());
    }

    private static List<QuestionEntity> questions(ExamActivity exam) {
        return ReflectionHelpers.getField(exam, "lists");
    }

    private static List<String> ids(ExamActivity exam) {
        return questions(exam).stream().map(QuestionEntity::getId).collect(Collectors.toList());
    }

    /** Picks a right or wrong option of the current question. */
    private static void answer(ExamActivity exam, boolean right) {
        // PAGEID is the index of the page now shown, and it indexes the drawn list.
        String question = questions(exam).get(exam.PAGEID).getQuestion();
        // The question's text view sits inside the group that also holds its option rows.
        ViewGroup rows = (ViewGroup) withText(pager(exam), question).getParent();
        // Options start at child 1. An option whose tag equals the group's tag is the right one,
        // and the first option of the requested kind is clicked.
        for (int row = 1; ; row++) {
            if (rows.getTag().equals(rows.getChildAt(row).getTag()) == right) {
                rows.getChildAt(row).performClick();
                return;
            }
        }
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text contains the given text. It throws
        // IndexOutOfBoundsException when nothing matches.
        return found.get(0);
    }

    private static ViewPager pager(ExamActivity exam) {
        return exam.findViewById(R.id.my_exam_pager);
    }

    private static PopupWindow popup() {
        // Returns the most recent popup shown anywhere in the app, which is the one just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    private static int look(Activity activity, int id) {
        // getCurrent picks the drawable for the view's current state, so the resource id shows
        // which image is displayed.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable().getCurrent()).getCreatedFromResId();
    }
}
