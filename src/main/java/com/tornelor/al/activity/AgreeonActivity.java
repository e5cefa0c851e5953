/*
 * Agreement screen. On creation it records itself in a static field and requests the user profile
 * with type gain. When the what 20 reply arrives it fills the four party-detail lines, stamps
 * today's date, and lists the courses, taken from the single item extra or, if present, from
 * agreenonItem's list, which then replaces it. The list is sized to its content and the scroll
 * view is shown only after all of this succeeds; next wraps the current list in a new AgreenonItem
 * and opens SureYayActivity.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tornelor.al.Entity.AgreenonItem;
import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.AgreenonAdatper;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.utils.SetViewHeight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_agreeon)
public class AgreeonActivity extends BaseActivity {

    @Extra
    CurseItem item;
    @Extra
    AgreenonItem agreenonItem;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.listView)
    ListView listView;
    private List<CurseItem> datas;
    private Context context = this;
    private AgreenonAdatper adapter;
    private String time;
    @ViewById(R.id.xieyi_tv1)
    TextView xieyi_tv1;
    @ViewById(R.id.xieyi_tv2)
    TextView xieyi_tv2;
    @ViewById(R.id.xieyi_tv3)
    TextView xieyi_tv3;
    @ViewById(R.id.xieyi_tv4)
    TextView xieyi_tv4;
    @ViewById(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Exposed through getActivity so other code can reach this screen; holds the most recently
     * initialised instance.
     */
    private static Activity act;

    public static Activity getActivity(){
        return act;
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.next_button)
    void next_button() {
        // datas is set only in the what 20 handler, so tapping next before that reply passes a
        // null list on.
        AgreenonItem items = new AgreenonItem();
        items.setDatas(datas);
        SureYayActivity_.intent(context).extra("agreenonItem", items).start();
    }

    @AfterViews
    void init() {
        act=this;
        title.setText(R.string.agreeon);
        HashMap<String, String> parmars = new HashMap<String, String>();
        // type gain is sent with the request, and the reply is routed to the handler as what 20.
        parmars.put("type", "gain");
        Futil.xutils("https://api.studyhub.example/api/ucenter/get_user_profile", parmars, handler, 20);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 20) {
                try {
                    JSONObject o = (JSONObject) msg.obj;
                    JSONObject data = o.getJSONObject("return_data");
                    xieyi_tv1.setText("乙方\t:\t" + data.getString("trname"));
                    xieyi_tv2.setText("手机\t:\t" + data.getString("phone"));
                    xieyi_tv3.setText("地址\t:\t" + data.getString("addr"));
                    xieyi_tv4.setText("身份证号\t:\t" + data.getString("idcard"));
                    // Today's local date as zero-padded year-month-day; the same string is given
                    // to the adapter for every row.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    time = df.format(new Date());
                    // If both extras are set, the agreenonItem branch runs second and its list
                    // replaces the single-item list, both in datas and in the adapter.
                    if (item != null) {
                        datas = new ArrayList<CurseItem>();
                        datas.add(item);
                        adapter = new AgreenonAdatper(datas, context, time);
                        listView.setAdapter(adapter);
                        // Called after setAdapter, since it is given only the ListView and so can
                        // size only the rows of the adapter already set.
                        SetViewHeight.setListViewHeightBasedOnChildren(listView);
                        adapter.notifyDataSetChanged();
                    }
                    if (agreenonItem != null) {
                        datas =agreenonItem.getDatas();
                        adapter = new AgreenonAdatper(datas, context, time);
                        listView.setAdapter(adapter);
                        SetViewHeight.setListViewHeightBasedOnChildren(listView);
                        adapter.notifyDataSetChanged();
                    }
                    // Reached only when every field parsed; a JSONException leaves the scroll view
                    // at the visibility the layout gave it.
                    scrollView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
