/*
 * Shows a fixed menu of course categories built from Command.COURSE_TYPE and opens
 * CurseListActivity for the chosen one. The click listener maps the tapped row to a Command.COURSE
 * entry and forwards an is_true flag derived from the type extra.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tornelor.al.R;
import com.tornelor.al.adapter.CourseFmAdatper;
import com.tornelor.al.utils.Command;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_four_list)
public class FourListActivity extends BaseActivity {
    @ViewById(R.id.listView)
    ListView listView;
    private CourseFmAdatper adapter;
    private Context context = this;
    @ViewById(R.id.title)
    TextView title;
    @Extra
    int type;

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * Stays 0 unless type matches one of the two suite values. Once set, it is not reset by later
     * taps.
     */
    private int is_true;

    @AfterViews
    void init() {
        title.setText(R.string.course_classify);
        adapter = new CourseFmAdatper(Command.COURSE_TYPE, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Example: a type equal to Command.SUITE[5] gives is_true 1 and SUITE[4] gives 2.
               // CurseListActivity uses 1 or 2 to route taps to TrueTitleActivity.
               if(type==Command.SUITE[5])is_true=1;else  if(type==Command.SUITE[4])is_true=2;
                // Rows do not map to COURSE in order: row 1 uses COURSE[3], and rows 2 and 3 use
                // COURSE[1] and COURSE[2]. A row past 3 opens nothing.
                if (position == 0) {
                    CurseListActivity_.intent(context).extra("type", Command.COURSE[0]).extra("is_true",is_true).start();
                } else if (position == 1) {
                    CurseListActivity_.intent(context).extra("type", Command.COURSE[3]).extra("is_true",is_true).start();
                } else if (position == 2) {
                    CurseListActivity_.intent(context).extra("type", Command.COURSE[1]).extra("is_true",is_true).start();
                } else if (position == 3) {
                    CurseListActivity_.intent(context).extra("type", Command.COURSE[2]).extra("is_true",is_true).start();
                }
            }
        });
    }
}
