/*
 * Drives the app's practice screens under Robolectric and checks both what they show and what they
 * write to the question database. Each test starts from a fresh database and launches the home
 * screen. It clicks a home button to reach a QuestionActivity, then reads the page counter, the
 * answer rows in the pager and the question text. It compares these with rows read straight from
 * the database file. Progress checks reopen a screen from the same home activity, so a saved
 * position carries over between opens.
 */
package com.bramevio.uva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevio.uva.activity.ChapterExercisesActivity;
import com.bramevio.uva.activity.HomeActivity;
import com.bramevio.uva.activity.QuestionActivity;
import com.bramevio.uva.common.MyConstants.EnumQuestionType;
import com.bramevio.uva.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Database file the app works on; query and update open it directly, so a test can set flags
     * before a screen opens and check what the screen saved afterwards.
     */
    private static final String DB_FILE = DBManager.DB_PATH + "/" + DBManager.DB_NAME;

    @Before
    public void setUp() {
        // Every count and id below, such as the 1/30 counter, assumes this starting data, so each
        // test replaces the database first.
        TestSupport.freshDatabase();
    }

    /**
     * Question 1's answer is A. A wrong pick keeps the position, and a right pick advances it and
     * clears the wrong flag; both steps are checked in the database and on reopen.
     */
    @Test
    public void inOrderPracticeStaysOnWrongPickMovesOnRightPickAndKeepsThePage() {
        HomeActivity home = TestSupport.launch();
        QuestionActivity question = open(home, R.id.layout_sx);
        assertEquals("1/30", counter(question));
        shows(question, 1);
        // Page 0 of the pager holds the answer layout: children 1 to 4 are the option rows A to D,
        // and child 5 shows the answer after a pick.
        LinearLayout answers = page(question, 0);
        for (int i = 1; i <= 4; i++) {
            assertEquals("ABCD".substring(i - 1, i), text(answers.getChildAt(i), R.id.txt_answer_title));
        }
        // Child 2 is option B, a wrong pick. The counter stays at 1/30, B takes the error colour,
        // A takes the ok colour and is disabled, and question 1 gets inWrongFlag=1.
        answers.getChildAt(2).performClick();
        assertEquals("1/30", counter(question));
        assertTrue(answers.getChildAt(2).isSelected());
        assertEquals(question.getColor(R.color.answer_err), contentColor(answers.getChildAt(2)));
        assertEquals(question.getColor(R.color.answer_ok), contentColor(answers.getChildAt(1)));
        assertFalse(answers.getChildAt(1).isEnabled());
        assertEquals("答案：A", text(answers.getChildAt(5), R.id.txt_answer_ok));
        assertEquals("1", query("select inWrongFlag from QuestionBank where id=1"));

        // Reopening lands on question 1 again, because the wrong pick did not move the saved
        // position.
        question = open(home, R.id.layout_sx);
        answers = page(question, 0);
        // Picking A is right. The answer still shows, the screen moves to question 2, and the
        // wrong flag set by the earlier pick is reset to 0.
        answers.getChildAt(1).performClick();
        assertEquals("答案：A", text(answers.getChildAt(5), R.id.txt_answer_ok));
        assertEquals("2/30", counter(question));
        shows(question, 2);
        assertEquals("0", query("select inWrongFlag from QuestionBank where id=1"));

        // A third open confirms that position 2 was saved, not just shown.
        question = open(home, R.id.layout_sx);
        assertEquals("2/30", counter(question));
        shows(question, 2);
    }

    @Test
    public void randomPracticeReadsTheRandomOrder() {
        HomeActivity home = TestSupport.launch();
        home.findViewById(R.id.layout_sj).performClick();
        // The random table holds the 30 questions whose type is not 3, matching the in-order
        // total.
        assertEquals("30", query("select count(*) from QuestionRand join QuestionBank using (id) where type!=3"));
        // With sortno = -id, question 30 has the smallest sortno. The check that it shows first
        // relies on the screen ordering by sortno ascending and reading the table after this
        // update.
        update("update QuestionRand set sortno=-id");
        QuestionActivity question = TestSupport.next(home);
        assertEquals(EnumQuestionType.Ramdom.getValue(), question.QuestionType);
        assertEquals("1/30", counter(question));
        shows(question, 30);
    }

    @Test
    public void chapterPracticeListsChaptersWithCountsAndOpensOne() {
        HomeActivity home = TestSupport.launch();
        home.findViewById(R.id.layout_zx).performClick();
        ListView list = ((Activity) TestSupport.next(home)).findViewById(R.id.listview);
        // Each row's chapter name (text1) and count (text2) are joined with a space before
        // comparing.
        String[] rows = {"法律法规 共9题", "飞行原理 共8题", "气象知识 共8题", "操控与应急 共7题"};
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], text(row, android.R.id.text1) + " " + text(row, android.R.id.text2));
        }
        // The chapter at list position 2 opens at 1/7 with question 17 first.
        QuestionActivity question = chapter(home, 2);
        assertEquals("1/7", counter(question));
        shows(question, 17);
    }

    @Test
    public void wrongCollectedAndExcludedListsShowTheirQuestions() {
        HomeActivity home = TestSupport.launch();
        // Each flag goes on a different question so each list holds exactly one: wrong gets 5,
        // collected gets 6, excluded gets 7. shows(list, 5 + i) depends on this order matching
        // buttons.
        update("update QuestionBank set inWrongFlag=1 where id=5");
        update("update QuestionBank set collectedFlag=1 where id=6");
        update("update QuestionBank set excludeFlag=1 where id=7");
        int[] buttons = {R.id.layout_err, R.id.layout_coll, R.id.layout_exclude};
        for (int i = 0; i < buttons.length; i++) {
            QuestionActivity list = open(home, buttons[i]);
            assertEquals("1/1", counter(list));
            shows(list, 5 + i);
        }
    }

    @Test
    public void collectAndExcludeTogglesAreSavedAndExcludedLeavesPractice() {
        HomeActivity home = TestSupport.launch();
        QuestionActivity question = open(home, R.id.layout_sx);
        View collect = question.findViewById(R.id.layout_collection);
        // The first click on collect sets collectedFlag and the label; the second click clears
        // both.
        collect.performClick();
        assertEquals("已收藏", text(collect, R.id.txt_shoucang_count));
        assertTrue(collect.findViewById(R.id.img_shouchang).isSelected());
        assertEquals("1", query("select collectedFlag from QuestionBank where id=1"));
        collect.performClick();
        assertEquals("收藏", text(collect, R.id.txt_shoucang_count));
        assertFalse(collect.findViewById(R.id.img_shouchang).isSelected());
        assertEquals("0", query("select collectedFlag from QuestionBank where id=1"));

        View exclude = question.findViewById(R.id.layout_exclude);
        exclude.performClick();
        assertEquals("已排除", text(exclude, R.id.txt_exclude));
        assertTrue(exclude.findViewById(R.id.img_exclude).isSelected());
        assertEquals("1", query("select excludeFlag from QuestionBank where id=1"));
        // Once question 1 is excluded, in-order practice drops it. The total falls from 30 to 29,
        // and the first page shows question 2.
        question = open(home, R.id.layout_sx);
        assertEquals("1/29", counter(question));
        shows(question, 2);
    }

    @Test
    public void emptyListsShowTheirMessageAndGotoOpensPractice() {
        HomeActivity home = TestSupport.launch();
        int[] buttons = {R.id.layout_err, R.id.layout_coll, R.id.layout_exclude};
        // Messages are in the same order as buttons: wrong, collected, excluded.
        String[] messages = {"您还没有错题目哦~", "您还没有收藏题目哦~", "您还没有排除的题目哦~"};
        for (int i = 0; i < buttons.length; i++) {
            QuestionActivity list = open(home, buttons[i]);
            View noData = list.findViewById(R.id.layout_nodata);
            assertTrue(noData.isShown());
            assertEquals(messages[i], text(noData, R.id.txt_nodata));
            assertEquals("0/0", counter(list));
            // The goto button on an empty list starts in-order practice at 1/30; that activity is
            // started from the list screen, so it is read from list.
            noData.findViewById(R.id.btn_goto).performClick();
            assertEquals("1/30", counter(TestSupport.<QuestionActivity>next(list)));
        }
    }

    @Test
    public void existingOlderFileIsKeptAndGetsTheExcludeFlagColumn() throws Exception {
        // Puts the bundled database, which has no excludeFlag column, in place before the app
        // starts. A wrong flag is then set on question 9 to show that the file's own rows survive
        // the upgrade.
        Files.copy(Paths.get("src/main/res/raw/examsdb"), Paths.get(DB_FILE));
        update("update QuestionBank set inWrongFlag=1 where id=9");
        String hasColumn = "select count(*) from pragma_table_info('QuestionBank') where name='excludeFlag'";
        assertEquals("0", query(hasColumn));
        HomeActivity home = TestSupport.launch();
        // Launch adds the column with 0 on every row and keeps question 9's wrong flag, so the
        // wrong list shows 1/1 and in-order practice still shows 1/30.
        assertEquals("1", query(hasColumn));
        assertEquals("0", query("select count(*) from QuestionBank where excludeFlag!=0"));
        assertEquals("1/1", counter(open(home, R.id.layout_err)));
        assertEquals("1/30", counter(open(home, R.id.layout_sx)));
    }

    @Test
    public void optionRowsFollowOpt4AndTypeAndAWrongPickMarksTheAnswerRow() {
        HomeActivity home = TestSupport.launch();
        // In the collected list, question 4 (three options) comes first and question 31
        // (true/false) second.
        update("update QuestionBank set collectedFlag=1 where id in (4,31)");
        QuestionActivity collected = open(home, R.id.layout_coll);
        LinearLayout threeOptions = page(collected, 0);
        // Before a pick the page has 4 children, a first child and three options. Child 4 is read
        // only after the pick, where it shows the answer B.
        assertEquals(4, threeOptions.getChildCount());
        // Picks the third option, a wrong one. The answer row B takes the ok colour and shows its
        // image in place of its letter, while row A keeps its letter.
        threeOptions.getChildAt(3).performClick();
        View answerRow = threeOptions.getChildAt(2);
        assertEquals(collected.getColor(R.color.answer_ok), contentColor(answerRow));
        assertEquals(View.VISIBLE, answerRow.findViewById(R.id.img_answer).getVisibility());
        assertEquals(View.GONE, answerRow.findViewById(R.id.txt_answer_title).getVisibility());
        assertEquals(View.VISIBLE, threeOptions.getChildAt(1).findViewById(R.id.txt_answer_title).getVisibility());
        assertEquals("答案：B", text(threeOptions.getChildAt(4), R.id.txt_answer_ok));

        LinearLayout trueFalse = page(collected, 1);
        // A true/false question has two option rows with fixed texts, not four.
        assertEquals(3, trueFalse.getChildCount());
        assertEquals("正确", text(trueFalse.getChildAt(1), R.id.txt_answer_content));
        assertEquals("错误", text(trueFalse.getChildAt(2), R.id.txt_answer_content));
    }

    @Test
    public void progressIsKeptPerModeAndChapterAndFallsBackPastTheListEnd() {
        HomeActivity home = TestSupport.launch();
        // The wrong list starts with questions 1 and 2.
        update("update QuestionBank set inWrongFlag=1 where id in (1,2)");
        QuestionActivity wrong = open(home, R.id.layout_err);
        // A right pick on question 1 moves to 2/2 and clears its wrong flag. On reopen the list
        // has one item and the saved position 2 is past its end, so the screen shows 1/1 with
        // question 2.
        page(wrong, 0).getChildAt(1).performClick();
        assertEquals("2/2", counter(wrong));
        wrong = open(home, R.id.layout_err);
        assertEquals("1/1", counter(wrong));
        shows(wrong, 2);

        // Wrong-list progress does not touch in-order progress.
        assertEquals("1/30", counter(open(home, R.id.layout_sx)));
        // A right answer in chapter 1 moves only that chapter to 2/8. Chapter 0 and in-order
        // practice stay at their first page.
        page(chapter(home, 1), 0).getChildAt(1).performClick();
        assertEquals("1/8", counter(chapter(home, 0)));
        assertEquals("2/8", counter(chapter(home, 1)));
        assertEquals("1/30", counter(open(home, R.id.layout_sx)));
    }

    /**
     * Clicks a home button and returns the QuestionActivity it starts.
     */
    private static QuestionActivity open(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        return TestSupport.next(home);
    }

    private static QuestionActivity chapter(HomeActivity home, int position) {
        home.findViewById(R.id.layout_zx).performClick();
        ChapterExercisesActivity chapters = TestSupport.next(home);
        ListView list = chapters.findViewById(R.id.listview);
        // Passes the position as the item id too, so the chapter screen sees the same value
        // whichever it reads.
        list.performItemClick(list.getChildAt(position), position, position);
        return TestSupport.next(chapters);
    }

    private static LinearLayout page(QuestionActivity question, int position) {
        // Gets the answer layout for one pager page.
        return TestSupport.answers(question.findViewById(R.id.my_pager), position);
    }

    private static void shows(QuestionActivity question, int id) {
        // The screen prefixes question text with four full-width spaces; PAGEID picks the page
        // currently shown.
        assertEquals("　　　　" + query("select question from QuestionBank where id=" + id),
                text(page(question, question.PAGEID), R.id.txt_content));
    }

    private static String counter(QuestionActivity question) {
        // Counter text is "position/total", or "0/0" for an empty list.
        return question.pages.getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int contentColor(View row) {
        return ((TextView) row.findViewById(R.id.txt_answer_content)).getCurrentTextColor();
    }

    private static String query(String sql) {
        // Opens a new read-only connection per call and closes it in finally; the result is the
        // first column of the first row as a string.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    private static void update(String sql) {
        // Opens a separate read-write connection and closes it at once, so the statement is
        // written to the file before the app next reads it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }
}
