/*
 * Lists the strings of an array, one row each, reusing row views through a Holder tag;
 * CourseListAdatper builds on it by passing course names and returning the course itself from
 * getItem.
 */
package com.tornelor.al.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornelor.al.R;

/**
 * One row per category name, in the order of the array (callers map the rows to
 * Command.COURSE themselves).
 */
public class CourseFmAdatper extends BaseAdapter {
    private Context context;
    private String[] names;

    public CourseFmAdatper(String[] names, Context context) {
        // The array is held, not copied, so a changed entry shows on the next getView.
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so a row's id follows its place, not its content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_list_item, null);
            holder.text = convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.text.setText(names[position]);
        return convertView;
    }

    class Holder {
        TextView text;
    }

}
