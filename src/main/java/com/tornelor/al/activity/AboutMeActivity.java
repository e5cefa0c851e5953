/*
 * Screen whose header text depends on the int extra type: 1 shows a fixed Chinese "about us"
 * title, any other value shows the aboutme string resource.
 */
package com.tornelor.al.activity;

import android.widget.TextView;

import com.tornelor.al.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aboutme)
public class AboutMeActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @Extra
    int type;


    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        // An int extra left out of the launching intent leaves type at 0, which takes the resource
        // branch.
        if (type == 1) {
            title.setText("关于我们");
        } else {
            title.setText(R.string.aboutme);
        }
    }
}
