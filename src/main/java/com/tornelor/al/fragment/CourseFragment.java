/*
 * Lists the course categories from Command.COURSE_TYPE. A tap opens CurseListActivity_ with a
 * "type" extra taken from Command.COURSE, and the rows map to COURSE entries out of order.
 */
package com.tornelor.al.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tornelor.al.R;
import com.tornelor.al.activity.CurseListActivity_;
import com.tornelor.al.adapter.CourseFmAdatper;
import com.tornelor.al.utils.Command;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_course)
public class CourseFragment extends BaseFragment {
    private Context context;
    private CourseFmAdatper adatper;

    @ViewById(R.id.fc_listView)
    ListView fc_listView;

    @AfterViews
    void init() {
        // Runs in @AfterViews, once the layout and fc_listView are bound, so getActivity is
        // available.
        context = getActivity();
        adatper = new CourseFmAdatper(Command.COURSE_TYPE, context);
        fc_listView.setAdapter(adatper);
        fc_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row to COURSE index mapping: 0→0, 1→3, 2→1, 3→2. Any row past 3 does nothing.
                // HomeFragment's shortcut buttons use the same four entries.
                if (position == 0) {
                    CurseListActivity_.intent(getActivity()).extra("type", Command.COURSE[0]).start();
                } else if (position == 1) {
                    CurseListActivity_.intent(getActivity()).extra("type", Command.COURSE[3]).start();
                } else if (position == 2) {
                    CurseListActivity_.intent(getActivity()).extra("type", Command.COURSE[1]).start();
                } else if (position == 3) {
                    CurseListActivity_.intent(getActivity()).extra("type", Command.COURSE[2]).start();
                }
            }
        });
    }
}
