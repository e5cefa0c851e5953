package com.tornelor.al;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tornelor.al.activity.AnswerActivity_;
import com.tornelor.al.activity.CourseDetailActivity_;
import com.tornelor.al.activity.CurseDetailPayActivity_;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.activity.FourListActivity_;
import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.activity.SuiteActivity_;
import com.tornelor.al.activity.TrueTitleActivity_;
import com.tornelor.al.backend.ApiServer;
import com.tornelor.al.utils.Futil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh backend replacement per test, the app pointed at it, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startBackend() {
        server = ApiServer.start(0);
        System.setProperty("api.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("api.server");
    }

    /** Logs the seed user in and stores the session as the login screen does; returns member_id. */
    protected String logIn() {
        String[] session = server.login("13800000000", "123456");
        Futil.saveValue(app, "member_id", session[0], 2);
        Futil.saveValue(app, "session_key", session[1], 2);
        return session[0];
    }

    /** Signs a new user up on the backend (real name only, so the profile is not complete) and logs in as that user. */
    protected String signUpAndLogIn(String phone) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/user/register").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("phone=" + phone + "&code=1&password=pw&password_again=pw&trname="
                    + URLEncoder.encode("王五", "UTF-8") + "&qq=").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, connection.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        String[] session = server.login(phone, "pw");
        Futil.saveValue(app, "member_id", session[0], 2);
        Futil.saveValue(app, "session_key", session[1], 2);
        return session[0];
    }

    /** Home, course tab, a category row, then a course row: the course detail screen (logged in). */
    protected CurseDetailPayActivity_ openCourse(int categoryRow, int courseRow) {
        HomeActivity_ home = home();
        click(home, R.id.course_lly);
        waitFor(() -> find(home, R.id.fc_listView) != null);
        tapRow(find(home, R.id.fc_listView), categoryRow);
        CurseListActivity_ list = next(CurseListActivity_.class);
        tapRow(find(list, R.id.listView), courseRow);
        return next(CurseDetailPayActivity_.class);
    }

    /** The chapters of course 1, bought by the logged-in user. */
    protected CourseDetailActivity_ openOwnedCourse() {
        server.purchase(Futil.getValue(app, "member_id", 2), "1", System.currentTimeMillis() + 86400000L);
        CurseDetailPayActivity_ detail = openCourse(0, 0);
        View enter = find(detail, R.id.button3);
        waitFor(enter::isShown);
        enter.performClick();
        CourseDetailActivity_ chapters = next(CourseDetailActivity_.class);
        ExpandableListView list = find(chapters, R.id.expandablelv);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return chapters;
    }

    /** The suites of chapter 1 in one mode (Command.SUITE index 0 to 3). */
    protected SuiteActivity_ openSuites(int mode) {
        ExpandableListView list = find(openOwnedCourse(), R.id.expandablelv);
        View modes = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        modes.findViewById(new int[]{R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4}[mode]).performClick();
        return next(SuiteActivity_.class);
    }

    /** The suites of course 1's free chapter, reached from the home shortcut fhimg1. */
    protected SuiteActivity_ openFreeSuites() {
        HomeActivity_ home = home();
        click(home, R.id.fhimg1);
        tapRow(find(next(FourListActivity_.class), R.id.listView), 0);
        tapRow(find(next(CurseListActivity_.class), R.id.listView), 0);
        TrueTitleActivity_ free = next(TrueTitleActivity_.class);
        waitFor(() -> {
            click(free, R.id.textView1);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return next(SuiteActivity_.class);
    }

    /** The questions of a suite row of chapter 1 in one mode, loaded. */
    protected AnswerActivity_ openAnswer(int mode, int suiteRow) {
        return answering(openSuites(mode), suiteRow).get();
    }

    /** Taps a suite row; the questions screen, loaded, with the controller that drives its lifecycle. */
    protected ActivityController<AnswerActivity_> answering(SuiteActivity_ suites, int suiteRow) {
        tapRow(find(suites, R.id.listView), suiteRow);
        ActivityController<AnswerActivity_> answer = started(AnswerActivity_.class);
        View content = find(answer.get(), R.id.rel_content);
        waitFor(content::isShown);
        return answer;
    }

    /** Taps an option row of the question shown. */
    protected static void choose(AnswerActivity_ answer, int option) {
        ListView options = find(answer, R.id.listView);
        options.getAdapter().getView(option, null, options).findViewById(R.id.linearlayout).performClick();
    }

    /** The mipmap that an option row of the question shown draws. */
    protected static int optionIcon(AnswerActivity_ answer, int option) {
        ListView options = find(answer, R.id.listView);
        ImageView icon = options.getAdapter().getView(option, null, options).findViewById(R.id.img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    protected static void confirmDialog() {
        answerDialog(AlertDialog.BUTTON_POSITIVE);
    }

    protected static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(Activity screen, int id) {
        return (T) screen.findViewById(id);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (replies come back on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected HomeActivity_ home() {
        return Robolectric.buildActivity(HomeActivity_.class).setup().get();
    }

    /** Builds the screen that was started last, checking that it is the expected one. */
    protected <T extends Activity> T next(Class<T> screen) {
        return started(screen).get();
    }

    /** next, with the controller that drives the screen's lifecycle. */
    protected <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static void click(Activity screen, int id) {
        find(screen, id).performClick();
    }

    /** Waits for the list to fill, then taps its row. */
    protected static void tapRow(ListView list, int row) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        View view = list.getAdapter().getView(row, null, list);
        list.performItemClick(view, row, row);
    }
}
