/*
 * Signs a member in with name and password and keeps the session in local storage. next_button
 * posts the credentials under code 2. handler stores member_id, session_key and name, also stores
 * the password when remember is ticked, then closes the screen. The remember state is the
 * visibility of img_press, toggled by remeber and preset in init when a saved password exists. A
 * static act field exposes the live instance.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

@EActivity(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.user)
    EditText user;
    @ViewById(R.id.password)
    EditText password;
    @ViewById(R.id.img)
    ImageView img;
    @ViewById(R.id.img_press)
    ImageView img_press;

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.rel_remeber)
   synchronized void  remeber() {
        // img_press and img are kept opposite, one visible and one gone; img_press visible means
        // remember.
        if (img_press.getVisibility() == View.VISIBLE) {
            img_press.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        } else {
            img_press.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }
    }

    @Click(R.id.going_login)
    void going_login() {
        // Opens LoginActivity_ on top without closing this screen.
        startActivity(new Intent(RegistActivity.this, LoginActivity_.class));
    }

    @Click(R.id.next_button)
    void next_button() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "login");
        hashMap.put("name", user.getText().toString());
        hashMap.put("password", password.getText().toString());
        Futil.xutils("https://api.courseapp.example/api/user/login", hashMap, handler, 2);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                try {
                    // Every key is read before any save, so a missing key leaves storage
                    // untouched, shows a message and keeps the screen open.
                    JSONObject return_data = ((JSONObject) msg.obj).getJSONObject("return_data");
                    String member_id = return_data.getString("member_id");
                    String session_id = return_data.getString("session_id");
                    String name = return_data.getString("name");
                    Futil.saveValue(context, "member_id", member_id, 2);
                    // The server's session_id is stored under the key session_key.
                    Futil.saveValue(context, "session_key", session_id, 2);
                    Futil.saveValue(context, "name", name, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("登录失败");
                    return;
                }
                // Visibility is read when the reply arrives, so toggling remember while the
                // request runs still counts.
                if (img_press.getVisibility() == View.VISIBLE) {
                    Futil.saveValue(context, "password", password.getText().toString(), 2);

                }
                finish();
            }
        }
    };
    private Context context = this;

    @AfterViews
    void init() {
        act = this;
        title.setText(R.string.regist);
        // A non-empty saved password fills in both fields and ticks remember. This assumes
        // getValue returns non-null for the key, since toString is called on the result directly.
        if (!Futil.getValue(context, "password", 2).toString().equals("")) {
            user.setText(Futil.getValue(context, "name", 2).toString());
            password.setText(Futil.getValue(context, "password", 2).toString());
            img_press.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }
    }

    private static Activity act;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this instance, so a newer RegistActivity that set act
        // keeps it.
        if (act == this)
            act = null;
    }

    public static Activity getActivity() {
        return act;
    }
}
