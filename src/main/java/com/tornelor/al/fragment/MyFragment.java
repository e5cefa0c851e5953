/*
 * "My" tab with four rows that open the user's information, the user's own course list,
 * MycarActivity_ and the settings screen. context is set in @AfterViews, before any click handler
 * can run.
 */
package com.tornelor.al.fragment;

import android.content.Context;
import android.content.Intent;

import com.tornelor.al.R;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.activity.Information_;
import com.tornelor.al.activity.MycarActivity_;
import com.tornelor.al.activity.SettingActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    private Context context;

    @AfterViews
    void init() {
        context = getActivity();
    }

    @Click(R.id.rel_informaition)
    void rel_informaition() {
        startActivity(new Intent(context, Information_.class));
    }

    @Click(R.id.rel_mycourse)
    void rel_mycourse() {
        // Reuses the course list screen, passing "my" as its type and an extra int "my" = 1
        // instead of a COURSE entry.
        startActivity(new Intent(context,CurseListActivity_.class).putExtra("type","my").putExtra("my",1));
    }

    @Click(R.id.rel_car)
    void rel_car() {
        // Uses the AndroidAnnotations intent builder with the fragment itself rather than context.
        MycarActivity_.intent(this).start();
    }

    @Click(R.id.rel_setting)
    void rel_setting() {
        startActivity(new Intent(context, SettingActivity_.class));
    }
}
