/*
 * Scores a finished test, reports the wrong questions to the server, and lets the user share the
 * result. init walks item's test items once, counting correct answers in num and collecting the
 * idx values of wrong answers in sb, then posts them with code 14. Handler case 14 computes the
 * percentage, fills the grid and shows the score block. shareDialog builds share text from the
 * displayed percentage and opens a bottom dialog with four platforms. Their ShareSDK callbacks set
 * isShare and route through myHandler, which closes the dialog and shows a toast with the outcome.
 * back asks to share until a share attempt has reported back.
 */
package com.tornelor.al.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tornelor.al.Entity.ExamItem;
import com.tornelor.al.Entity.ShareList;
import com.tornelor.al.Entity.TestItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.AnswerSucessAdatper;
import com.tornelor.al.utils.Command;
import com.tornelor.al.utils.Futil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_answersucess)
public class AnswerSucessActivity extends BaseActivity implements PlatformActionListener {

    @ViewById(R.id.gridView)
    GridView gridView;
    @ViewById(R.id.fraction_tv)
    TextView fraction_tv;
    @ViewById(R.id.fraction_ll)
    LinearLayout fraction_ll;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.next)
    TextView next;
    @Extra
    ExamItem item;
    @Extra
    String idx;
    @Extra
    String namex;
    private Context context = this;
    /**
     * Count of correctly answered items; unanswered items add nothing here or to sb but still
     * count in the percentage's denominator.
     */
    private int num = 0;
    /**
     * Collects the idx values of wrong answers, each followed by a comma, e.g. "5,9,"; init trims
     * the last comma before sending.
     */
    private StringBuilder sb = new StringBuilder();
    private AnswerSucessAdatper adapter;
    /**
     * Receives code 14, the code init hands to Futil.xutils; code 1 is accepted and ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    break;
                case 14:
                    showMessage("错题已提交、请在错题中查看");

                    // Percentage over all test items, including unanswered ones: 3 correct out of
                    // 4 gives 75.0, shown as "75.00%". String.format uses the default locale, so
                    // the decimal separator can differ between devices.
                    float percent = (float) num / item.getTestItems().size() * 100;
                    fraction_tv.setText(String.format("%.2f", percent) + "%");

                    // The grid is filled, and the score block shown, only when message 14 arrives,
                    // not in init.
                    adapter = new AnswerSucessAdatper(item.getTestItems(), context, handler);
                    gridView.setAdapter(adapter);
                    fraction_ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Until a share callback has set isShare, leaving asks first: confirming opens the share
     * dialog instead of closing, and cancelling closes the screen.
     */
    @Click(R.id.back)
    void back() {
        if (isShare)
            finish();
        else
            showAnserConfirmDialog("是否立即分享本次测试成绩?", new OnDialogCancelListener() {
                @Override
                public void onDialogConfirm() {
                    shareDialog();
                }

                @Override
                public void onDialogCancel() {
                    finish();
                }
            });
    }

    @AfterViews
    void init() {
        // ShareSDK is initialised here, before showDialog looks up any platform.
        ShareSDK.initSDK(this);
        title.setText(R.string.answersucess);
        next.setVisibility(View.VISIBLE);
        next.setText("分享");
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareDialog();
            }
        });
        for (int i = 0; i < item.getTestItems().size(); i++) {
            // Single-choice and true/false items store one chosen index; every other type is
            // scored as a multiple-answer item.
            if (item.getTestItems().get(i).getType().equals("单选题") || item.getTestItems().get(i).getType().equals("判断题")) {
                if (item.getTestItems().get(i).getMe_answer() != null) {
                    // The stored choice is a numeric string used as an index into Command.ANSWER,
                    // and the mapped entry is compared with the correct answer string.
                    if (Command.ANSWER[Integer.parseInt(item.getTestItems().get(i).getMe_answer())].equals(item
                            .getTestItems().get(i).getAnswer()))
                        num++;
                    else
                        sb.append(item.getTestItems().get(i).getIdx() + ",");
                }
            } else {
                if (item.getTestItems().get(i).getMe_more_answer() != null && item.getTestItems().get(i).getMe_more_answer().size() != 0) {
                    String myAnswer = "";
                    // Selections are mapped through Command.ANSWER and concatenated in list order,
                    // and the item counts as correct only if the result equals the stored answer
                    // exactly, order included.
                    for (int j = 0; j < item.getTestItems().get(i).getMe_more_answer().size(); j++) {
                        myAnswer += Command.ANSWER[Integer.parseInt(item.getTestItems().get(i).getMe_more_answer().get(j))];
                    }
                    if (myAnswer.equals(item.getTestItems().get(i).getAnswer()))
                        num++;
                    else
                        sb.append(item.getTestItems().get(i).getIdx() + ",");
                }
            }
        }

        // Request body: type "subresult", the test's idx extra, and the comma-separated list of
        // wrong idx values, which is empty when nothing was wrong.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "subresult");
        map.put("idx", idx);

        String wrongs = "";
        // sb ends with a comma whenever it is non-empty, so this drops exactly that trailing
        // comma: "5,9," becomes "5,9".
        if (!TextUtils.isEmpty(sb.toString()) && sb.toString().endsWith(",")) {
            wrongs = sb.toString().substring(0, sb.length() - 1);
        }
        map.put("wrongs", wrongs);
        // Passes handler and 14, the code that handleMessage's case 14 answers to.
        Futil.xutils("https://api.exam-share.example/api/quizz/error_question", map, handler, 14);
    }

    //分享
    public void shareDialog() {
        // Falls back to a fixed course name when no namex extra was given.
        if (TextUtils.isEmpty(namex))
            namex = "考试的";

        // The percentage is read back from fraction_tv, so it reflects the score only once case 14
        // has set that text.
        String fraction = fraction_tv.getText().toString();
        final ShareList shareList = new ShareList();
        shareList.content_text = "快来下载示例网校与我一争高下！";
        shareList.url = "http://app.exam-share.example/app/share_url.html";
        shareList.title = "我在《" + namex + "》获得" + fraction + "正确率!";
        shareList.imgUrl = "http://app.exam-share.example/app/app_logo.png";

        // content, with the link appended, is used only by the QQ option; the WeChat options use
        // title, content_text, url and imgUrl, and the Weibo option uses content_text and url.
        shareList.content = "我在《" + namex + "》课程获得" + fraction + "正确率!  " + "http://app.exam-share.example/app/share_url.html";
        showDialog(shareList);
    }

    /**
     * The dialog shown last; myHandler dismisses whichever dialog this field holds when a share
     * callback arrives.
     */
    private Dialog dialog;

    private void showDialog(final ShareList shareList) {
        View viewD = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        dialog = new Dialog(AnswerSucessActivity.this, R.style.transparentFrameWindowStyleSharePhoto);
        dialog.setContentView(viewD, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, with full width and wrap-content height, places the
        // dialog along the bottom edge; the attributes take effect through
        // onWindowAttributesChanged below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Options 1 and 2 share a web page to WechatMoments and Wechat with the same parameters;
        // every option sets this activity as the listener, so the outcome lands in onComplete,
        // onError or onCancel.
        viewD.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content_text);
                sp.setUrl(shareList.url);
                sp.setImageUrl(shareList.imgUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform platform = ShareSDK.getPlatform(AnswerSucessActivity.this, WechatMoments.NAME);
                platform.setPlatformActionListener(AnswerSucessActivity.this); // 设置分享事件回调
                platform.share(sp);
            }
        });

        viewD.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareList.title);
                sp.setText(shareList.content_text);
                sp.setUrl(shareList.url);
                sp.setImageUrl(shareList.imgUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform platform = ShareSDK.getPlatform(AnswerSucessActivity.this, Wechat.NAME);
                platform.setPlatformActionListener(AnswerSucessActivity.this); // 设置分享事件回调
                platform.share(sp);
            }

        });

        viewD.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                System.out.println("微博分享");
                Platform.ShareParams sp = new Platform.ShareParams();
                // The Weibo option sends text only, with the link written into it.
                sp.setText(shareList.content_text + "  " + shareList.url + "  ");
                Platform platform = ShareSDK.getPlatform(AnswerSucessActivity.this, SinaWeibo.NAME);
                platform.setPlatformActionListener(AnswerSucessActivity.this); // 设置分享事件回调
                platform.share(sp);
            }

        });

        viewD.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("邀请");
                sp.setText(shareList.content);
                Platform platform = ShareSDK.getPlatform(AnswerSucessActivity.this, QQ.NAME);
                platform.setPlatformActionListener(AnswerSucessActivity.this); // 设置分享事件回调
                platform.share(sp);
                // Only the QQ option cancels the dialog itself on click; the others leave it open
                // until myHandler dismisses it.
                dialog.cancel();

            }
        });

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Set by any share outcome, whether success, error or cancel; after that, back finishes
     * without prompting.
     */
    private boolean isShare;

    /**
     * The callbacks only post a code to myHandler (1 success, 2 error, 3 cancel), so the dialog
     * dismissal and toasts run on the main thread that created the activity.
     */
    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> stringObjectHashMap) {
        System.out.println("分享成功");
        isShare = true;
        Message message = new Message();
        message.what = 1;
        myHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        System.out.println("分享失败");
        isShare = true;
        Message message = new Message();
        message.what = 2;
        myHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        System.out.println("分享取消");
        isShare = true;
        Message message = new Message();
        message.what = 3;
        myHandler.sendMessage(message);
    }

    /**
     * Every case dismisses the share dialog before its toast, so these codes assume showDialog has
     * already set dialog.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    Toast.makeText(AnswerSucessActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(AnswerSucessActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    dialog.dismiss();
                    Toast.makeText(AnswerSucessActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
