/*
 * Minimal screen that sets its header to the course-detail string once the layout is bound and
 * closes when the back control is tapped.
 */
package com.tornelor.al.activity;

import android.widget.TextView;

import com.tornelor.al.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.aactivity)
public class AActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;

    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        // Runs after view injection, so title is already bound here.
        title.setText(R.string.coursedetail);
    }
}
