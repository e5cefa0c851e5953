package com.tornelor.al.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tornelor.al.Entity.TestItem;
import com.tornelor.al.R;

import java.util.List;

/**
 * Answer card of the exam: the numbered cells of the results grid, marked only as answered (ico1) or
 * not (ico11), since right or wrong stays hidden until the paper is handed in. Tapping a cell sends
 * message what=1 with arg1 set to the question index.
 */
public class ChangeTitleAdatper extends AnswerSucessAdatper {

    public ChangeTitleAdatper(List<TestItem> testItems, Context context, Handler handler) {
        super(testItems, context, handler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TestItem testItem = (TestItem) getItem(position);
        boolean answered;
        if (testItem.getType().equals("单选题") || testItem.getType().equals("判断题")) {
            answered = testItem.getMe_answer() != null;
        } else {
            answered = testItem.getMe_more_answer() != null && testItem.getMe_more_answer().size() != 0;
        }
        view.findViewById(R.id.textView).setBackgroundResource(answered ? R.mipmap.ico1 : R.mipmap.ico11);
        return view;
    }
}
