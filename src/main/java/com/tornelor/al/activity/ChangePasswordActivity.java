/*
 * Changes the user's password. next_button refuses to send when any of the three boxes is empty.
 * Otherwise it posts the old password and both copies of the new one with Futil.xutils, passing 3.
 * The handler's case 3 shows the server's return_data text and closes the screen.
 */
package com.tornelor.al.activity;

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
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
@EActivity(R.layout.activity_changepassword)
public class ChangePasswordActivity extends BaseActivity{
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.password1)
	EditText password1;
	@ViewById(R.id.password2)
	EditText password2;
	@ViewById(R.id.old_password)
	EditText old_password;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// finish runs even when return_data cannot be read, so the screen closes whether
				// or not a message was shown.
				try {
					showMessage(((JSONObject)msg.obj).getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Click(R.id.lin1)
	void back(){
		finish();
	}
	@Click(R.id.next_button)
	void next_button(){
		// Only exactly empty strings are rejected, so a box of spaces passes. The two new
		// passwords are not compared here; both are sent.
		if(password1.getText().toString().equals("")||password2.getText().toString().equals("")||old_password.getText().toString().equals("")){
			showMessage("密码不能为空");
		}else{
			HashMap<String, String>hashMap=new HashMap<String, String>();
			hashMap.put("old_password", old_password.getText().toString());
			hashMap.put("new_password1", password1.getText().toString());
			hashMap.put("new_password2", password2.getText().toString());
			Futil.xutils("https://api.exam-portal.example/api/ucenter/change_passwd", hashMap, handler, 3);
		}
	}
	@AfterViews
	void init(){
		title.setText(R.string.changepassword);
	}
	
}
