/*
 * Profile form shown before the agreement step. Each time the screen resumes it fetches the stored
 * profile, fills the name, phone, ID card and address boxes, and keeps member_id and qq, which are
 * not on the form, for the submit request. On submit every box must be non-empty; the values go to
 * the add-profile endpoint, and a reply with what 19, or a message with what 1000, opens
 * AgreeonActivity with the same item and agreenonItem extras and closes this screen. member_id and
 * qq are set only by the fetch, so submit depends on that reply having arrived.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.tornelor.al.Entity.AgreenonItem;
import com.tornelor.al.Entity.CurseItem;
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

@EActivity(R.layout.activity_addinformation)
public class AddInformationActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    private Context context = this;
    @Extra
    CurseItem item;
    @Extra
    AgreenonItem agreenonItem;
    @ViewById(R.id.name_et)
    EditText name_et;
    @ViewById(R.id.phone_et)
    EditText phone_et;
    @ViewById(R.id.card_et)
    EditText card_et;
    @ViewById(R.id.addr_et)
    EditText addr_et;
    String member_id;
    String qq;

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch repeats on every resume, so coming back to this screen replaces anything typed
        // with the server's values once the reply lands.
        HashMap<String, String> parmars = new HashMap<>();
        Futil.xutils("https://api.studyhub.example/api/ucenter/get_user_profile", parmars, handler, 4);
    }

    @Click(R.id.sure_button)
    void sure_button() {
        String name = name_et.getText().toString();
        String phone = phone_et.getText().toString();
        String card = card_et.getText().toString();
        String addr = addr_et.getText().toString();
        // Boxes are checked in the order name, phone, card, address, and only the first empty one
        // is reported; with phone and address both empty, only the phone message shows.
        if (name == null || name.equals("")) {
            showMessage("请填写姓名");
        } else if (phone == null || phone.equals("")) {
            showMessage("请填写手机号");
        } else if (card == null || card.equals("")) {
            showMessage("请填写身份证号");
        } else if (addr == null || addr.equals("")) {
            showMessage("请填写地址");
        } else {
            HashMap<String, String> parmas = new HashMap<>();
            // member_id and qq come from the what 4 reply, not from the form.
            parmas.put("member_id", member_id);
            parmas.put("trname", name);
            parmas.put("phone", phone);
            parmas.put("qq", qq);
            parmas.put("idcard", card);
            parmas.put("addr", addr);
            Futil.xutils("https://api.studyhub.example/api/ucenter/add_user_profile", parmas, handler, 19);
        }
    }

    @AfterViews
    void init() {
        title.setText(R.string.addinformation);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes lead to the agreement screen; the extras passed on are the ones this
            // screen received, unchanged.
            if (msg.what == 19||msg.what==1000) {
                AgreeonActivity_.intent(context).extra("item", item).extra("agreenonItem", agreenonItem).start();
                finish();
            }
            if (msg.what == 4) {
                try {
                    JSONObject o = (JSONObject) msg.obj;
                    // Every field except name is read with getString, so a missing key throws, the
                    // boxes after it keep their old text, and the exception is only printed.
                    // name_et first gets name, empty if absent, and then trname, so trname is what
                    // stays shown when it is present.
                    JSONObject data = o.getJSONObject("return_data");
                    member_id = data.getString("member_id");
                    qq = data.getString("qq");
                    name_et.setText(data.optString("name"));
                    name_et.setText(data.getString("trname"));
                    phone_et.setText(data.getString("phone"));
                    card_et.setText(data.getString("idcard"));
                    addr_et.setText(data.getString("addr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
