package com.tornelor.al.widget;

import android.app.Dialog;
import android.content.Context;

import com.tornelor.al.R;

/**
 * "该课程已过期" dialog. The content view is set in the constructor, so the caller can look up
 * tv_exit (确定) right after constructing it.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_mydialog);
    }
}
