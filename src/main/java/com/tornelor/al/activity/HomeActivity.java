/*
 * Hosts the app's three bottom tabs as fragments in one frame layout. It switches tabs by hiding
 * every existing fragment and then adding or showing the chosen one. Each fragment is created on
 * first selection and tagged "0", "1" or "2", so init can find restored ones by tag after
 * recreation. The third tab requires a stored member_id; otherwise the sign-in screen opens. The
 * activity listens on the default EventBus for Exit events, keeps a static reference to its live
 * instance, and needs a second back press within three seconds to close.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornelor.al.R;
import com.tornelor.al.event.Exit;
import com.tornelor.al.fragment.CourseFragment;
import com.tornelor.al.fragment.CourseFragment_;
import com.tornelor.al.fragment.HomeFragment;
import com.tornelor.al.fragment.HomeFragment_;
import com.tornelor.al.fragment.MyFragment;
import com.tornelor.al.fragment.MyFragment_;
import com.tornelor.al.utils.Futil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    /**
     * Assigned in init; setSelecttion must not run before that.
     */
    FragmentManager mFragmentManager;
    @ViewById(R.id.home_img)
    ImageView home_img;
    @ViewById(R.id.course_img)
    ImageView course_img;
    @ViewById(R.id.my_img)
    ImageView my_img;
    @ViewById(R.id.home_tv)
    TextView home_tv;
    @ViewById(R.id.course_tv)
    TextView course_tv;
    @ViewById(R.id.my_tv)
    TextView my_tv;
    /**
     * Tab shown at startup and saved across recreation. Tab clicks pass their index straight to
     * setSelecttion, whose parameter shadows this field, so clicks leave the field unchanged.
     */
    private int index = 0;
    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private MyFragment myFragment;
    @ViewById(R.id.home_lly)
    LinearLayout home_lly;
    @ViewById(R.id.course_lly)
    LinearLayout course_lly;
    @ViewById(R.id.my_lly)
    LinearLayout my_lly;

    @Click(R.id.home_lly)
    void setHome_lly() {
        setSelecttion(0);
    }

    @Click(R.id.course_lly)
    void setCourse_lly() {
        setSelecttion(1);
    }

    @Click(R.id.my_lly)
    void setMy_lly() {
        // Both checks call Futil.getValue; a null or empty value counts as signed out.
        if (Futil.getValue(this, "member_id", 2) != null && !Futil.getValue(this, "member_id", 2).toString().equals("")) {
            setSelecttion(2);
        } else {
            RegistActivity_.intent(this).start();
            showMessage("请登录");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering to this
        // instance once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points to this instance, so a newer HomeActivity that already
        // set act is not wiped.
        if (act == this)
            act = null;
        super.onDestroy();
    }

    @AfterViews
    void init() {
        act = this;
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the restored tab fragments are taken up again, so none is added twice.
        homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
        courseFragment = (CourseFragment) mFragmentManager.findFragmentByTag("1");
        myFragment = (MyFragment) mFragmentManager.findFragmentByTag("2");
        setSelecttion(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the saved tab and reapplies it. The fragments themselves were already recovered
        // by tag in init.
        index = savedInstanceState.getInt("index");
        setSelecttion(index);
    }

    /**
     * Uses one transaction. Every existing fragment is hidden first, then only the target is added
     * or shown, so after commit at most one tab fragment is visible. It also moves the pressed
     * icon and the app colour onto the selected tab. An index outside 0 to 2 hides everything and
     * changes no icons.
     */
    private void setSelecttion(int index) {
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment_();
                    // The tag lets findFragmentByTag in init recover this fragment after
                    // recreation.
                    fragmentTransaction.add(R.id.new_main_framelayout, homeFragment, "0");
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                home_img.setImageResource(R.mipmap.ico18_press);
                course_img.setImageResource(R.mipmap.ico19);
                my_img.setImageResource(R.mipmap.ico20);
                home_tv.setTextColor(getResources().getColor(R.color.app));
                course_tv.setTextColor(getResources().getColor(R.color.content));
                my_tv.setTextColor(getResources().getColor(R.color.content));
                break;
            case 1:
                if (courseFragment == null) {
                    courseFragment = new CourseFragment_();
                    fragmentTransaction.add(R.id.new_main_framelayout, courseFragment, "1");
                } else {
                    fragmentTransaction.show(courseFragment);
                }
                home_img.setImageResource(R.mipmap.ico18);
                course_img.setImageResource(R.mipmap.ico19_press);
                my_img.setImageResource(R.mipmap.ico20);
                home_tv.setTextColor(getResources().getColor(R.color.content));
                course_tv.setTextColor(getResources().getColor(R.color.app));
                my_tv.setTextColor(getResources().getColor(R.color.content));
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment_();
                    fragmentTransaction.add(R.id.new_main_framelayout, myFragment, "2");
                } else {
                    fragmentTransaction.show(myFragment);
                }
                home_img.setImageResource(R.mipmap.ico18);
                course_img.setImageResource(R.mipmap.ico19);
                my_img.setImageResource(R.mipmap.ico20_press);
                home_tv.setTextColor(getResources().getColor(R.color.content));
                course_tv.setTextColor(getResources().getColor(R.color.content));
                my_tv.setTextColor(getResources().getColor(R.color.app));
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (courseFragment != null)
            transaction.hide(courseFragment);
        if (myFragment != null)
            transaction.hide(myFragment);
    }

    /**
     * A value of 1 means the next back press only warns; 2 means it finishes. A background thread
     * resets it to 1 3000 ms after the warning.
     */
    private int keydown = 1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (keydown == 1) {
                keydown = 2;
                showMessage(getString(R.string.double_exit));
                // Example: back at t=0 warns and sets 2. Back at t=2s finishes. Back at t=4s sees
                // 1 again and only warns.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    keydown = 1;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).start();
            } else if (keydown == 2) {
                finish();
            }
        } else {
            // Other keys keep default handling. Back always returns true, so the system does not
            // finish the activity on its own.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Called by EventBus on the main thread for each posted Exit. It switches back to the first
     * tab and opens the sign-in screen.
     */
    public void onEventMainThread(Exit exit) {
        showMessage("输出");
        index = 0;
        setSelecttion(index);
        RegistActivity_.intent(this).start();
    }

    /**
     * Set in init and cleared in onDestroy. Other code can reach the running HomeActivity through
     * getActivity, which returns null when none is live.
     */
    public static Activity act;

    public static Activity getActivity() {
        return act;
    }
}
