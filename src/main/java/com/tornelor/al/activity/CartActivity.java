/*
 * Once the views are bound, sets the title from R.string.car, and the back control closes the
 * screen; this class binds nothing else and keeps no further state.
 */
package com.tornelor.al.activity;

import android.widget.TextView;

import com.tornelor.al.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车
 *
 */
@EActivity(R.layout.aactivity)
public class CartActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;

    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        title.setText(R.string.car);
    }

}
