/*
 * Fills one list row per CurseItem with a service-agreement summary: course name, a fixed
 * service-type text, price, service period and a content line. Every row shows the same period,
 * derived from the time string given to the constructor.
 */
package com.tornelor.al.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;

import java.util.List;

public class AgreenonAdatper extends BaseAdapter {
    private Context context;
    /**
     * Must begin with a four-digit year; the end of the period keeps everything after those four
     * characters unchanged.
     */
    private String time;
    private List<CurseItem> datas;

    public AgreenonAdatper(List<CurseItem> datas, Context context, String time){
        this.time = time;
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and looks up the five TextViews only for a new row; a recycled row gets them
        // back from its tag through Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.agreenon_item, null);
            holder.name_tv1 = convertView.findViewById(R.id.name_tv1);
            holder.name_tv2 = convertView.findViewById(R.id.name_tv2);
            holder.name_tv3 = convertView.findViewById(R.id.name_tv3);
            holder.name_tv4 = convertView.findViewById(R.id.name_tv4);
            holder.name_tv5 = convertView.findViewById(R.id.name_tv5);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // service period ends one year after the start date
        int year = Integer.parseInt(time.substring(0, 4));
        year++;


        // For example, a prefix of 1999 becomes 2000 and the rest of the string is appended as is.
        // A time shorter than four characters or with non-digits there throws before any text is
        // set.
        String endTime = year+time.substring(4, time.length());

        holder.name_tv1.setText("课程名称:\t《"+datas.get(position).getNamex()+"》");
        holder.name_tv2.setText("服务类型:\t示例平台该科目当前考试复习资料");
        holder.name_tv3.setText("服务费用:\t"+datas.get(position).getPrice());
        holder.name_tv4.setText("服务时间:\t"+ time+"~"+endTime);
        holder.name_tv5.setText("服务内容:\t"+ datas.get(position).getNamex()+"68小时学习时间");
        return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs once per inflated row.
     */
    class Holder {
        TextView name_tv1, name_tv2, name_tv3, name_tv4, name_tv5;
    }

}
