/*
 * Shows a course's name, hours and price and offers purchase actions. onResume posts idx with code
 * 7, so the details reload each time the screen returns to the front. Case 7 fills item and shows
 * either the purchase buttons or button3, depending on is_buy. button1 adds the course to the
 * cart, with the reply shown by case 9. button2 asks whether the profile is complete, then opens
 * AgreeonActivity_ or AddInformationActivity_ with item. button3 opens the chapter list unless
 * status is "8".
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.widget.MyDialog;
import com.tornelor.al.xutilstool.httptools.GetJSONObjectPostUtil;
import com.tornelor.al.xutilstool.httptools.GetJsonListener;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cursedetaipay)
public class CurseDetailPayActivity extends BaseActivity {

	@ViewById(R.id.name)
	TextView name;
	@ViewById(R.id.time)
	TextView time;
	@ViewById(R.id.money)
	TextView money;
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.linearlayout)
	LinearLayout linearlayout;
	@ViewById(R.id.button3)
	TextView button3;
	@ViewById(R.id.linearlayout_button)
	LinearLayout linearlayout_button;
	
	/**
	 * Filled only by case 7. button2 passes it on and button3 reads its status, so both rely on a
	 * details reply having arrived.
	 */
	private CurseItem item=new CurseItem();
	private Context context=this;
	@Extra("")
	String idx;
	@Extra("")
	String ftype;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				try {
					// Every listed key must be present. A missing one throws JSONException, which
					// skips the rest of this case, including making linearlayout visible.
					JSONObject jsonObject=((JSONObject) msg.obj).getJSONObject("return_data");
					item.setIdx(jsonObject.getString("idx"));
					item.setNamex(jsonObject.getString("namex"));
					item.setClass_hour(jsonObject.getString("class_hour"));
					item.setPrice(jsonObject.getString("price"));
					item.setIs_buy(jsonObject.getString("is_buy"));
					item.setStatus(jsonObject.getString("status"));
					item.setRemaining_time(jsonObject.getString("remaining_time"));
					item.setEnd_time(jsonObject.getString("end_time"));
					name.setText("课程名:\t"+jsonObject.getString("namex"));
					time.setText("\t\t学时:\t"+jsonObject.getString("class_hour")+"时");
					money.setText("\t"+jsonObject.getString("price")+"元");
					// An is_buy of "1" hides the purchase row and shows button3; any other value
					// does the reverse.
					if(jsonObject.getString("is_buy").equals("1")){
						linearlayout_button.setVisibility(View.GONE);
						button3.setVisibility(View.VISIBLE);
					}else{
						linearlayout_button.setVisibility(View.VISIBLE);
						button3.setVisibility(View.GONE);
					}
					linearlayout.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 9:
				try {
					JSONObject jsonObject=(JSONObject) msg.obj;
					// Case 9 only shows the server's text; item and the views are unchanged.
					showMessage(jsonObject.getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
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
	@Click(R.id.button1)
	void button1(){
		HashMap<String, String>hashMap=new HashMap<String, String>();
		hashMap.put("idx", idx);
		Futil.xutils("https://api.exam-portal.example/api/cart/add", hashMap, handler, 9);
	}
	@Click(R.id.button2)
	void button2(){
		//判断信息
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("type", "is_completion");
		// This request goes through GetJSONObjectPostUtil with a listener instead of the handler,
		// after the map passes through Futil.AddHashMap.
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("https://api.exam-portal.example/api/ucenter/is_full_profile", map, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// If state is "1" and return_data is "1", the agreement screen opens. If state
					// is "1" with any other return_data, the profile form opens. Any other state
					// shows return_data as a message.
					if(result.getString("state").equals("1")){
						if(result.getString("return_data").equals("1")){//已有详细信息
							//支付之前必要的协议
							AgreeonActivity_.intent(context).extra("item", item).start();
						}else{
							//完善详细信息
							AddInformationActivity_.intent(context).extra("item", item).start();
						}
					}else showMessage(result.getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(HttpException error, String msg) {
				// A network failure only shows a message; nothing is retried.
				showMessage("请检查网络连接");
			}
		});
	}
	@Click(R.id.button3)
	void button3(){
		// Status "8" blocks entry: a MyDialog is shown whose tv_exit cancels it. Any other status
		// opens CourseDetailActivity_ with this screen's idx and ftype.
		if(item.getStatus().equals("8")){
			final MyDialog dialog=new MyDialog(this, R.style.MyDialog);
			TextView tv_exit=dialog.findViewById(R.id.tv_exit);
			tv_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		}else CourseDetailActivity_.intent(this).extra("idx", idx).extra("ftype", ftype).start();
	}
	@AfterViews
	void init(){
		title.setText(R.string.coursedetail);
	}
	/**
	 * The request sits here rather than in init, so is_buy and status are fetched again after
	 * returning from the payment or profile screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HashMap<String, String>hashMap=new HashMap<String, String>();
		hashMap.put("type", "info");
		hashMap.put("idx", idx);
		Futil.xutils("https://api.exam-portal.example/api/course/detail", hashMap, handler, 7);
	}
}
