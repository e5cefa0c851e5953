/*
 * Final step of registration. It takes the phone number, verification code and both password
 * entries passed in as extras, adds the real name and QQ number typed here, and posts them all to
 * the register endpoint. The reply comes back to the handler as what 1, where the returned
 * member_id and name are saved, the login and register screens are closed if still open, and this
 * screen finishes.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.tornelor.al.R;
import com.tornelor.al.utils.Futil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_addinfor)
public class AddInforActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    private Context context = this;
    /**
     * Filled from the launching intent: user is sent as phone, message as code, and password1 and
     * password2 as the two password fields.
     */
    @Extra("")
    String user, message,
            password1, password2;
    /**
     * trname		string		姓名
     * qq			string		qq号
     * phone		string		手机号
     * code			string		手机验证码
     * password		string		登录密码
     * password_again		string		登录密码再次确认
     */
    @ViewById(R.id.truename)
    EditText truename;
    @ViewById(R.id.qq)
    EditText qq;

    @Click(R.id.next_button)
    void next_button() {
        // Map keys are the server's field names; each value is sent as it stands, so an empty
        // input box goes out as an empty string with no check on this screen.
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("code", message);
        parmas.put("password", password1);
        parmas.put("password_again", password2);
        parmas.put("trname", truename.getText().toString());
        parmas.put("qq", qq.getText().toString());
        parmas.put("phone", user);
        // The last argument, 1, is the what value the handler below tests for.
        Futil.xutils("https://api.studyhub.example/api/user/register", parmas,
                handler, 1);
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    @AfterViews
    void init() {
        title.setText(R.string.addinfor);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; any other message is ignored.
            if (msg.what == 1) {
                try {
                    showMessage("登陆成功");
                    // Expects return_data holding member_id and name. A missing key throws
                    // JSONException, which is only printed, so nothing is saved and no screen
                    // closes, although the success toast has already been shown.
                    JSONObject o = (JSONObject) msg.obj;
                    JSONObject data = o.getJSONObject("return_data");
                    String member_id = data.getString("member_id");
                    String name = data.getString("name");
                    Futil.saveValue(context, "member_id", member_id, 2);
                    Futil.saveValue(context, "name", name, 2);
                    // Each earlier screen is checked for null and isFinishing before being
                    // finished, so the whole registration stack closes together with this one.
                    if (LoginActivity_.getActivity() != null && !LoginActivity_.getActivity().isFinishing()) {
                        LoginActivity_.getActivity().finish();
                    }
                    if (RegistActivity_.getActivity() != null && !RegistActivity_.getActivity().isFinishing()) {
                        RegistActivity_.getActivity().finish();
                    }
                    AddInforActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
