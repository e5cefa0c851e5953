package com.tornelor.al.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The options list of the answer screen; its height is set by SetViewHeight.
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
