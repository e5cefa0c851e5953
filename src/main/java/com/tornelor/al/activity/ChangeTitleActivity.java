/*
 * Shows an exam's questions in a grid. When type equals Command.SUITE[1], the grid uses
 * ChangeTitleAdatper. Otherwise init first tallies the user's answers against the key and then
 * uses AnswerSucessAdatper. Both adapters receive the handler, whose case 1 returns msg.arg1 as
 * the result and closes the screen.
 */
package com.tornelor.al.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.tornelor.al.Entity.ExamItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.AnswerSucessAdatper;
import com.tornelor.al.adapter.ChangeTitleAdatper;
import com.tornelor.al.utils.Command;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_changetitle)
public class ChangeTitleActivity extends BaseActivity{
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.gridView)
	GridView gridView;
	@Extra
	ExamItem item;
	@Extra
	int type;
	private ChangeTitleAdatper adapter;
	private AnswerSucessAdatper adatper2;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The caller reads the chosen position from extra "position" in a result with code
				// 2.
				Intent intent=new Intent();
				intent.putExtra("position", msg.arg1);
				setResult(2, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * num counts correctly answered questions. sb collects the idx of each wrong or unanswered
	 * question, each followed by a comma.
	 */
	private int num=0;
	private StringBuilder sb=new StringBuilder();
	@Click(R.id.lin1)
	void back(){
		finish();
	}
	@AfterViews
	void init(){
		title.setText(R.string.changetitle);
		if(Command.SUITE[1]==(type)){
			adapter=new ChangeTitleAdatper(item.getTestItems(), this, handler);
			gridView.setAdapter(adapter);
		}else{
			for(int i=0;i<item.getTestItems().size();i++){
				// A question whose type is neither "单选题" nor "判断题" is checked as multi-answer:
				// each stored choice index is mapped through Command.ANSWER, and the pieces are
				// joined in stored order and compared with getAnswer as one string.
				if(!item.getTestItems().get(i).getType().equals("单选题")&&!item.getTestItems().get(i).getType().equals("判断题")){
					// A null or empty answer list counts as wrong.
					if(item.getTestItems().get(i).getMe_more_answer()!=null&&item.getTestItems().get(i).getMe_more_answer().size()!=0){
						String myAnswer="";
						for(int k=0;k<item.getTestItems().get(i).getMe_more_answer().size();k++){
							// Each stored answer must parse as an int within Command.ANSWER's
							// bounds, or parseInt or the array access throws.
							myAnswer+=Command.ANSWER[Integer.parseInt(item.getTestItems().get(i).getMe_more_answer().get(k))];
						}
						if(myAnswer.equals(item.getTestItems().get(i).getAnswer())){
							num++;
						}else{
							sb.append(item.getTestItems().get(i).getIdx()+",");
						}
					}else sb.append(item.getTestItems().get(i).getIdx()+",");
				}else{
					// Single-answer questions map one stored index and compare it; a null answer
					// counts as wrong.
					if(item.getTestItems().get(i).getMe_answer()!=null){
						if(Command.ANSWER[Integer.parseInt(item.getTestItems().get(i).getMe_answer())].equals(item.getTestItems().get(i).getAnswer())){
							num++;
						}else sb.append(item.getTestItems().get(i).getIdx()+",");
					}else sb.append(item.getTestItems().get(i).getIdx()+",");
				}
			}
			adatper2=new AnswerSucessAdatper(item.getTestItems(), this,handler);
			gridView.setAdapter(adatper2);
		}
	}
}
