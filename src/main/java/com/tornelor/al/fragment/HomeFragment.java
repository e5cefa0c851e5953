/*
 * Home screen with a looping image banner, dot indicators, an autoplay thread and shortcut buttons
 * to course lists, a suite list and the about page. init attaches a PagerAdapter over imgs and
 * requests banner data. handler receives the result as message 5, collects the image URLs and
 * calls setView, which builds the pages and dots and then starts the autoplay thread. The page
 * index position and the stop flag are shared between the main thread and that background thread,
 * which is why both are volatile.
 */
package com.tornelor.al.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tornelor.al.R;
import com.tornelor.al.activity.AboutMeActivity_;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.activity.FourListActivity_;
import com.tornelor.al.utils.Command;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.xutilstool.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    private Context context;
    /**
     * Loop condition for the autoplay thread; cleared in onDestroy.
     */
    private volatile boolean flag = true;
    @ViewById(R.id.poster)
    ViewPager poster;

    @ViewById(R.id.radio_container)
    RadioGroup radio_container;

    /**
     * Pager pages: the real images plus one extra page at each end, so the size is urls.size() + 2
     * once setView has run.
     */
    private ArrayList<LoadNetImageView> imgs = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<RadioButton> radioBtns = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private Thread thread;
    /**
     * Current pager index, written both by onPageSelected on the main thread and by the autoplay
     * thread's increment.
     */
    private volatile int position;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 5 is the request code passed to Futil.xutils in init.
            if (msg.what == 5) {
                try {
                    JSONObject object = (JSONObject) msg.obj;
                    // Expects a "return_data" array whose objects each have an "img" string. On a
                    // JSONException, setView still runs with whatever URLs were read before the
                    // error.
                    JSONArray array = object.getJSONArray("return_data");
                    for (int i = 0; i < array.length(); i++) {
                        urls.add(array.getJSONObject(i).getString("img"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setView();
            }
        }
    };

    @Click(R.id.fhimg1)
    void  fhimg1(){
        // Only this shortcut opens FourListActivity_, with SUITE[5]; the others open
        // CurseListActivity_ with COURSE[0], [3], [2] and [1].
        FourListActivity_.intent(context).extra("type", Command.SUITE[5]).start();
    }

    @Click(R.id.fhimg2)
    void  fhimg2(){
        startActivity(new Intent(context,CurseListActivity_.class).putExtra("type", Command.COURSE[0]));
    }

    @Click(R.id.fhimg3)
    void  fhimg3(){
        startActivity(new Intent(context,CurseListActivity_.class).putExtra("type",Command.COURSE[3]));
    }

    @Click(R.id.fhimg4)
    void  fhimg4(){
        startActivity(new Intent(context,CurseListActivity_.class).putExtra("type", Command.COURSE[2]));
    }

    @Click(R.id.fhimg5)
    void  fhimg5(){
        startActivity(new Intent(context,CurseListActivity_.class).putExtra("type", Command.COURSE[1]));
    }

    @Click(R.id.fh_about)
    void fh_about() {
        startActivity(new Intent(context, AboutMeActivity_.class));
    }

    @AfterViews
    void init() {
        context = getActivity();
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are the prebuilt image views in imgs, so the adapter only adds and removes
                // them; isViewFromObject matches by identity.
                container.removeView(imgs.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imgs.get(position));
                return imgs.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imgs.size();
            }
        };
        poster.setAdapter(pagerAdapter);
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the response comes back to handler with code 5.
        Futil.xutils("https://api.exam-portal.example/api/index/banner", map, handler, 5);
    }

    public void setView() {
        // With no URLs there are no pages, no dots and no autoplay thread.
        if (urls.isEmpty()) {
            return;
        }
        // pages: last image, all images, first image, so the pager can loop
        LoadNetImageView img1 = new LoadNetImageView(context);
        // For urls [A,B,C], imgs becomes [C,A,B,C,A]: pages 1 to 3 are real and 0 and 4 are
        // wrap-around copies.
        img1.setImageUrl(context, urls.get(urls.size() - 1));
        imgs.add(img1);
        for (int i = 0; i < urls.size(); i++) {
            LoadNetImageView img = new LoadNetImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageUrl(context, urls.get(i % urls.size()));
            imgs.add(img);

        }
        LoadNetImageView img = new LoadNetImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageUrl(context, urls.get(0));
        imgs.add(img);
        pagerAdapter.notifyDataSetChanged();
        // Starts on index 1, the first real image.
        poster.setCurrentItem(1);

        poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position2, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position2) {
                // jump from the extra edge pages back to the real ones
                if (urls.size() > 1) {
                    // With three URLs, selecting page 0 jumps without animation to page 3 (C), and
                    // selecting page 4 jumps to page 1 (A). The jump may fire onPageSelected again
                    // with the real index.
                    if (position2 < 1) {
                        position2 = urls.size();
                        poster.setCurrentItem(position2, false);
                        ((RadioButton) radio_container.getChildAt(0)).setChecked(true);
                    } else if (position2 > urls.size()) {
                        poster.setCurrentItem(1, false);
                        position2 = 1;
                        ((RadioButton) radio_container.getChildAt(urls.size() - 1)).setChecked(true);
                    }
                }
                // Stored so the autoplay thread continues from the page now shown.
                position = position2;
                // Dot index is (position - 1) % dot count, so page 1 gives dot 0 and page 3 gives
                // dot 2. Dots exist only for more than one image.
                if (radioBtns.size() > 1) {
                    for (int i = 0; i < radio_container.getChildCount(); i++) {
                        ((RadioButton) radio_container.getChildAt(i)).setChecked(false);
                    }
                    ((RadioButton) radio_container.getChildAt((position - 1) % (radioBtns.size()))).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                RadioButton radioBtn = new RadioButton(context);
                // Margins are in pixels and are applied to each side of every dot.
                int margin = 30;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                radioBtn.setButtonDrawable(R.drawable.radiobtn_bg);
                radioBtn.setLayoutParams(params);
                // Dots cannot be tapped; they only mirror the pager.
                radioBtn.setClickable(false);
                if (i == 0) {
                    radioBtn.setChecked(true);
                }
                radioBtns.add(radioBtn);
                radio_container.addView(radioBtn);

            }
        }
        // Started last so the pages and dots exist before the first automatic page change.
        thread();
    }

    public void thread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 3 s the loop posts to autoplayHandler and then advances position. The page
                // itself is changed on the main thread by autoplayHandler.
                while (flag) {
                    try {
                        Thread.sleep(3000);
                        // msg.what carries position at send time, but autoplayHandler ignores it
                        // and reads the field, which the increment below may already have changed.
                        autoplayHandler.sendEmptyMessage(position);
                        position++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Created on the main thread, so setCurrentItem runs there. That in turn triggers
     * onPageSelected, which wraps the edge pages and updates position.
     */
    private Handler autoplayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            poster.setCurrentItem(position);
        }
    };

    /**
     * The thread sees the cleared flag only after its current sleep, so one more message can still
     * be sent after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // ends the autoplay thread
        flag = false;
    }

}
