/*
 * Shows a list of courses fetched from the server and decides where a tap on one of them goes.
 * init picks the request: when my is 1 it asks for the member's own courses with no parameters,
 * otherwise it sends type as parentx to the public course list. The reply comes back to handler
 * under code 6, which turns each return_data entry into a CurseItem, binds the list and installs
 * the click listener. A tap needs a stored member_id; without one the sign-in screen opens
 * instead.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.CourseListAdatper;
import com.tornelor.al.utils.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_curse_list)
public class CurseListActivity extends BaseActivity {
    @ViewById(R.id.listView)
    ListView listView;
    private CourseListAdatper adapter;
    private Context context = this;
    private List<CurseItem> datas = new ArrayList<>();
    @ViewById(R.id.title)
    TextView title;
    @Extra
    int my;
    @Extra("")
    String type;
    /**
     * Only code 6 is handled, the same code init passes to Futil.xutils; any other message is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6) {
                try {
                    JSONArray jsonArray = ((JSONObject) msg.obj).getJSONArray("return_data");
                    // Each entry needs idx and namex strings. A missing key throws JSONException,
                    // which stops the loop but keeps the items already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CurseItem curseItem = new CurseItem();
                        curseItem.setIdx(jsonArray.getJSONObject(i).getString("idx"));
                        curseItem.setNamex(jsonArray.getJSONObject(i).getString("namex"));
                        datas.add(curseItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is built after the catch, so a partly parsed or failed reply still
                // shows whatever datas already holds.
                adapter = new CourseListAdatper(datas, context);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (Futil.getValue(context, "member_id", 2) != null && !Futil.getValue(context, "member_id", 2).toString().equals("")) {
                            // is_true comes from the launching screen. A value of 1 or 2 sends the
                            // tap to TrueTitleActivity with name, id, type and is_true; any other
                            // value opens the pay detail screen with only id and type.
                            if(is_true != 1&& is_true != 2){
                            CurseDetailPayActivity_.intent(context).extra("idx", datas.get(position).getIdx()).extra("ftype", type).start();}
                            else {TrueTitleActivity_.intent(context).extra("namex", datas.get(position).getNamex()).extra("idx", datas.get(position).getIdx()).extra("ftype",type).extra("is_true",is_true).start();
                            }
                        } else {
                            RegistActivity_.intent(context).start();
                            showMessage("请登录");
                        }
                    }
                });
            }
        }
    };

    @Click(R.id.back)
    void back() {
        finish();
    }

    @ItemClick(R.id.listView)
    void setItemClick() {

    }

    @Extra
    int is_true;

    @AfterViews
    void init() {
        title.setText(R.string.courselist);
        HashMap<String, String> hashMap = new HashMap<>();
        // When my is 1, type is not sent at all.
        if (my == 1) {
            Futil.xutils("https://api.courseapp.example/api/course/my_course", hashMap, handler, 6);
        } else {
            hashMap.put("parentx", type);
            Futil.xutils("https://api.courseapp.example/api/public/course_list", hashMap, handler, 6);
        }
    }
}
