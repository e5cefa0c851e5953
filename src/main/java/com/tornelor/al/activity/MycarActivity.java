/*
 * Shows the shopping cart, lets a long press delete an entry, and checks the profile before moving
 * to the next step. init loads the list under code 15; handler builds CurseItem entries, sums
 * their prices into price and binds CarListAdatper. A confirmed long press sends a delete under
 * code 16 and remembers the row in sposition; the code 16 reply removes that row and recomputes
 * the total with getPrice. next_button wraps the current list in an AgreenonItem and opens the
 * agreement or the profile-completion screen, depending on the server's answer.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.AgreenonItem;
import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.CarListAdatper;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.xutilstool.httptools.GetJSONObjectPostUtil;
import com.tornelor.al.xutilstool.httptools.GetJsonListener;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_mycar)
public class MycarActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.rel_below)
    RelativeLayout rel_below;
    @ViewById(R.id.money_tv)
    TextView money_tv;
    @ViewById(R.id.black_view)
    View black_view;
    private CarListAdatper adatper;
    /**
     * Created in init before the request is sent, so the handler always has a list to fill.
     */
    private List<CurseItem> datas;
    /**
     * Row awaiting deletion. It is written when the delete is sent and read when its code 16 reply
     * arrives.
     */
    private int sposition = 0;

    /**
     * Sums every item's price as an int. Each price must be integer text, or Integer.parseInt
     * throws NumberFormatException. Example: prices "30" and "45" give 75; an empty list gives 0.
     */
    public int getPrice(List<CurseItem> data) {
        int mprice = 0;
        for (int i = 0; i < data.size(); i++) {
            mprice = mprice + Integer.parseInt(data.get(i).getPrice());
        }
        return mprice;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 15) {

                try {
                    JSONArray jsonArray = ((JSONObject) msg.obj).getJSONArray("return_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CurseItem curseItem = new CurseItem();
                        curseItem.setIdx(jsonArray.getJSONObject(i).getString("idx"));
                        curseItem.setNamex(jsonArray.getJSONObject(i).getString("namex"));
                        curseItem.setClass_hour(jsonArray.getJSONObject(i).getString("class_hour"));
                        curseItem.setPrice(jsonArray.getJSONObject(i).getString("price"));
                        // Adds to the field price rather than a local, so the total starts from 0
                        // only on the first load of this activity.
                        price = price + Integer.parseInt(jsonArray.getJSONObject(i).getString("price"));
                        datas.add(curseItem);
                    }
                    adatper = new CarListAdatper(datas, context);
                    listView.setAdapter(adatper);
                    money_tv.setText("总金额:\t￥" + price);
                    black_view.setVisibility(View.VISIBLE);
                    rel_below.setVisibility(View.VISIBLE);
                    // A long press asks for confirmation before anything is sent. Returning true
                    // consumes the press, so no normal click follows.
                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

                            showConfirmDialog("是否删除\"" + datas.get(position).getNamex() + "\"试题?", new OnDialogConfirmListener() {
                                @Override
                                public void onDialogConfirm() {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("type", "del");
                                    // idx is taken when the user confirms, from the row at that
                                    // position at that moment.
                                    hashMap.put("idx", datas.get(position).getIdx());
                                    sposition = position;
                                    Futil.xutils("https://api.courseapp.example/api/cart/delete", hashMap, handler, 16);
                                }
                            });
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 16) {
                // Removes the remembered position without reading msg.obj.
                datas.remove(sposition);
                adatper.notifyDataSetChanged();
                // Recomputed from the remaining items rather than subtracted, so the label matches
                // datas after the row is gone.
                money_tv.setText("总金额:\t￥" + getPrice(datas));
            }
        }
    };

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * Running total from the code 15 reply. The delete path does not change it; it only rewrites
     * the label.
     */
    private int price = 0;

    @AfterViews
    void init() {
        datas = new ArrayList<CurseItem>();
        title.setText(R.string.car);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "list");
        Futil.xutils("https://api.courseapp.example/api/cart/index", hashMap, handler, 15);
    }

    private Context context = this;

    @Click(R.id.next_button)
    void next_button() {
        final AgreenonItem agreenonItem = new AgreenonItem();
        agreenonItem.setDatas(datas);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "is_completion");
        Futil.AddHashMap(hashMap);
        // The server's answer decides the route. State "1" with return_data "1" opens
        // AgreeonActivity; state "1" with any other return_data opens AddInformationActivity; any
        // other state shows return_data as a message. Both screens receive the same agreenonItem.
        new GetJSONObjectPostUtil("https://api.courseapp.example/api/ucenter/is_full_profile", hashMap, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject jsonObject) {
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        if (jsonObject.getString("return_data").equals("1")) {
                            AgreeonActivity_.intent(context).extra("agreenonItem", agreenonItem).start();
                        } else {
                            AddInformationActivity_.intent(context).extra("agreenonItem", agreenonItem).start();
                        }
                    } else {
                        showMessage(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(HttpException e, String s) {
                // A transport failure only shows a network message, and the screen stays open.
                showMessage("请检查网络连接");
            }
        });

    }

}
