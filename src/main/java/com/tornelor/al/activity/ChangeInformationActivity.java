/*
 * Edits one profile field chosen by the int extra type, which indexes both titles (the screen
 * heading) and upkeys (the field key sent to the server), so the two arrays must keep the same
 * length and order. init shows the heading and pre-fills the box with the passed content.
 * next_button posts the edited text with Futil.xutils, passing 17, the same number the handler's
 * case reacts to by showing a message and closing the screen.
 */
package com.tornelor.al.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

@EActivity(R.layout.activity_changeinformation)
public class ChangeInformationActivity extends BaseActivity {

	@Extra("")
	String content;
	@Extra
	int type;

	@ViewById(R.id.edittext)
	EditText editText;
	@ViewById(R.id.title)
	TextView title;
	
	/**
	 * Set in init to whether content was empty.
	 */
	private boolean isAddInfo = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				showMessage("修改成功");
				finish();
				break;
			}
		}
	};
	private String[] titles = { "账号修改", "手机号修改", "qq修改", "地址修改" };
	private String[] upkeys = { "name", "phone", "qq", "addr" };

	@Click(R.id.lin1)
	void back() {
		finish();
	}

	@AfterViews
	void init() {
		// type must be 0 to 3; for example type 1 gives the heading "手机号修改" here and the key
		// "phone" in next_button, while any other value throws ArrayIndexOutOfBoundsException.
		title.setText(titles[type]);
		if (TextUtils.isEmpty(content)) {
			isAddInfo = true;
		} else {
			isAddInfo = false;
		}

		editText.setText(content);
	}

	@Click(R.id.next_button)
	void next_button() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "alter");
		map.put("upkey", upkeys[type]);
		// The text is sent exactly as typed; nothing here rejects an empty value.
		map.put("upcontent", editText.getText().toString());
		Futil.xutils("https://api.exam-portal.example/api/ucenter/change_user_profile", map, handler, 17);
	}
}
