/*
 * Runs one payment for one order through Alipay or WeChat Pay, either directly or through a
 * chooser dialog, as picked by the pay type given to the constructor. Both routes show a blocking
 * spinner and fetch what the payment SDK needs from the server: an Alipay key, or the client IP
 * and then a WeChat prepay order. They then hand off to the SDK and register this object with
 * NotifyMessageManager to hear the result. A reported success sends a PUT that records the payment
 * on the server. Failures at any step go back out through NotifyMessageManager as not-paid or
 * unconfirmed.
 */
package cn.welronia.glass.util.helper;

import cn.welronia.glass.wxapi.WxConstants;
import cn.welronia.glass.api.Urls;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.GetIp;
import cn.welronia.glass.bean.GetPay;
import cn.welronia.glass.bean.GetWeChatPrepayId;
import cn.welronia.glass.bean.PayOrder;
import cn.welronia.glass.pay.alipay.Pay;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.MD5Util;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayHelper implements View.OnClickListener, NotifyMessageManager.msgFromPay {
    private final Activity mActivity;
    private final Object mListener;
    private final int mOrderId;
    private final double mAmount;

    /**
     * Created by waitDialog and closed by dismissWait, startPayAction or the key callback, so
     * those calls expect waitDialog to have run first.
     */
    private ProgressDialog progressDialog;
    private Dialog selectDialog;

    private RelativeLayout alipayRl;
    private RelativeLayout wechatRl;
    /**
     * Set only by the chooser clicks (3 for Alipay, 2 for WeChat) and sent to the server on
     * confirmation; it stays 0 when the constructor picked the method directly.
     */
    private int paymentId;

    /**
     * All work starts here: 0 goes straight to Alipay, 1 opens the chooser, 2 goes straight to
     * WeChat, and any other value does nothing.
     */
    public PayHelper(Activity activity,Object listener,int orderId,double payAmount,int payType) {
        mActivity = activity;
        mListener = listener;
        mOrderId = orderId;
        mAmount = payAmount;

        switch (payType) {
            case 0:
                toAliPay();
                break;
            case 1:
                toSelect();
                break;
            case 2:
                toWxPay();
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void toSelect() {
        View view = View.inflate(mActivity, R.layout.dialog_pay, null);

        alipayRl = (RelativeLayout) view.findViewById(R.id.dialog_pay_alipay_rl);
        wechatRl = (RelativeLayout) view.findViewById(R.id.dialog_pay_wechat_rl);

        alipayRl.setOnClickListener(this);
        wechatRl.setOnClickListener(this);

        selectDialog = new Dialog(mActivity,R.style.dialog);
        selectDialog.setContentView(view);
        selectDialog.show();

        // The width is set after show(), at 60% of the screen width; a 1080-pixel display gives a
        // 648-pixel dialog.
        WindowManager.LayoutParams params = selectDialog.getWindow().getAttributes();
        params.width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.6);

        selectDialog.getWindow().setAttributes(params);
    }

    /**
     * 微信支付
     */
    private void toWxPay() {
        // 显示等待
        waitDialog();

        // 获取微信预支付单
        getClientIp();
    }

    /**
     * 获取客户端IP
     */
    private void getClientIp() {
        // Every request of this helper uses this object as its tag, so cancelling it drops any
        // earlier request before a new step starts.
        OkGo.getInstance().cancelTag(this);
        OkGo.get(WxConstants.GET_IP_HOST)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        try {
                            // 从返回的脚本中截取 JSON 部分
                            int begin = s.indexOf("{");
                            int end = s.indexOf("}");
                            s = s.substring(begin, end + 1);

                            String ip = GsonUtil.parseJsonToBean(s, GetIp.class).cip;

                            getPrepayId(ip);
                        } catch (Exception e) {
                            dismissWait(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissWait(Utils.getString(R.string.network_unavailable));
                    }
                });
    }

    public void getPrepayId(String ip) {
        OkGo.getInstance().cancelTag(this);

        OkGo.post(Urls.SERVER_HOST + Urls.GET_WECHAT_PREPAYID)
                .tag(this)
                .params("body", "Glassmania-Payment")
                .params("out_trade_no", mOrderId)
                .params("total_fee", new BigDecimal(mAmount).multiply(new BigDecimal(100)).intValue())
                .params("spbill_create_ip", ip)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetWeChatPrepayId getPrepayId = GsonUtil.parseJsonToBean(s, GetWeChatPrepayId.class);

                            // Status 0 with a Data payload means the server created the prepay
                            // order; otherwise the server's Info text is shown.
                            if (getPrepayId.Status == 0 && getPrepayId.Data != null) {
                                doWxPay(getPrepayId);
                            } else {
                                dismissWait(getPrepayId.Info.toString());
                            }

                        } catch (Exception e) {
                            dismissWait(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissWait(Utils.getString(R.string.network_unavailable));
                    }
                });
    }

    /**
     * 拉取微信支付
     */
    private void doWxPay(GetWeChatPrepayId prepayInfo) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(
                mActivity,
                WxConstants.APP_ID);
        // The app id is registered with the SDK before the install and version checks and before
        // sending the request.
        msgApi.registerApp(WxConstants.APP_ID);

        if (!msgApi.isWXAppInstalled()) {
            dismissWait(Utils.getString(R.string.not_installed_wechat));
        } else if(!msgApi.isWXAppSupportAPI()) {
            dismissWait(Utils.getString(R.string.please_update_wechat));
        } else {
            PayReq request = new PayReq();
            request.appId = WxConstants.APP_ID;
            request.partnerId = prepayInfo.Data.mch_id;
            request.prepayId = prepayInfo.Data.prepay_id;
            // Must equal the "package" value signed in getPaySign, or the signature will not
            // match.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = prepayInfo.Data.nonce_str;

            // Seconds since the epoch as a string, and the same value is passed into the
            // signature.
            request.timeStamp = "" + System.currentTimeMillis()/1000;

            request.sign = getPaySign(prepayInfo.Data,request.timeStamp);

            msgApi.sendReq(request);

            // Closes the spinner and starts listening, because the SDK reports the outcome later
            // rather than from sendReq.
            startPayAction();
        }
    }

    /**
     * Joins key=value pairs each followed by '&' in the order they were put, which is ascending by
     * name, then appends the API key and returns the uppercased MD5 hex; for example
     * appid=A&noncestr=N&package=Sign=WXPay&partnerid=M&prepayid=P&timestamp=T&key=K.
     */
    private String getPaySign(GetWeChatPrepayId.DataBean data,String timeStamp) {
        StringBuilder sb = new StringBuilder();

        // 按参数名顺序拼接后追加密钥，再做 MD5
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("appid",data.appid);
        map.put("noncestr",data.nonce_str);
        map.put("package","Sign=WXPay");
        map.put("partnerid",data.mch_id);
        map.put("prepayid",data.prepay_id);
        map.put("timestamp",timeStamp);

        for(Map.Entry<String,String> entry:map.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WxConstants.API_KEY);

        String appSign = MD5Util.digest(sb.toString()).toUpperCase();

        return appSign;
    }


    /**
     * 支付宝支付
     */
    private void toAliPay() {
        // 显示等待
        waitDialog();

        // 获取密钥
        getAliKey();
    }

    private void waitDialog() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(Utils.getString(R.string.get_pay_key));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close it; each route has to reach a dismiss call.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Shows the message only when it is non-null and non-empty, closes the spinner, and broadcasts
     * not-paid without a second toast, so the user sees just one message.
     */
    private void dismissWait(String toast) {
        try {
            if (toast != null && toast.length() > 0) {
                ToastUtil.showToast(toast);
            }
            progressDialog.dismiss();

            // Listeners learn of the failure even though no payment was attempted.
            notPayed(false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取支付宝密钥
     */
    private void getAliKey() {
        OkGo.getInstance().cancelTag(this);

        OkGo.get(Urls.SERVER_HOST + Urls.GET_PAYKEY)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        try {
                            GetPay getPay = GsonUtil.parseJsonToBean(s, GetPay.class);
                            doAliPay(getPay.Data);
                        } catch (Exception e) {

                        } finally {
                            // Runs whether or not parsing succeeded, so the spinner closes on both
                            // paths.
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissWait(Utils.getString(R.string.network_unavailable));
                    }
                });
    }

    /**
     * 调用支付宝支付
     * @param data 支付宝支付密钥
     */
    private void doAliPay(String data) {
        // The Pay constructor drives Alipay; the description carries the amount and the logged-in
        // user's mobile number, and the order id goes along to identify the payment.
        new Pay(mActivity,"示例商城(示例科技公司)","总价:" + mAmount + " 用户:" + UserUtil.getInstance().getUser().getMobile(),"" + mAmount,mOrderId,data);

        startPayAction();
    }

    /**
     * 启动支付
     */
    private void startPayAction() {
        // From here on, onPayed or onNotPayed receives the outcome for this order.
        NotifyMessageManager.getInstance().setNotifyMessage(this);
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The chosen method goes into paymentId before that payment starts, and the chooser closes
        // after any click.
        switch (v.getId()) {
            case R.id.dialog_pay_alipay_rl:
                paymentId = 3;
                toAliPay();
                break;
            case R.id.dialog_pay_wechat_rl:
                paymentId = 2;
                toWxPay();
                break;
        }

        selectDialog.dismiss();
    }

    @Override
    public void onPayed() {
        // A success from the SDK is not final until the server accepts the record.
        comfirmState();
    }

    @Override
    public void onNotPayed() {
        // Unlike the internal error paths through dismissWait, an SDK failure shows the generic
        // failure toast.
        notPayed(true);
    }

    /**
     * Puts the order id in the path and sends the method and amount as parameters; a reply with
     * status 0 shows the success toast and broadcasts confirmed, while any other reply or a
     * network error broadcasts unconfirmed.
     */
    private void comfirmState() {
        OkGo.getInstance().cancelTag(this);

        OkGo.put(Urls.SERVER_HOST + Urls.PAY_ORDER + mOrderId)
                .tag(this)
                .params("paymentid",paymentId)
                .params("realamount",mAmount)
                .execute(new StringDialogCallback(mActivity, Utils.getString(R.string.confirming_payment_result)) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            PayOrder payOrder = GsonUtil.parseJsonToBean(s, PayOrder.class);

                            // A null parse result counts as a failed confirmation.
                            if (payOrder != null
                                    && payOrder.Status == 0) {
                                ToastUtil.showToast(Utils.getString(R.string.pay_success));

                                confirmed();
                            } else {
                                comfirmFailed();
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        comfirmFailed();
                    }
                });
    }

    private void confirmed() {
        // Tells listeners the server accepted the payment for this order and amount.
        NotifyMessageManager.getInstance().sendMsgPayedComfirmed(mOrderId, mAmount);
    }

    private void comfirmFailed() {
        try {
            // Tells listeners that the payment may have gone through but the server did not record
            // it.
            NotifyMessageManager.getInstance().sendMsgPayedUncomfirmed(mOrderId, mAmount);

            ToastUtil.showToast(Utils.getString(R.string.fail_confrim_payment));
        } catch (Exception e) {

        }

    }

    /**
     * showToast is true only for the SDK's own failure report, because dismissWait has already
     * shown its own message.
     */
    private void notPayed(boolean showToast) {
        try {
            NotifyMessageManager.getInstance().sendMsgNotPayed(mOrderId, mAmount);

            if (showToast) {
                ToastUtil.showToast(Utils.getString(R.string.payment_failure));
            }
        } catch (Exception e) {

        }
    }
}
