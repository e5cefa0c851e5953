/*
 * Loads the question sets for one course and opens the answer screen for the chosen set. init
 * picks the request from the is_true extra and sends it through Futil.xutils. The main-thread
 * handler turns the reply's return_data array into CurseItem rows for the list. Tapping a row
 * sends namex, course_id, type, gtype and is_true to AnswerActivity_, together with that row's
 * idx.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 真题 题目
 */
@EActivity(R.layout.activity_suite)
public class SuiteActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.listView)
    ListView listView;
    @Extra("")
    String namex = "押题";
    @Extra("")
    String idx;
    @Extra("")
    String course_id;
    @Extra
    int is_true=0;
    @Extra
    int type;//题目类型（选择题，填空题，多选题，判断题）
    @Extra("")
    String gtype;

    private CourseListAdatper adapter;
    private List<CurseItem> datas=new ArrayList<>();
    /**
     * Message 10 carries a JSONObject reply, and each return_data element contributes its idx and
     * namex; e.g. [{idx:"4",namex:"A"}] gives one row with idx 4. A JSONException stops parsing,
     * but rows added before it are still shown, because the adapter is set after the catch.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    try {
                        JSONArray array =  ((JSONObject)msg.obj).getJSONArray("return_data");
                        for (int i=0;i<array.length();i++){
                            CurseItem item=new CurseItem();
                            item.setIdx(array.getJSONObject(i).getString("idx"));
                            item.setNamex(array.getJSONObject(i).getString("namex"));
                            datas.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rows are appended to datas without clearing it, so a later reply would add
                    // to the earlier rows; the adapter is rebuilt over the same list.
                    adapter=new CourseListAdatper(datas,context);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes datas directly, which matches because the adapter
                            // wraps that same list.
                            AnswerActivity_.intent(context).extra("namex",namex).extra("course_id",course_id).extra("idx",datas.get(position).getIdx()).extra("type",type).extra("gtype",gtype).extra("is_true",is_true).start();
                        }
                    });
                    break;
            }
        }
    };

    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        // Stores this instance in a static so other screens can reach it through getActvity().
        // Each new instance overwrites it; onDestroy clears it.
        act=this;

        title.setText(R.string.suite);


        HashMap<String, String> map = new HashMap<String, String>();
        Log.e("istrue",is_true+"");
        // is_true selects the request type: 1 asks for free sets, 2 for the importance list, and
        // any other value (0 when the extra is absent) for the normal set list.
        if (is_true==1){
            map.put("type","free_setlist");
            map.put("free_chapter", "1");
        }else if (is_true==2){
            map.put("type","importance");
        }else {
            map.put("type","setlist");
        }
        // For mode 2 the course id goes out as idx to a different endpoint, and the title switches
        // to namex; e.g. is_true=2 with course_id "7" posts type=importance and idx=7. Other modes
        // send both idx and course_id.
        if (is_true==2){
            map.put("idx",course_id);
            title.setText(namex);
            Futil.xutils("https://api.exam-app.example/api/course/detain_suit", map, handler, 10);
            Log.e("detain", "https://api.exam-app.example/api/course/detain_suit");
        }else {
            map.put("idx", idx);
            map.put("course_id",course_id);
            Futil.xutils("https://api.exam-app.example/api/course/suit", map, handler, 10);
        }
    }


    /**
     * Assigned when the instance is constructed; the handler and the item listener use it to start
     * the answer screen.
     */
    private Context context=this;

    private static Activity act;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (act==this)
            act=null;
    }
    public static Activity getActvity(){
        return act;
    }
}
