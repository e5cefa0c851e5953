/*
 * Draws one numbered cell per TestItem, with a background showing whether the user's answer is
 * correct, wrong or missing, and reports taps to the host through a Handler. Single-choice and
 * true/false items map the stored index through Command.ANSWER and compare the result with
 * getAnswer. Other items concatenate the mapped value of each stored index, in list order, and
 * compare that whole string. A tap sends what=1 with the zero-based position in arg1; what the
 * host then does is up to its Handler.
 */
package com.tornelor.al.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.TestItem;
import com.tornelor.al.R;
import com.tornelor.al.utils.Command;

import java.util.List;

public class AnswerSucessAdatper extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<TestItem> testItems;

    public AnswerSucessAdatper(List<TestItem> testItems, Context context, Handler handler) {
        this.handler = handler;
        this.testItems = testItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return testItems.size();
    }

    @Override
    public Object getItem(int position) {
        return testItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.changetitle_item, null);
            holder.textView = convertView.findViewById(R.id.textView);
            holder.rel = convertView.findViewById(R.id.rel);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // background: ico9 correct, ico10 wrong, ico11 unanswered
        if (testItems.get(position).getType().equals("单选题") || testItems.get(position).getType().equals("判断题")) {
            if (testItems.get(position).getMe_answer() != null) {
                // For example, me_answer "1" is looked up as Command.ANSWER[1] and compared with
                // the correct answer text; the index comes from AnswerAdatper's row positions.
                if(Command.ANSWER[Integer.parseInt(testItems.get(position).getMe_answer())].equals(testItems.get(position).getAnswer())){
                    holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico9));
                } else {
                    holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico10));
                }
            } else {
                holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico11));
            }
        } else {
            // A null or empty selection list both count as unanswered and get ico11.
            if (testItems.get(position).getMe_more_answer() != null && testItems.get(position).getMe_more_answer().size()!=0) {
                String myAnswer = "";
                for(int i=0;i<testItems.get(position).getMe_more_answer().size();i++){
                    // Relies on the list being sorted ascending, as AnswerAdatper keeps it:
                    // ["0","2"] yields ANSWER[0] followed by ANSWER[2].
                    myAnswer+=Command.ANSWER[Integer.parseInt(testItems.get(position).getMe_more_answer().get(i))];
                }
                if(myAnswer.equals(testItems.get(position).getAnswer())){
                    holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico9));
                } else {
                    holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico10));
                }
            } else {
                holder.textView.setBackground(context.getResources().getDrawable(R.mipmap.ico11));
            }
        }
        // The label is one-based, while the position sent on tap stays zero-based.
        holder.textView.setText((position + 1) + "");
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's Handler receives what 1 and reads the tapped item's index from arg1.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    class Holder {
        TextView textView;
        RelativeLayout rel;
    }

}
