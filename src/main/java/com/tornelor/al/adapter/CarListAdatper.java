/*
 * Adapter over the caller's list, kept by reference and not copied, so edits to that list show
 * once the adapter is told its data changed. Each row is inflated once, its three TextViews are
 * cached in a Holder stored as the view's tag, and recycled rows reuse that Holder.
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

/**
 * Shopping cart rows: course name, class hours and price.
 */
public class CarListAdatper extends BaseAdapter {
    private Context context;
    private List<CurseItem> datas;

    public CarListAdatper(List<CurseItem> datas, Context context) {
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
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_list_item, null);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.hour_tv = convertView.findViewById(R.id.hour_tv);
            holder.price_tv = convertView.findViewById(R.id.price_tv);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the Holder set when it was first inflated.
            holder = (Holder) convertView.getTag();
        }
        holder.name_tv.setText(datas.get(position).getNamex());
        // Class hours are wrapped in text, so "32" shows as 学时: 32时.
        holder.hour_tv.setText("学时: " + datas.get(position).getClass_hour() + "时");
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        return convertView;
    }

    class Holder {
        TextView name_tv, hour_tv, price_tv;
    }

}
