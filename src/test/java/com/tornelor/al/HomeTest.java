/*
 * Robolectric tests of the home screen and a few plain screens. They check the three tabs
 * (selection shown by label colour, and the my tab gated by login) and that recreation keeps one
 * fragment per tab. Further tests cover the banner's backend images, paging and autoplay thread,
 * the home shortcuts, the ended-session return to login, the double-back exit, the WeChat refresh
 * broadcast, and the title and back button of two simple screens.
 */
package com.tornelor.al;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tornelor.al.activity.AActivity_;
import com.tornelor.al.activity.AboutMeActivity_;
import com.tornelor.al.activity.CartActivity_;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.activity.FourListActivity_;
import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.activity.Information_;
import com.tornelor.al.activity.RegistActivity_;
import com.tornelor.al.activity.TrueTitleActivity_;
import com.tornelor.al.fragment.HomeFragment;
import com.tornelor.al.utils.Command;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * The selected tab is identified by its label text colour, which equals R.color.app when
     * selected.
     */
    private int tabColour(HomeActivity_ home, int id) {
        return ((TextView) find(home, id)).getCurrentTextColor();
    }

    @Test
    public void opensOnHomeTabAndMyTabNeedsLogin() {
        // Built without logIn, so the my tab must redirect.
        HomeActivity_ home = home();
        int app = home.getResources().getColor(R.color.app);
        assertEquals(app, tabColour(home, R.id.home_tv));
        assertTrue(find(home, R.id.poster).isShown());

        click(home, R.id.course_lly);
        waitFor(() -> find(home, R.id.fc_listView) != null);
        ListView categories = find(home, R.id.fc_listView);
        // The category list has one row per Command.COURSE_TYPE entry.
        assertEquals(Command.COURSE_TYPE.length, categories.getAdapter().getCount());
        assertEquals(app, tabColour(home, R.id.course_tv));

        // Logged out, the my tab opens registration with "请登录". After logIn the same tap shows the
        // profile rows.
        click(home, R.id.my_lly);
        next(RegistActivity_.class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        logIn();
        click(home, R.id.my_lly);
        waitFor(() -> find(home, R.id.rel_informaition) != null && find(home, R.id.rel_informaition).isShown());
        assertEquals(app, tabColour(home, R.id.my_tv));
    }

    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() {
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        click(controller.get(), R.id.course_lly);
        // Recreation after switching to the course tab must leave exactly two fragment views in
        // the frame, never both shown.
        controller.recreate();
        HomeActivity_ home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = find(home, R.id.new_main_framelayout);
        assertEquals(2, tabs.getChildCount());
        assertFalse(tabs.getChildAt(0).isShown() && tabs.getChildAt(1).isShown());
    }

    @Test
    public void bannerLoadsServerImagesAndAdvances() throws Exception {
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        HomeActivity_ home = controller.get();
        ViewPager poster = find(home, R.id.poster);
        RadioGroup dots = find(home, R.id.radio_container);
        // Three dots appear once the banner data arrives. The pager then holds five pages, starts
        // at page 1, and checks dot 0.
        waitFor(() -> dots.getChildCount() == 3);
        assertEquals(5, poster.getAdapter().getCount());
        assertEquals(1, poster.getCurrentItem());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        // Waits until every page view has a drawable, meaning the backend images have loaded.
        waitFor(() -> {
            for (int i = 0; i < poster.getChildCount(); i++) {
                if (((ImageView) poster.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return poster.getChildCount() > 0;
        });
        // Autoplay moves to page 2, which checks dot 1.
        waitFor(() -> poster.getCurrentItem() == 2);
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());

        // Reads the private "thread" of the fragment tagged "0" by reflection. After destroy it
        // must end within four seconds.
        Field autoplay = HomeFragment.class.getDeclaredField("thread");
        autoplay.setAccessible(true);
        Thread thread = (Thread) autoplay.get(home.getSupportFragmentManager().findFragmentByTag("0"));
        controller.destroy();
        thread.join(4000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void shortcutsOpenCategoriesCourseListsAndAbout() {
        logIn();
        HomeActivity_ home = home();
        click(home, R.id.fhimg1);
        FourListActivity_ four = next(FourListActivity_.class);
        // The fhimg1 shortcut goes through the four-item list and a course list to the TrueTitle
        // screen.
        tapRow(find(four, R.id.listView), 0);
        CurseListActivity_ free = next(CurseListActivity_.class);
        tapRow(find(free, R.id.listView), 0);
        next(TrueTitleActivity_.class);

        int[] shortcuts = {R.id.fhimg2, R.id.fhimg3, R.id.fhimg4, R.id.fhimg5};
        // Index-aligned with shortcuts, but not in order: fhimg3 opens COURSE[3] and fhimg5 opens
        // COURSE[1].
        String[] categories = {Command.COURSE[0], Command.COURSE[3], Command.COURSE[2], Command.COURSE[1]};
        for (int i = 0; i < shortcuts.length; i++) {
            click(home, shortcuts[i]);
            CurseListActivity_ list = next(CurseListActivity_.class);
            assertEquals(categories[i], list.getIntent().getStringExtra("type"));
            ListView courses = find(list, R.id.listView);
            waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        }

        click(home, R.id.fh_about);
        AboutMeActivity_ about = next(AboutMeActivity_.class);
        assertEquals(about.getString(R.string.aboutme), text(about, R.id.title));
    }

    @Test
    public void endedSessionGoesHomeAndOpensLogin() {
        logIn();
        HomeActivity_ home = home();
        click(home, R.id.my_lly);
        waitFor(() -> find(home, R.id.rel_informaition) != null);
        // Logging the same account in again on the backend ends the session the app stored, so the
        // next profile request fails.
        server.login("13800000000", "123456");

        click(home, R.id.rel_informaition);
        // The Information screen is started by the tap. Then the home tab is reselected and
        // registration is opened.
        next(Information_.class);
        waitFor(() -> home.getResources().getColor(R.color.app) == tabColour(home, R.id.home_tv));
        next(RegistActivity_.class);
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() {
        HomeActivity_ home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back toasts double_exit and keeps the screen; an immediate second back
        // finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.double_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheApp() {
        // The refresh broadcast must lead the app to register its WeChat app id with WXAPIFactory.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitFor(() -> WXAPIFactory.registeredAppIds().contains("YOUR_WX_APP_ID"));
    }

    @Test
    public void plainScreensShowTitlesAndCloseOnBack() {
        // Both screens take their title from a string resource and finish on back.
        AActivity_ a = Robolectric.buildActivity(AActivity_.class).setup().get();
        assertEquals(a.getString(R.string.coursedetail), text(a, R.id.title));
        click(a, R.id.back);
        assertTrue(a.isFinishing());
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class).setup().get();
        assertEquals(cart.getString(R.string.car), text(cart, R.id.title));
        click(cart, R.id.back);
        assertTrue(cart.isFinishing());
    }
}
