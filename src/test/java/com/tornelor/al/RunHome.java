/*
 * Runs the home screen once against a local ApiServer and prints what it shows instead of
 * asserting; main runs only that one method through JUnitCore and turns its result into the
 * process exit code.
 */
package com.tornelor.al;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.backend.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the backend replacement on a loopback port, then the launcher HomeActivity_ under
 * Robolectric pointed at it, and prints what the home screen shows.
 * Run with `mvn -q test-compile exec:java` (surefire skips this class: its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class RunHome {

    @Test
    public void run() {
        // Port 0 lets the system pick a free port; baseUrl reports the one actually bound.
        ApiServer server = ApiServer.start(0);
        // Set before the activity is built, since the class comment says the app is pointed at the
        // server through this property.
        System.setProperty("api.server", server.baseUrl());
        try {
            HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
            final ViewPager poster = (ViewPager) home.findViewById(R.id.poster);
            // Waits until some page of the pager holds a drawable, that is, until a banner image
            // has been fetched and decoded.
            AppTest.waitFor(() -> currentImage(poster) != null);
            System.out.println("backend: " + server.baseUrl());
            System.out.println("tabs: " + text(home, R.id.home_tv) + " | " + text(home, R.id.course_tv) + " | " + text(home, R.id.my_tv));
            // Prints the adapter count minus two as the number of banners, so the adapter is taken
            // to hold two pages beyond the images; ApiServer serves three.
            System.out.println("banner images: " + (poster.getAdapter().getCount() - 2) + ", page shown: " + poster.getCurrentItem()
                    + ", image loaded: yes");
        } finally {
            // Stops the server in finally so its port is released even when the wait above fails.
            server.stop();
        }
    }

    /**
     * Returns the first child showing a drawable, which need not be the current page; every child
     * is cast to ImageView, so any other child type throws.
     */
    private static ImageView currentImage(ViewPager poster) {
        for (int i = 0; i < poster.getChildCount(); i++) {
            ImageView view = (ImageView) poster.getChildAt(i);
            if (view.getDrawable() != null) {
                return view;
            }
        }
        return null;
    }

    private static String text(HomeActivity_ home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    public static void main(String[] args) {
        // Sets this only when it was not given on the command line, so a -D value wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Request.method(RunHome.class, "run"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
