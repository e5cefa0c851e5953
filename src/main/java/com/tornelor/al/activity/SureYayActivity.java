/*
 * Confirms an order and starts payment through either the Alipay SDK or the WeChat SDK. The
 * agreenonItem extra supplies the order rows shown in the list and the product ids sent to the
 * server. Two pairs of check images hold the selected payment method, which pay_tv reads. Each
 * method posts a submit request, and the main-thread handler turns the reply into an SDK call. For
 * Alipay that is an order string run on a worker thread, with the result returned through
 * mHandler; for WeChat it is a PayReq sent through api. A successful Alipay result closes this
 * screen and the registered AgreeonActivity_ instance.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornelor.al.Entity.AgreenonItem;
import com.tornelor.al.Entity.PayBabyItem;
import com.tornelor.al.Entity.PayWxItem;
import com.tornelor.al.R;
import com.tornelor.al.adapter.SurePayAdatper;
import com.tornelor.al.alipay.sdk.pay.demo.PayResult;
import com.tornelor.al.utils.Futil;
import com.tornelor.al.utils.SetViewHeight;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *确定支付
 */
@EActivity(R.layout.activity_surepay)
public class SureYayActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.weixin_img1)
    ImageView weixin_img1;
    @ViewById(R.id.weixin_img2)
    ImageView weixin_img2;
    @ViewById(R.id.zhifubao_img1)
    ImageView zhifubao_img1;
    @ViewById(R.id.zhifubao_img2)
    ImageView zhifubao_img2;
    @ViewById(R.id.edittext)
    EditText edittext;

    /**
     * init and both payment methods call getDatas on it without a null check, so the launching
     * intent must supply it.
     */
    @Extra
    AgreenonItem agreenonItem;

    private SurePayAdatper adapter;
    /**
     * The message code under which the worker thread posts the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private PayBabyItem item=new PayBabyItem();
    private PayWxItem itemWx= new PayWxItem();

    private IWXAPI api;
    private String product="";

    @AfterViews
    void init() {
        // The WeChat API handle is created once here and reused by getWx for every request it
        // sends.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // Publishes this instance for getActivity, which mHandler's success branch uses to finish
        // it.
        act=this;
        title.setText(R.string.surepay);

        adapter=new SurePayAdatper(agreenonItem.getDatas(),this);
        listView.setAdapter(adapter);
        SetViewHeight.setListViewHeightBasedOnChildren(listView);
        adapter.notifyDataSetChanged();

    }
    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * The two click handlers keep the images as a toggle: after either one runs, exactly one of
     * zhifubao_img1 and weixin_img1 is visible.
     */
    @Click(R.id.zhifubao_rel)
    void setZhifubao_img() {
        zhifubao_img1.setVisibility(View.VISIBLE);
        zhifubao_img2.setVisibility(View.GONE);
        weixin_img1.setVisibility(View.GONE);
        weixin_img2.setVisibility(View.VISIBLE);

    }
    @Click(R.id.weixin_rel)
    void setWeixin_img() {
        zhifubao_img1.setVisibility(View.GONE);
        zhifubao_img2.setVisibility(View.VISIBLE);
        weixin_img1.setVisibility(View.VISIBLE);
        weixin_img2.setVisibility(View.GONE);

    }

    @Click(R.id.pay_tv)
    void pay_tv() {
        // Any state in which zhifubao_img1 is not visible goes to WeChat, including the state
        // before any tap if the layout hides it.
        if (zhifubao_img1.getVisibility()==View.VISIBLE){
            //阿里支付
            zhifubao();
        }else {
            //微信支付
            weixin();
        }

    }
    /**
     * 支付宝支付业务
     *
     */
    void zhifubao() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "submit");
        // Reset before the loop so repeated taps do not pile up ids; the result is each idx
        // followed by a comma, e.g. ids 3 and 5 give "3,5,".
        product="";
        for (int i=0;i<agreenonItem.getDatas().size();i++){
            product+=agreenonItem.getDatas().get(i).getIdx()+",";
        }
        map.put("product",product);
        // The coupon text is sent exactly as typed, and is empty when the field is left blank.
        map.put("ticket", edittext.getText().toString());
        // pay_type 1 with reply code 21 marks the Alipay request; weixin sends 2 and 22, and these
        // values are the only difference between the two request builders.
        map.put("pay_type", "1");
        Futil.xutils("https://api.exam-app.example/api/order/pay", map, handler, 21);
    }
    /**
     * 微信支付业务
     *
     */
    void weixin() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "submit");
        product="";
        for (int i=0;i<agreenonItem.getDatas().size();i++){
            product+=agreenonItem.getDatas().get(i).getIdx()+",";
        }
        map.put("product",product);
        map.put("ticket", edittext.getText().toString());
        map.put("pay_type", "2");
        Futil.xutils("https://api.exam-app.example/api/order/pay", map, handler, 22);
    }
    /**
     * Assigned at construction and used for the toasts in getWx.
     */
    private Context context=this;
    /**
     * Runs on the main thread. Code 21 expects return_data to be an order string for PayTask, and
     * code 22 expects an object holding the WeChat request fields. A missing key throws a
     * JSONException, which is only printed, so no payment starts.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 21://支付下单
                    try {
                        final String order_data = ((JSONObject)msg.obj).getString("return_data");
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // The result string is posted to mHandler as SDK_PAY_FLAG, so the
                                // result check and the finish calls run on the main thread.
                                PayTask alipay = new PayTask(SureYayActivity.this);
                                String result = alipay.pay(order_data, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 22://支付下单
                    try {
                        // Every field, timestamp included, is read as a string and copied into the
                        // reused itemWx before getWx builds the request from it.
                        JSONObject obj = ((JSONObject)msg.obj).getJSONObject("return_data");
                        itemWx.setAppid(obj.getString("appid"));
                        itemWx.setNoncestr(obj.getString("noncestr"));
                        itemWx.setPackage_w(obj.getString("package"));
                        itemWx.setPartnerid(obj.getString("partnerid"));
                        itemWx.setPrepayid(obj.getString("prepayid"));
                        itemWx.setSign(obj.getString("sign"));
                        itemWx.setTimestamp(obj.getString("timestamp"));

                        getWx(itemWx);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Receives the Alipay result on the main thread; a PayResult is built from the raw string, and
     * only its status is compared.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The registered instances of this screen and AgreeonActivity_ are
                        // finished only if they exist and are not already finishing; this screen
                        // then finishes itself, and the toast still shows after finish is called.
                        if (SureYayActivity_.getActivity()!=null && !SureYayActivity_.getActivity().isFinishing()){
                            SureYayActivity_.getActivity().finish();
                        }
                        if (AgreeonActivity_.getActivity()!=null && !AgreeonActivity_.getActivity().isFinishing()){
                            AgreeonActivity_.getActivity().finish();
                        }
                        if (SureYayActivity_.getActivity()!=null && !SureYayActivity_.getActivity().isFinishing()){
                            SureYayActivity_.getActivity().finish();
                        }
                        finish();
                        Toast.makeText(SureYayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SureYayActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(SureYayActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Puts msg.obj verbatim into the toast text.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(SureYayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Copies the fields of paywx one-to-one into a PayReq and sends it through api. Any exception
     * raised along the way is logged under PAY_GET and shown as a toast instead of propagating.
     */
    void  getWx(PayWxItem paywx){
        Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
        try{

            PayReq req = new PayReq();
            req.appId			= paywx.getAppid();
            req.partnerId		= paywx.getPartnerid();
            req.prepayId		= paywx.getPrepayid();
            req.nonceStr		= paywx.getNoncestr();
            req.timeStamp		= paywx.getTimestamp();
            req.packageValue	= paywx.getPackage_w();
            req.sign			= paywx.getSign();
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(req);

        }catch(Exception e){
            Log.e("PAY_GET", "异常："+e.getMessage());
            Toast.makeText(context, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private static Activity act;

    /**
     * Returns the most recently initialized instance, or null before any init has run.
     */
    public static Activity getActivity(){
        return act;
    }

}
