/*
 * Loads a set of quiz questions from the server, shows them one at a time with their options, and
 * runs a countdown while the user works. `init` sends the load request, and the handler's branch
 * for code 11 fills the shared `item`. That branch then calls `setGrading`, `setAdatper` and
 * `setTime`. `position` selects the current question for navigation, marking and the explanation
 * toggle. A background timer thread decrements the hour/min/sec fields and, in exam mode, a second
 * set; it runs while `flag` is true, which the lifecycle methods clear and set again. The timer
 * reports elapsed time every minute and closes or submits the screen when a count reaches zero.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.AnswerItem;
import com.tornelor.al.Entity.ExamItem;
import com.tornelor.al.Entity.TestItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.AnswerAdatper;
import com.tornelor.al.utils.Command;
import com.tornelor.al.utils.CommonUtils;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.utils.SetViewHeight;
import com.tornelor.al.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_answer)
public class AnswerActivity  extends BaseActivity {
    /**
     * Compared with `Command.SUITE` entries to choose the load endpoint and whether the grading
     * button submits; it also indexes `Command.SUITE_TYPE` for the title.
     */
    @Extra
    int type;
    @Extra("")
    String ftype;
    @Extra("")
    String course_id;
    /**
     * When 1, the request carries `free_chapter`, the time row is hidden, no countdown starts and
     * `exam_time` is neither read nor counted.
     */
    @Extra
    int is_true;//1 自由选章
    @Extra("")
    String namex;
    /**
     * Sent as `idx` when loading, as `suit_id` when marking, and passed on to the result screen.
     */
    @Extra("")
    String idx;
    @Extra("")
    String gtype;
    @ViewById(R.id.title)
    TextView title;
    /**
     * The loaded exam, shared by the handler, the timer, navigation and the card and result
     * screens; its question list stays unset until message 11 is parsed.
     */
    private ExamItem item=new ExamItem();
    @ViewById(R.id.listView)
    MyListView listView;
    private AnswerAdatper adatper;
    /**
     * Dispatches on `msg.what`: 11 is the loaded exam, 12 and 13 are confirmed mark and unmark
     * replies, and 1000 is a delayed close.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what==11){
              try {
                  JSONObject data = (JSONObject) msg.obj;
                  // `course_idx`, `remaining_time` and `test_list` are required; a `JSONException`
                  // on any of them skips the rest of the parsing, and the emptiness check below
                  // then decides.
                  JSONObject return_data = data.getJSONObject("return_data");
                  item.setCourse_idx(return_data.getString("course_idx"));
                  item.setRemaining_time(return_data.getString("remaining_time"));
                  // `end_time` and `status_descri` are optional: a missing key is only logged and
                  // parsing goes on.
                  try {
                      item.setEnd_time(return_data.getString("end_time"));
                      item.setStatus_descri(return_data.getString("status_descri"));
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  if (is_true!=1&&type==Command.SUITE[1])
                      item.setExam_time(return_data.getString("exam_time"));
                  JSONArray test_list = return_data.getJSONArray("test_list");
                  List<TestItem> testItems=new ArrayList<>();
                  TestItem testItem;
                  // Each entry becomes a `TestItem` whose options become `AnswerItem` key/value
                  // pairs in server order; `position` indexes this list.
                  for (int i = 0; i <test_list.length() ; i++) {
                      testItem = new TestItem();
                      testItem.setIdx(test_list.getJSONObject(i).getString("idx"));
                      testItem.setIs_label(test_list.getJSONObject(i).getString("is_label"));
                      testItem.setBook_page(test_list.getJSONObject(i).getString("book_page"));
                      testItem.setAnswer(test_list.getJSONObject(i).getString("answer"));
                      testItem.setComplexity(test_list.getJSONObject(i).getString("complexity"));
                      testItem.setExplain(test_list.getJSONObject(i).getString("explain"));
                      testItem.setNamex(test_list.getJSONObject(i).getString("namex"));
                      testItem.setType(test_list.getJSONObject(i).getString("type"));
                      testItem.setTitle(test_list.getJSONObject(i).getString("title"));
                      JSONArray options = test_list.getJSONObject(i).getJSONArray("options");
                      List<AnswerItem> answerItems = new ArrayList<>();
                      for (int j = 0; j < options.length(); j++) {
                          AnswerItem answerItem = new AnswerItem();
                          answerItem.setKey(options.getJSONObject(j).getString("key"));
                          answerItem.setValue(options.getJSONObject(j).getString("value"));
                          answerItems.add(answerItem);
                      }
                      testItem.setAnswerItems(answerItems);
                      testItems.add(testItem);
                  }
                  item.setTestItems(testItems);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              // With no questions there is nothing to show: the screen closes as on a refusal.
              if (item.getTestItems()==null||item.getTestItems().isEmpty()){
                  showMessage("\u6682\u65e0\u9898\u76ee");
                  sendEmptyMessage(1000);
                  return;
              }
              // `remaining_time` is "h,m,s"; for example, "1,30,0" gives hour 1, min 30 and sec 0.
              String[] split = item.getRemaining_time().split(",");
              hour = Integer.parseInt(split[0]);min = Integer.parseInt(split[1]);sec =Integer.parseInt(split[2]);
              if (is_true!=1&&type==Command.SUITE[1]) {
                  String[] split2 = item.getExam_time().split(",");
                  hour2 = Integer.parseInt(split2[0]);min2 = Integer.parseInt(split2[1]);sec2 =Integer.parseInt(split2[2]);
              }
              setGrading();
              setAdatper();
              // `INVISIBLE` hides the time row but keeps its space in the layout.
              if (is_true==1){
                  time_ll.setVisibility(View.INVISIBLE);
              }else
                  setTime();
              hideLoading();
              rel_content.setVisibility(View.VISIBLE);
          }else if (msg.what==12){
                // The mark is recorded on whatever question is current when the reply arrives, and
                // the icons switch to the marked state.
                item.getTestItems().get(position).setIs_label("1");
                label_img_press.setVisibility(View.VISIBLE);
                label_img.setVisibility(View.GONE);
                label_tv.setTextColor(getResources().getColor(R.color.app));
            }else if (msg.what==13){
                item.getTestItems().get(position).setIs_label("0");
                label_img_press.setVisibility(View.GONE);
                label_img.setVisibility(View.VISIBLE);
                label_tv.setTextColor(getResources().getColor(R.color.content));
            }else if (msg.what==1000){
                new Thread(){
                    public void run(){
                        super.run();
                        try {
                            Thread.sleep(1500);
                            getfinish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }

        }
    };
    @UiThread
    void setGrading(){
        // `SUITE[1]` is exam mode: the button submits and the exam-time row shows; in any other
        // mode the button toggles the explanation.
        if (type==Command.SUITE[1]){
            grading_tv_tv.setText("\u4ea4\u5377");
            commit_time_ll.setVisibility(View.VISIBLE);
        }else{
            grading_tv_tv.setText("\u6279\u9605");
            commit_time_ll.setVisibility(View.GONE);
        }

    }
    /**
     * Remaining time, decremented by the timer thread and shown by `setText`.
     */
    private int hour;
    private int min;
    private int sec;
    /**
     * Exam time, counted only in exam mode outside free-chapter mode and shown by `setText2`.
     */
    private int hour2;
    private int min2;
    private int sec2;
    /**
     * Seconds ticked across every timer thread, since this field is never reset; `sendTime` runs
     * when it reaches 60, 120 and so on.
     */
    private int time=0;//时间
    /**
     * Loop condition of the timer. `onPause`, `onDestroy` and either count reaching zero clear it;
     * `onResume` and `onActivityResult` set it again.
     */
    private boolean flag=true;
    private Thread timer;
    @UiThread
    void setTime(){
        // One countdown at a time, and none in free-chapter mode or before the questions have
        // loaded. A thread still running picks flag up again, so it is not started twice.
        if (is_true==1||item.getTestItems()==null||timer!=null&&timer.isAlive())
            return;
        // Each pass sleeps one second, counts it, decrements the remaining time, then the exam
        // time; the loop checks `flag` only between passes.
        timer=new Thread(){
            public void run(){
                super.run();
                while (flag){
                    try {
                        sleep(1000);
                        time++;
                        if (time%60==0){
                            sendTime();//60s上传一次时间
                        }
                        // Borrowing works like a clock: 0:01:00 becomes 0:00:59, and 1:00:00
                        // becomes 0:59:59. At 0:00:00 the loop stops and the screen closes 2 s
                        // later.
                        if (sec!=0){
                            sec--;
                        }else{
                            if (min!=0){
                                min--;
                                sec+=59;
                            }else{
                                if (hour!=0){
                                    hour--;
                                    min+=59;
                                    sec+=59;
                                }else{//剩余时间到
                                    // The current pass still completes after `flag` is cleared, so
                                    // the display and the exam-time block update once more.
                                    flag=false;
                                    showMessage("\u8be5\u9898\u5df2\u5230\u671f\uff0c2\u79d2\u540e\u5c06\u81ea\u52a8\u9000\u51fa");
                                    new Thread(){
                                        public void run(){
                                            super.run();
                                            try {
                                                Thread.sleep(2000);
                                                getfinish();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }.start();
                                }
                            }
                        }
                        // `@UiThread` posts the text update to the main thread, because this runs
                        // on the timer thread.
                        setText();
                        // The second countdown borrows the same way. At zero it stops the loop and
                        // submits through `jiaojuan` after 5 s.
                        if (is_true!=1&&type==Command.SUITE[1]){
                            if (sec2!=0){
                                sec2--;
                            }else{
                                if (min2!=0){
                                    min2--;
                                    sec2+=59;
                                }else{
                                    if (hour2!=0){
                                        hour2--;
                                        min2+=59;
                                        sec2+=59;
                                    }else{//考试时间到
                                        flag=false;
                                        showMessage("\u7b54\u9898\u65f6\u95f4\u5230\uff0c5\u79d2\u540e\u5c06\u81ea\u52a8\u4ea4\u5377");
                                        new Thread(){
                                            public void run(){
                                                super.run();
                                                try {
                                                    Thread.sleep(5000);
                                                    jiaojuan();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }.start();
                                    }
                                }
                            }
                            setText2();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        timer.start();
    }
    @ViewById(R.id.time_tv)
    TextView time_tv;
    private String hour_str;
    private String min_str;
    private String sec_str;
    @UiThread
    void setText(){
        // Pads each part to two digits, so 5 shows as "05" and 12 as "12"; values of 100 or more
        // are shown in full.
        if (hour>=0&&hour<=9)
            hour_str="0"+hour;
        else
            hour_str=""+hour;

        if (min>=0&&min<=9)
            min_str="0"+min;
        else
            min_str=""+min;

        if (sec>=0&&sec<=9)
            sec_str="0"+sec;
        else
            sec_str=""+sec;
        time_tv.setText(hour_str+":"+min_str+":"+sec_str);
    }
    @ViewById(R.id.time_tv2)
    TextView time_tv2;
    private String hour_str2;
    private String min_str2;
    private String sec_str2;
    @UiThread
    void setText2(){
        // Same padding as `setText`, applied to the exam-time counters.
        if (hour2>=0&&hour2<=9)
            hour_str2="0"+hour2;
        else
            hour_str2=""+hour2;

        if (min2>=0&&min2<=9)
            min_str2="0"+min2;
        else
            min_str2=""+min2;

        if (sec2>=0&&sec2<=9)
            sec_str2="0"+sec2;
        else
            sec_str2=""+sec2;
        time_tv2.setText(hour_str2+":"+min_str2+":"+sec_str2);
    }
    /**
     * Lets the delayed background threads close the activity on the UI thread.
     */
    @UiThread
    void getfinish(){
        finish();
    }
    /**
     * Opens the result screen with the answered `item`; request code 3 matches a branch in
     * `onActivityResult`.
     */
    @UiThread
    void jiaojuan(){
        AnswerSucessActivity_.intent(context).extra("namex",namex).extra("item",item).extra("idx", idx).startForResult(3);
        finish();
    }
    @UiThread
    void sendTime(){

        HashMap<String,String> map=new HashMap<>();
        map.put("idx",course_id);
        Futil.xutils("https://api.quiz-service.example/api/quizz/sync_time",map,new Handler(),14);
    }
    @UiThread
    void setAdatper(){
        resolve_tv1.setText("\u53c2\u8003\u7b54\u6848: "+item.getTestItems().get(position).getAnswer());
        resolve_tv2.setText("\u6559\u6750\u9875\u7801: "+item.getTestItems().get(position).getBook_page()+"\n\u9898\u76ee\u89e3\u6790: "+item.getTestItems().get(position).getExplain());
        if (item.getTestItems().get(position).getIs_explain()==0){//不显示
            resolve_ll.setVisibility(View.GONE);
            grading_img.setImageResource(R.mipmap.ico5);
            grading_tv_tv.setTextColor(getResources().getColor(R.color.content));
        }else{
            resolve_ll.setVisibility(View.VISIBLE);
            grading_img.setImageResource(R.mipmap.ico5_press);
            grading_tv_tv.setTextColor(getResources().getColor(R.color.app));
        }
        adatper = new AnswerAdatper(item.getTestItems().get(position).getAnswerItems(),item,position,context);
        listView.setAdapter(adatper);
        // Sets the list's height from its children after the adapter is attached.
        SetViewHeight.setListViewHeightBasedOnChildren(listView);
        adatper.notifyDataSetChanged();
        if (item.getTestItems().get(position).getIs_label().equals("1")){
            label_img_press.setVisibility(View.VISIBLE);
            label_img.setVisibility(View.GONE);
            label_tv.setTextColor(getResources().getColor(R.color.app));
        }else{
            label_img_press.setVisibility(View.GONE);
            label_img.setVisibility(View.VISIBLE);
            label_tv.setTextColor(getResources().getColor(R.color.content));
        }
        title_answer.setText(item.getTestItems().get(position).getTitle());
        type_tv.setText(item.getTestItems().get(position).getType());
        if (next.getVisibility()==View.GONE)
            next.setVisibility(View.VISIBLE);
        next.setText((position+1)+"/"+item.getTestItems().size());
    }
    /**
     * Zero-based index of the shown question; navigation and the results from the card and result
     * screens change it.
     */
    private int position=0;
    private Context context=this;
    @Click(R.id.label_ll)
    void setLabel_ll(){
        // The current mark state is read from which icon is visible. The icons change only when
        // the server reply arrives as message 12 or 13.
        if (label_img.getVisibility()==View.VISIBLE){
            HashMap<String,String> map=new HashMap<>();
            map.put("idx",item.getTestItems().get(position).getIdx());
            map.put("suit_id",idx);
            Futil.xutils("https://api.quiz-service.example/api/quizz/mark_question",map,handler,12);
        }else{
            HashMap<String,String> map=new HashMap<>();
            map.put("idx",item.getTestItems().get(position).getIdx());
            map.put("suit_id",idx);
            Futil.xutils("https://api.quiz-service.example/api/quizz/mark_question_cancel",map,handler,13);
        }
    }
    @ViewById(R.id.label_img)
    ImageView label_img;
    @ViewById(R.id.label_tv)
    TextView label_tv;
    @ViewById(R.id.label_img_press)
    ImageView label_img_press;
    @Click(R.id.last_tv)
    void last_tv(){//上一题
        // Stops at the first question instead of moving to -1.
        if (position==0){
            showMessage("\u5f53\u524d\u5df2\u662f\u7b2c\u4e00\u9898");
        }else{
            position--;
            setAdatper();
        }
    }
    @Click(R.id.next_tv)

    void next_tv(){//下一题
        // Stops at the last question, so `position` stays below the list size.
        if (position==item.getTestItems().size()-1){
            showMessage("\u5f53\u524d\u662f\u6700\u540e\u4e00\u9898");
        }else{
            position++;
            setAdatper();
        }
    }
    @ViewById(R.id.title_answer)
    TextView title_answer;
    @ViewById(R.id.type_tv)
    TextView type_tv;
    //点击答题卡切换
    @Click(R.id.changetitle_lly)
    void changetitle_lly(){
        // The card screen gets the whole `item`; a result code 2 carrying `position` jumps to the
        // chosen question.
        ChangeTitleActivity_.intent(AnswerActivity.this).extra("item",item).extra("type",type).startForResult(1);
    }
    @ViewById(R.id.next)
    TextView next;
    @ViewById(R.id.rel_time)
    RelativeLayout rel_time;
    @ViewById(R.id.rel_content)
    RelativeLayout rel_content;
    @ViewById(R.id.grading_img)
    ImageView grading_img;
    @ViewById(R.id.grading_tv_tv)
    TextView grading_tv_tv;
    @ViewById(R.id.resolve_ll)
    LinearLayout resolve_ll;
    @ViewById(R.id.resolve_tv1)
    TextView resolve_tv1;
    @ViewById(R.id.resolve_tv2)
    TextView resolve_tv2;
    @ViewById(R.id.commit_time_ll)
    LinearLayout commit_time_ll;
    @ViewById(R.id.time_ll)
    LinearLayout time_ll;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both returns jump to the returned `position`, which is 0 when the extra is absent, and
        // then redraw.
        if (requestCode==1&&resultCode==2){
            position = data.getIntExtra("position",0);
            setAdatper();
        }else if (requestCode==3&&resultCode==4){
            position = data.getIntExtra("position",0);
            setAdatper();
        }
        // The countdown goes on after every return, whatever the result.
        flag=true;
        setTime();

    }

    @Click(R.id.grading_tv)
    void grading_tv(){
        // After confirmation this opens the result screen, closes `SuiteActivity` if it is still
        // open, and finishes this screen.
        if (type==Command.SUITE[1]){//进行交卷
            showConfirmDialog("是否提交问卷?", new OnDialogConfirmListener(){

                @Override
                public void onDialogConfirm() {
                    AnswerSucessActivity_.intent(context).extra("namex",namex).extra("item",item).extra("idx", idx).startForResult(3);
                    if (SuiteActivity.getActvity()!=null&&!SuiteActivity.getActvity().isFinishing()){
                        SuiteActivity.getActvity().finish();
                    }
                    finish();
                }
            });
        }else {//判卷
            // Stores the toggle in `is_explain`, so `setAdatper` restores it when the user comes
            // back to this question.
            if (resolve_ll.getVisibility() == View.VISIBLE) {
                resolve_ll.setVisibility(View.GONE);
                item.getTestItems().get(position).setIs_explain(0);
                grading_img.setImageResource(R.mipmap.ico5);
                grading_tv_tv.setTextColor(getResources().getColor(R.color.content));
            } else {
                resolve_ll.setVisibility(View.VISIBLE);
                item.getTestItems().get(position).setIs_explain(1);
                grading_img.setImageResource(R.mipmap.ico5_press);
                grading_tv_tv.setTextColor(getResources().getColor(R.color.app));
            }
        }
    }

    @Click(R.id.back)
    void back(){
        showConfirmDialog("是否退出答题?",new OnDialogConfirmListener(){
            @Override
            public void onDialogConfirm() {//是则退出
               finish();
            }
        });
    }
    @AfterViews
    void init(){
        // `type` indexes `SUITE_TYPE` directly, so it must lie within that array.
        title.setText(Command.SUITE_TYPE[type]);
        showLoading();
        HashMap<String,String> map=new HashMap<>();
        map.put("idx",idx);
        if (is_true==1){//自由选章
            map.put("free_chapter","1");
        }
        // `SUITE[2]` and `SUITE[3]` use the same endpoint with type "1" and "2"; every other type
        // loads the course test pool. Every reply arrives as message 11.
        if (type==Command.SUITE[2]){
            map.put("type", "1");
            Futil.xutils("https://api.quiz-service.example/api/quizz/get_mark_error_question",map,handler,11);
        }else if (type==Command.SUITE[3]){
            map.put("type", "2");
            Futil.xutils("https://api.quiz-service.example/api/quizz/get_mark_error_question",map,handler,11);
        }else{
            Futil.xutils("https://api.quiz-service.example/api/course/test_pool",map,handler,11);
        }

    }
    /**
     * The hardware back key asks the same exit confirmation as the back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showConfirmDialog("是否退出答题?",new OnDialogConfirmListener(){
                @Override
                public void onDialogConfirm() {//是则退出
                    finish();
                }
            });
            // consume back so the activity waits for the dialog's answer
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer loop after its current sleep, so time stops running while the screen is
        // hidden.
        flag=false;
    }

    /**
     * On first display `flag` is still true, so nothing starts here; the countdown begins when the
     * load reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without network the flag is cleared first, so the branch below always runs.
        if (!CommonUtils.isNetworkAvailable(this)){
            flag=false;
        }

        // setTime() starts a new thread only when the previous one has stopped.
        if (!flag){
            flag=true;
            setTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer loop, so its thread exits within about a second of destruction.
        flag=false;
    }
}
