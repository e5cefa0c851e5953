/*
 * Lets the user pick one of four question types for a course, then opens SuiteActivity_ with the
 * matching Command.SUITE entry. Unless is_true is 2, init fetches the course's chapters. The
 * handler keeps only the first chapter marked free, and each button passes that chapter on as
 * namex and idx. With is_true 2 no request is made, and the buttons pass only the course id, which
 * SuiteActivity_ uses for its importance list.
 */
package com.tornelor.al.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.utils.Command;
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
 * 真题库--练习 综合 旧 类型选择
 */
@EActivity(R.layout.activity_truetitle)
public class TrueTitleActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;

    @Extra("")
    String namex;
    /**
     * Holds the course id; it is forwarded as both course_id and gtype and, outside mode 2, sent
     * as idx in the chapter request.
     */
    @Extra("")
    String idx;
    @Extra
    int is_true=0;
    @Extra("")
    String ftype;
    @Click(R.id.back)
    void back() {
        finish();
    }
    /**
     * The four button handlers differ only in the SUITE index, which runs 0 to 3 in button order.
     */
    @Click(R.id.textView1)
    void textView1() {
        if(is_true==2){
            SuiteActivity_.intent(this).extra("course_id", idx).extra("type", Command.SUITE[0]).extra("is_true", is_true).extra("gtype",idx).start();
        }else {
            // While no free chapter is loaded, whether the request is pending, failed or found
            // none, the button shows a toast instead of opening the list.
            if (datas.size()>0){
                SuiteActivity_.intent(this).extra("namex", datas.get(0).getNamex()).extra("idx",datas.get(0).getIdx()).extra("course_id", idx).extra("type", Command.SUITE[0]).extra("is_true", is_true).extra("gtype",idx).start();
            }else {
                showToastSafe("暂无题目");
            }
        }

    }
    @Click(R.id.textView2)
    void textView2() {
        if(is_true==2){
            SuiteActivity_.intent(this).extra("course_id", idx).extra("type", Command.SUITE[1]).extra("is_true", is_true).extra("gtype",idx).start();
        }else {
            if (datas.size()>0){
                SuiteActivity_.intent(this).extra("namex", datas.get(0).getNamex()).extra("idx",datas.get(0).getIdx()).extra("course_id", idx).extra("type", Command.SUITE[1]).extra("is_true", is_true).extra("gtype",idx).start();
            }else {
                showToastSafe("暂无题目");
            }
        }
    }
    @Click(R.id.textView3)
    void textView3() {
        if(is_true==2){
            SuiteActivity_.intent(this).extra("course_id", idx).extra("type", Command.SUITE[2]).extra("is_true", is_true).extra("gtype",idx).start();
        }else {
            if (datas.size()>0){
                SuiteActivity_.intent(this).extra("namex", datas.get(0).getNamex()).extra("idx",datas.get(0).getIdx()).extra("course_id", idx).extra("type", Command.SUITE[2]).extra("is_true", is_true).extra("gtype",idx).start();
            }else {
                showToastSafe("暂无题目");
            }
        }
    }
    @Click(R.id.textView4)
    void textView4() {
        if(is_true==2){
            SuiteActivity_.intent(this).extra("course_id", idx).extra("type", Command.SUITE[3]).extra("is_true", is_true).extra("gtype",idx).start();
        }else {
            if (datas.size()>0){
                SuiteActivity_.intent(this).extra("namex", datas.get(0).getNamex()).extra("idx",datas.get(0).getIdx()).extra("course_id", idx).extra("type", Command.SUITE[3]).extra("is_true", is_true).extra("gtype",idx).start();
            }else {
                showToastSafe("暂无题目");
            }
        }
    }
    /**
     * The handler puts at most one chapter into this list per reply, and only datas.get(0) is
     * read.
     */
    private List<CurseItem> datas=new ArrayList<>();
    @AfterViews
    void init() {
        title.setText(R.string.suretitle);
        // Mode 2 needs no chapter, so it only changes the title and leaves datas empty.
        if (is_true==2){
            title.setText("押题");
        }else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "chapter");
            map.put("idx", idx);
            map.put("free_chapter", "1");
            Futil.xutils("https://api.exam-app.example/api/course/chapter", map, handler, 8);
        }
    }
    /**
     * Receives message 8 on the main thread. A state other than "1" closes the screen. A missing
     * state or return_data key throws a JSONException, which is printed while the screen stays
     * open.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    try {
                        JSONObject obj = ((JSONObject) msg.obj);
                        if (obj.getString("state").equals("1")) {
                            JSONArray array = obj.getJSONArray("return_data");
                            for (int i = 0; i < array.length(); i++) {
                                CurseItem item = new CurseItem();
                                item.setIdx(array.getJSONObject(i).getString("idx"));
                                item.setNamex(array.getJSONObject(i).getString("namex"));
                                // Only an entry whose is_free is "1" is kept, and the return ends
                                // handleMessage at the first such entry; e.g.
                                // [{is_free:"0",idx:"3"},{is_free:"1",idx:"9"},{is_free:"1",idx:"12"}]
                                // leaves datas holding only idx 9.
                                if (TextUtils.equals("1",array.getJSONObject(i).getString("is_free"))){
                                    datas.add(item);
                                    return;
                                }
                            }
                        } else {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
}
