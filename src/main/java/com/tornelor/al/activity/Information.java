/*
 * Shows the signed-in member's profile and opens the editor for phone, QQ or address. onResume
 * requests the profile every time the screen comes to the front, and handler fills the fields from
 * the code 4 reply, so values changed in the editor appear on return. The detail layout becomes
 * visible only once a reply has arrived.
 */
package com.tornelor.al.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornelor.al.R;
import com.tornelor.al.utils.Futil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_information)
public class Information extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.user)
    TextView user;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.phone)
    TextView phone;
    @ViewById(R.id.qq)
    TextView qq;
    @ViewById(R.id.id)
    TextView id;
    @ViewById(R.id.addr)
    TextView addr;
    @ViewById(R.id.linearlayout)
    LinearLayout linearlayout;

    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        title.setText(R.string.information);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 4 is handled, the code onResume passes to Futil.xutils.
            if (msg.what == 4) {
                try {
                    JSONObject jsonObject = ((JSONObject) msg.obj).getJSONObject("return_data");
                    // Keys are read one by one, so a missing key stops the fill there; fields
                    // already set keep the new text and the rest keep their old text.
                    user.setText(jsonObject.getString("name"));
                    name.setText(jsonObject.getString("trname"));
                    phone.setText(jsonObject.getString("phone"));
                    qq.setText(jsonObject.getString("qq"));
                    id.setText(jsonObject.getString("idcard"));
                    addr.setText(jsonObject.getString("addr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the layout is shown however far parsing got.
                linearlayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> hashMap = new HashMap<>();
        Futil.xutils("https://api.courseapp.example/api/ucenter/get_user_profile", hashMap, handler, 4);
    }

    @Click(R.id.shouji)
    void setPhone() {
        // The type values 1, 2 and 3 tell ChangeInformationActivity which field to edit: phone
        // here, QQ in setQq, address in setAddr. The current text goes along as content.
        ChangeInformationActivity_.intent(this).extra("type", 1).extra("content", phone.getText().toString()).start();
    }

    @Click(R.id.qqq)
    void setQq() {
        ChangeInformationActivity_.intent(this).extra("type", 2).extra("content", qq.getText().toString()).start();

    }

    @Click(R.id.dizhi)
    void setAddr() {
        ChangeInformationActivity_.intent(this).extra("type", 3).extra("content", addr.getText().toString()).start();

    }
}
