package com.tornelor.al.adapter;

import android.content.Context;

import com.tornelor.al.Entity.CurseItem;

import java.util.List;

/**
 * One row per course (or suite), showing its name; the rows of the category list, built from the
 * items as they are when the adapter is made.
 */
public class CourseListAdatper extends CourseFmAdatper {
    private List<CurseItem> datas;

    public CourseListAdatper(List<CurseItem> datas, Context context) {
        super(names(datas), context);
        this.datas = datas;
    }

    private static String[] names(List<CurseItem> datas) {
        String[] names = new String[datas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = datas.get(i).getNamex();
        }
        return names;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }
}
