package com.tornelor.al.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.tornelor.al.Infor.Mation_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 所有页面的父类: 提示、确认对话框、加载框。
 * Abstract, so AndroidAnnotations writes no BaseActivity_; each subclass's X_ injects mation_.
 */
@EActivity
public abstract class BaseActivity extends FragmentActivity {
    @Pref
    Mation_ mation_;

    private ProgressDialog progressDialog;

    /**
     * May be called from any thread (the answer screen's clock calls it from its own); the toast is shown on
     * the main thread.
     */
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastSafe(String message) {
        showMessage(message);
    }

    /**
     * AndroidAnnotations' HasViews, which every generated screen (and AnswerActivity_) implements, looks
     * views up through this non-generic form.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 确定 calls onDialogConfirm; 取消 only closes the dialog.
     */
    public void showConfirmDialog(String message, final OnDialogConfirmListener listener) {
        showAnserConfirmDialog(message, new OnDialogCancelListener() {
            @Override
            public void onDialogConfirm() {
                listener.onDialogConfirm();
            }

            @Override
            public void onDialogCancel() {
            }
        });
    }

    /**
     * 确定 calls onDialogConfirm, 取消 calls onDialogCancel.
     */
    public void showAnserConfirmDialog(String message, final OnDialogCancelListener listener) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDialogConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDialogCancel();
                    }
                })
                .show();
    }

    /**
     * One loading dialog per screen; calling it again while it shows does nothing.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface OnDialogConfirmListener {
        void onDialogConfirm();
    }

    public interface OnDialogCancelListener {
        void onDialogConfirm();

        void onDialogCancel();
    }
}
