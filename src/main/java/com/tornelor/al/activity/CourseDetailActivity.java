/*
 * Lists a course's chapters in an expandable list. init posts the course idx with Futil.xutils and
 * code 8. The handler's case 8 fills datas from return_data when state is "1", or closes the
 * screen otherwise, then builds the adapter and shows yati_tv. Each chapter has one child row of
 * four buttons that open SuiteActivity_ for that chapter with type Command.SUITE[0] to [3].
 * yati_tv opens TrueTitleActivity_ for the whole course.
 */
package com.tornelor.al.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.CurseItem;
import com.tornelor.al.R;
import com.tornelor.al.utils.Command;
import com.tornelor.al.utils.Futil;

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

@EActivity(R.layout.activity_coursedetail)
public class CourseDetailActivity extends BaseActivity {

	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.expandablelv)
	ExpandableListView expandablelv;
	@ViewById(R.id.yati_tv)
	TextView yati_tv;
	
	@Extra("")
	String idx;
	@Extra("")
	String ftype;
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				JSONObject jsonObject=(JSONObject) msg.obj;
				try {
					// On any state other than "1" the screen finishes and returns before the list
					// or button is set up.
					if(jsonObject.getString("state").equals("1")){
						JSONArray array=jsonObject.getJSONArray("return_data");
						for(int i=0;i<array.length();i++){
							CurseItem item=new CurseItem();
							item.setIdx(array.getJSONObject(i).getString("idx"));
							item.setNamex(array.getJSONObject(i).getString("namex"));
							// Only idx and namex are kept per chapter. datas is appended to and
							// never cleared. If a JSONException stops parsing partway, the
							// chapters parsed so far remain and the list is still built below.
							datas.add(item);
						}
					}else{
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setExpandablelv();
				yati_tv.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Held so the anonymous adapter and click listeners can inflate views and start activities
	 * with this activity as Context.
	 */
	private Context context=this;
	private List<CurseItem> datas =new ArrayList<>();

	@Click(R.id.lin1)
	void back(){
		finish();
	}
	@Click(R.id.yati_tv)
	void yati_tv(){
		// Here idx is the course's idx, not a chapter's. is_true 2 and namex "押题" are passed as
		// given.
		TrueTitleActivity_.intent(this).extra("namex", "押题").extra("idx", idx).extra("is_true", 2).start();//押题
	}
	@AfterViews
	void init(){
		title.setText(R.string.coursedetail);
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("type", "chapter");
		map.put("idx", idx);
		Futil.xutils("https://api.exam-portal.example/api/course/chapter", map, handler, 8);
	}
	
	@UiThread
	void setExpandablelv(){
		// The default arrow is removed because getGroupView draws its own: ico12 when collapsed,
		// ico13 when expanded.
		expandablelv.setGroupIndicator(null);//去掉默认箭头
		expandablelv.setAdapter(new BaseExpandableListAdapter() {
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return false;
			}
			@Override
			public boolean hasStableIds() {
				return false;
			}
			@Override
			public View getGroupView(final int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				HolderGroup holder=null;
				// Rows are recycled. A new view is inflated only when convertView is null;
				// otherwise the holder stored in its tag is reused. That is why the text and icon
				// are set on every call.
				if(convertView==null){
					holder=new HolderGroup();
					convertView=LayoutInflater.from(context).inflate(R.layout.cd_item, null);
					holder.img=convertView.findViewById(R.id.img);
					holder.text=convertView.findViewById(R.id.text);
					convertView.setTag(holder);
				}else holder=(HolderGroup) convertView.getTag();
				holder.text.setText(datas.get(groupPosition).getNamex());
				if(isExpanded)holder.img.setImageResource(R.mipmap.ico13);
				else holder.img.setImageResource(R.mipmap.ico12);
				return convertView;
			}
			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}
			@Override
			public int getGroupCount() {
				return datas.size();
			}
			@Override
			public Object getGroup(int groupPosition) {
				return datas.get(groupPosition);
			}
			
			@Override
			public int getChildrenCount(int groupPosition) {
				// Every chapter has exactly one child: the row of four buttons.
				return 1;
			}
			
			@Override
			public View getChildView(final int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				HolderChild holder=null;
				if(convertView==null){
					holder=new HolderChild();
					convertView=LayoutInflater.from(context).inflate(R.layout.cd_child_item, null);
					holder.lin1=convertView.findViewById(R.id.lin1);
					holder.lin2=convertView.findViewById(R.id.lin2);
					holder.lin3=convertView.findViewById(R.id.lin3);
					holder.lin4=convertView.findViewById(R.id.lin4);
					convertView.setTag(holder);
				}else holder=(HolderChild) convertView.getTag();
				
				// Listeners are reattached on every call, so a recycled row always opens the
				// chapter at the current groupPosition. namex and idx come from that chapter,
				// while course_id and gtype both carry the course idx.
				holder.lin1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The four listeners differ only in the Command.SUITE index passed as
						// type: 0 for lin1, up to 3 for lin4.
						SuiteActivity_.intent(context)
						.extra("namex", datas.get(groupPosition).getNamex())
						.extra("idx", datas.get(groupPosition).getIdx())
						.extra("course_id", idx)
						.extra("type", Command.SUITE[0])
						.extra("gtype", idx)
						.start();
					}
				});
				holder.lin2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SuiteActivity_.intent(context)
						.extra("namex", datas.get(groupPosition).getNamex())
						.extra("idx", datas.get(groupPosition).getIdx())
						.extra("course_id", idx)
						.extra("type", Command.SUITE[1])
						.extra("gtype", idx)
						.start();
					}
				});
				holder.lin3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SuiteActivity_.intent(context)
						.extra("namex", datas.get(groupPosition).getNamex())
						.extra("idx", datas.get(groupPosition).getIdx())
						.extra("course_id", idx)
						.extra("type", Command.SUITE[2])
						.extra("gtype", idx)
						.start();
					}
				});
				holder.lin4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SuiteActivity_.intent(context)
						.extra("namex", datas.get(groupPosition).getNamex())
						.extra("idx", datas.get(groupPosition).getIdx())
						.extra("course_id", idx)
						.extra("type", Command.SUITE[3])
						.extra("gtype", idx)
						.start();
					}
				});
				return convertView;
			}
			
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Reusing the group position stays unique because each group has one child.
				return groupPosition;
			}
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// Returns a computed Integer rather than a data item. With one child,
				// childPosition is 0, so for example group 3 gives (3+1)*0 = 0.
				return (groupPosition+1)*childPosition;
			}
		});
		// Opens the first chapter by default, but only when at least one chapter exists.
		if(!datas.isEmpty())expandablelv.expandGroup(0);
	}
	/**
	 * Holders cache a row's subviews in the view's tag, so findViewById runs only when the row is
	 * inflated.
	 */
	class HolderGroup{
		private ImageView img;
		private TextView text;
	}
	class HolderChild{
		private LinearLayout lin1,lin2,lin3,lin4;
	}
}
