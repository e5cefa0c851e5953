/*
 * Renders the options of one question, the TestItem at positionItem inside item, with an icon per
 * row showing whether that option is chosen. Taps write the choice straight into that TestItem,
 * and notifyDataSetChanged then redraws every row from the new state. "单选题" and "判断题" questions
 * keep one chosen row index as a string in me_answer; any other type keeps a list of index strings
 * in me_more_answer. These are row positions, not option keys, and AnswerSucessAdatper later maps
 * them through Command.ANSWER when grading.
 */
package com.tornelor.al.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornelor.al.Entity.AnswerItem;
import com.tornelor.al.Entity.ExamItem;
import com.tornelor.al.Entity.TestItem;
import com.tornelor.al.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdatper extends BaseAdapter {
    private Context context;
    private List<AnswerItem> answerItems;
    /**
     * Shared exam object that this adapter mutates; positionItem selects which of its questions
     * these options belong to.
     */
    private ExamItem item;
    private int positionItem;


    public AnswerAdatper(List<AnswerItem> answerItems, ExamItem item, int positionItem, Context context) {
        this.answerItems = answerItems;
        this.context = context;
        this.item = item;
        this.positionItem = positionItem;
    }

    @Override
    public int getCount() {
        return answerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return answerItems.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
            holder.title_tv = convertView.findViewById(R.id.title_tv);
            holder.img = convertView.findViewById(R.id.img);
            holder.linearlayout = convertView.findViewById(R.id.linearlayout);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.title_tv.setText(answerItems.get(position).getKey() + "、" + answerItems.get(position).getValue());
        // The question type is chosen by exact string match; an unknown type falls to the
        // multi-select branch.
        if (item.getTestItems().get(positionItem).getType().equals("单选题") || item.getTestItems().get(positionItem).getType().equals("判断题")) {
            if (item.getTestItems().get(positionItem).getMe_answer() != null) {
                // A row is selected when me_answer equals its index as text; for example, tapping
                // the third row stores "2". ico1 marks selected, ico0 unselected.
                if (item.getTestItems().get(positionItem).getMe_answer().equals(position + "")) {
                    holder.img.setImageResource(R.mipmap.ico1);
                } else {
                    holder.img.setImageResource(R.mipmap.ico0);
                }
            } else {
                holder.img.setImageResource(R.mipmap.ico0);
            }
            // Set on every getView call because a recycled row may now stand for a different
            // position; the listener captures the final position.
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Overwrites any earlier choice, so only one row can be selected at a time.
                    item.getTestItems().get(positionItem).setMe_answer(position + "");
                    notifyDataSetChanged();
                }
            });
        } else {
            if (item.getTestItems().get(positionItem).getMe_more_answer() != null) {
                List<String> items = item.getTestItems().get(positionItem).getMe_more_answer();
                if (items.contains(position + "")) {
                    holder.img.setImageResource(R.mipmap.ico1);
                } else {
                    holder.img.setImageResource(R.mipmap.ico0);
                }
            } else {
                holder.img.setImageResource(R.mipmap.ico0);
            }
            holder.linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is created lazily on the first tap of a multi-select question.
                    if (item.getTestItems().get(positionItem).getMe_more_answer() == null) {
                        item.getTestItems().get(positionItem).setMe_more_answer(new ArrayList<String>());
                    }
                    List<String> items = item.getTestItems().get(positionItem).getMe_more_answer();
                    // Tapping toggles the row: remove(Object) drops the matching string, otherwise
                    // it is appended.
                    if (items.contains(position + "")) {
                        items.remove(position + "");
                    } else {
                        items.add(position + "");
                    }
                    // keep the selected options in ascending order
                    for(int i=0;i<items.size()-1;i++){
                        for(int j=i+1;j<items.size();j++){
                            // Strings are compared lexicographically, so single-digit indices sort
                            // numerically, for example ["2","0"] becomes ["0","2"]. The order
                            // matters because grading joins the mapped letters in list order and
                            // compares the joined text with the stored answer.
                            if((items.get(i).compareTo(items.get(j))) >=0){
                                String x =  items.get(i);
                                items.set(i, items.get(j));
                                items.set(j,x);
                            }
                        }
                    }
                    // Stores the same list object that was edited in place above.
                    item.getTestItems().get(positionItem).setMe_more_answer(items);
                    notifyDataSetChanged();
                }
            });
        }


        return convertView;
    }

    class Holder {
        TextView title_tv;
        ImageView img;
        LinearLayout linearlayout;
    }

}
