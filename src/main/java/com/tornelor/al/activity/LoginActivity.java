/*
 * First step of sign-up: next_button checks the fields in a fixed order, stops at the first
 * problem with a toast, and starts AddInforActivity_ with the values as extras only when all
 * checks pass. init records the instance in a static field so a later screen can close this form.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tornelor.al.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 *注册: 手机号、验证码、两次密码, 下一步填写姓名和 QQ (AddInforActivity)
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.phone)
    EditText phone;
    @ViewById(R.id.code)
    EditText code;
    @ViewById(R.id.password1)
    EditText password1;
    @ViewById(R.id.password2)
    EditText password2;

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * Nothing is sent here: the four values travel as extras, and AddInforActivity registers
     * them together with the name and QQ.
     */
    @Click(R.id.next_button)
    void next_button() {
        // Phone and code are trimmed but the passwords are not, so spaces typed in a password are
        // kept.
        String user = phone.getText().toString().trim();
        String message = code.getText().toString().trim();
        String p1 = password1.getText().toString();
        String p2 = password2.getText().toString();
        if (user.equals("")) {
            showMessage("请输入手机号");
            return;
        }
        if (message.equals("")) {
            showMessage("请输入验证码");
            return;
        }
        // Empty fields are refused before the comparison, so two empty passwords never pass as
        // matching.
        if (p1.equals("") || p2.equals("")) {
            showMessage("请输入密码");
            return;
        }
        // For abc123 and abc124 this toasts the mismatch and starts no screen.
        if (!p1.equals(p2)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        AddInforActivity_.intent(this).extra("user", user).extra("message", message)
                .extra("password1", p1).extra("password2", p2).start();
    }

    @AfterViews
    void init() {
        act = this;
        title.setText(R.string.login);
    }

    /**
     * Latest instance; AddInforActivity finishes it after a successful sign-up.
     */
    private static Activity act;

    public static Activity getActivity() {
        return act;
    }
}
