/*
 * Robolectric tests of course browsing, run against the per-test backend from AppTest. They cover
 * category lists, the login redirect, course details with buy buttons and the cart, the chapters
 * of an owned course and their four mode entries, expired purchases, and a course without
 * chapters. They also cover free-chapter and 押题 suites, suite rows opening questions, and the
 * owned-course list. Purchases are written straight into the backend with an end time in
 * milliseconds, so a course counts as owned or expired before any screen is opened.
 */
package com.tornelor.al;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.activity.AnswerActivity_;
import com.tornelor.al.activity.CourseDetailActivity_;
import com.tornelor.al.activity.CurseDetailPayActivity_;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.activity.FourListActivity_;
import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.activity.MycarActivity_;
import com.tornelor.al.activity.RegistActivity_;
import com.tornelor.al.activity.SuiteActivity_;
import com.tornelor.al.activity.TrueTitleActivity_;
import com.tornelor.al.utils.Command;
import com.tornelor.al.widget.MyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends AppTest {

    /**
     * Reads the getNamex value of the CurseItem at that row, so course names are checked from the
     * adapter's data rather than from inflated views.
     */
    private static String row(ListView list, int row) {
        return ((CurseItem) list.getAdapter().getItem(row)).getNamex();
    }

    @Test
    public void categoryRowListsItsCoursesAndNeedsLogin() {
        // No logIn here, so the app has no stored session.
        HomeActivity_ home = home();
        click(home, R.id.course_lly);
        waitFor(() -> find(home, R.id.fc_listView) != null);
        tapRow(find(home, R.id.fc_listView), 0);
        CurseListActivity_ list = next(CurseListActivity_.class);
        // Category row 0 passes Command.COURSE[0] to the list as its "type" extra.
        assertEquals(Command.COURSE[0], list.getIntent().getStringExtra("type"));
        ListView courses = find(list, R.id.listView);
        // tapRow first waits for at least two rows. Logged out, the tap opens the registration
        // screen with "请登录" instead of the course detail.
        tapRow(courses, 1);
        assertEquals(2, courses.getAdapter().getCount());
        assertEquals("会计基础", row(courses, 0));
        assertEquals("财经法规", row(courses, 1));
        next(RegistActivity_.class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseDetailShowsBuyButtonsAndAddsToCart() {
        logIn();
        CurseDetailPayActivity_ detail = openCourse(0, 0);
        // The detail appears after a reply. For a course not owned, the buy buttons show and the
        // enter button (button3) is GONE.
        waitFor(() -> find(detail, R.id.linearlayout).isShown());
        assertTrue(text(detail, R.id.name).contains("会计基础"));
        assertTrue(text(detail, R.id.money).contains("100元"));
        assertTrue(find(detail, R.id.linearlayout_button).isShown());
        assertEquals(View.GONE, find(detail, R.id.button3).getVisibility());

        // The first add succeeds; the second finds the course already in the cart and toasts so,
        // and the cart then lists it.
        click(detail, R.id.button1);
        waitForToast("加入购物车成功");
        click(detail, R.id.button1);
        waitForToast("该课程已在购物车中");
        MycarActivity_ cart = org.robolectric.Robolectric.buildActivity(MycarActivity_.class).setup().get();
        ListView rows = find(cart, R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("会计基础", row(rows, 0));
    }

    @Test
    public void ownedCourseOpensChaptersModesAndExpiredShowsDialog() {
        logIn();
        // openOwnedCourse buys course 1 for one day, so two chapters load with the first expanded.
        CourseDetailActivity_ chapters = openOwnedCourse();
        ExpandableListView list = find(chapters, R.id.expandablelv);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // Group 1's child row holds the mode entries. lin2 opens suites with type SUITE[1] and the
        // chapter's idx "2".
        View modes = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        modes.findViewById(R.id.lin2).performClick();
        SuiteActivity_ suites = next(SuiteActivity_.class);
        assertEquals(Command.SUITE[1], suites.getIntent().getIntExtra("type", -1));
        assertEquals("2", suites.getIntent().getStringExtra("idx"));

        click(chapters, R.id.yati_tv);
        TrueTitleActivity_ yati = next(TrueTitleActivity_.class);
        assertEquals("押题", text(yati, R.id.title));

        // Course 2 is bought for member "1" with an end one second in the past. Tapping enter then
        // shows a MyDialog and starts no screen.
        server.purchase("1", "2", System.currentTimeMillis() - 1000);
        CurseDetailPayActivity_ expired = openCourse(0, 1);
        View enter = find(expired, R.id.button3);
        waitFor(enter::isShown);
        enter.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Course 6, reached as category row 1, course row 1, has no chapters. The chapter screen
        // still shows yati_tv but has zero groups.
        server.purchase("1", "6", System.currentTimeMillis() + 86400000L);
        CurseDetailPayActivity_ noChapters = openCourse(1, 1);
        View enterEmpty = find(noChapters, R.id.button3);
        waitFor(enterEmpty::isShown);
        enterEmpty.performClick();
        CourseDetailActivity_ empty = next(CourseDetailActivity_.class);
        waitFor(() -> find(empty, R.id.yati_tv).isShown());
        assertEquals(0, ((ExpandableListView) find(empty, R.id.expandablelv)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void freeChapterAndYatiModesOpenTheirSuites() {
        logIn();
        SuiteActivity_ suites = openFreeSuites();
        // The free chapter's suites carry idx "1" and is_true 1, and list two suites.
        assertEquals("1", suites.getIntent().getStringExtra("idx"));
        assertEquals(1, suites.getIntent().getIntExtra("is_true", 0));
        ListView rows = find(suites, R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());

        click(openOwnedCourse(), R.id.yati_tv);
        TrueTitleActivity_ yati = next(TrueTitleActivity_.class);
        // On the 押题 screen textView2 opens a suite list with the same title and a single suite.
        click(yati, R.id.textView2);
        SuiteActivity_ yatiSuites = next(SuiteActivity_.class);
        assertEquals("押题", text(yatiSuites, R.id.title));
        ListView yatiRows = find(yatiSuites, R.id.listView);
        waitFor(() -> yatiRows.getAdapter() != null);
        assertEquals(1, yatiRows.getAdapter().getCount());
    }

    @Test
    public void freeModeWithoutFreeChapterSaysNoQuestions() {
        logIn();
        HomeActivity_ home = home();
        click(home, R.id.fhimg1);
        // Category row 2 of this shortcut leads to a course without a free chapter.
        tapRow(find(next(FourListActivity_.class), R.id.listView), 2);
        tapRow(find(next(CurseListActivity_.class), R.id.listView), 0);
        TrueTitleActivity_ free = next(TrueTitleActivity_.class);
        // Nothing visible marks the reply's arrival, so a fixed one-second wait replaces waitFor
        // before tapping. Then textView1 toasts "暂无题目" and starts nothing.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
        click(free, R.id.textView1);
        assertEquals("暂无题目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void suiteListOpensQuestionsOfTheTappedSuite() {
        logIn();
        SuiteActivity_ suites = openSuites(0);
        ListView rows = find(suites, R.id.listView);
        // Row 1 opens questions with idx "2" and type Command.SUITE[0], the mode the list was
        // opened in.
        tapRow(rows, 1);
        assertEquals(2, rows.getAdapter().getCount());
        AnswerActivity_ answer = next(AnswerActivity_.class);
        assertEquals("2", answer.getIntent().getStringExtra("idx"));
        assertEquals(Command.SUITE[0], answer.getIntent().getIntExtra("type", -1));
    }

    @Test
    public void myCoursesListsOwnedCourses() {
        String member = logIn();
        // Only course 2 is bought here, so my courses shows the single row "财经法规".
        server.purchase(member, "2", System.currentTimeMillis() + 86400000L);
        HomeActivity_ home = home();
        click(home, R.id.my_lly);
        waitFor(() -> find(home, R.id.rel_mycourse) != null);
        click(home, R.id.rel_mycourse);
        ListView rows = find(next(CurseListActivity_.class), R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("财经法规", row(rows, 0));
    }
}
