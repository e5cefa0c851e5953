/*
 * Settings screen: the rows open the about screen (type 1), a web page of learning tips, and the
 * change-password screen. Clearing the cache shows a progress dialog. A worker thread dismisses it
 * through the main-thread handler after one second. Logging out blanks the stored session key and
 * member id, then restarts home with the registration screen on top.
 */
package com.tornelor.al.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tornelor.al.R;
import com.tornelor.al.utils.Futil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 *设置页面
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    private ProgressDialog dialog;
    /**
     * Built on the main thread, so handleMessage runs there and may touch the dialog; message 1
     * comes only from rel_clean's worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (dialog!=null){
                        dialog.cancel();
                        showMessage("清除成功");
                    }

                    break;
            }
        }
    };

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.rel_aboutwe)
    void rel_aboutwe() {
        startActivity(new Intent(this, AboutMeActivity_.class).putExtra("type", 1));
    }

    @Click(R.id.rel_clean)
    void rel_clean() {
        dialog = new ProgressDialog(SettingActivity.this);
        dialog.setMessage("清除缓存中");
        dialog.show();
        // The pause runs off the main thread so the dialog can draw; if the sleep is interrupted,
        // no message 1 is sent and this path leaves the dialog open.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @AfterViews
    void init() {
        title.setText(R.string.setting);
        findViewById(R.id.rel_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(SettingActivity.this,UrlFragmentActivity.class);
                inte.putExtra("title", "学习方法");
                inte.putExtra("url","http://app.exam-app.example/app/share_url_learn.html");
                startActivity(inte);
            }
        });
    }

    @Click(R.id.rel_changepassword)
    void rel_changepassword() {
        ChangePasswordActivity_.intent(this).start();
    }

    @Click(R.id.exit_tv)
    void exit_tv() {
        // Both keys are overwritten with empty strings rather than removed.
        Futil.saveValue(this, "session_key", "", 2);
        Futil.saveValue(this, "member_id", "", 2);

        // The static home instance may be null or already finishing, so it is finished only while
        // live; a fresh HomeActivity_ is started next.
        if (HomeActivity.getActivity()!=null && !HomeActivity.getActivity().isFinishing()){
            HomeActivity.getActivity().finish();
        }

		HomeActivity_.intent(this).start();
        // Started after home, so the registration screen sits above it once this screen finishes.
        RegistActivity_.intent(this).start();
        finish();
    }

}
