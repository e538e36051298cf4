/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's sign-in, share and
   pay code runs without WeChat. It plays WeChat's part: WeChat is installed and up to date, sign-in
   approves one stand-in identity, a share succeeds, and a payment is cancelled (not paid) unless a
   test has set standin.PayStandIn.paid. Each answer is delivered as WeChat does it: by starting the
   app's <package>.wxapi.WXEntryActivity (sign-in, share) or .wxapi.WXPayEntryActivity (pay) with
   the response in the Intent extras, which handleIntent turns back into the response. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import standin.PayStandIn;

class StandInWXAPI implements IWXAPI {
    /** The sign-in code WeChat hands the app for the stand-in identity. */
    static final String AUTH_CODE = "standin-wx-code";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String activity;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.errCode = BaseResp.ErrCode.ERR_OK;
            authResp.code = AUTH_CODE;
            authResp.state = ((SendAuth.Req) req).state;
            resp = authResp;
            activity = ".wxapi.WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            activity = ".wxapi.WXEntryActivity";
        } else {
            resp = new PayResp();
            resp.errCode = PayStandIn.paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            activity = ".wxapi.WXPayEntryActivity";
        }
        resp.transaction = req.transaction;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + activity);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        BaseResp resp;
        switch (BaseResp.typeOf(extras)) {
            case SendAuth.TYPE:
                resp = new SendAuth.Resp(extras);
                break;
            case SendMessageToWX.TYPE:
                resp = new SendMessageToWX.Resp();
                resp.fromBundle(extras);
                break;
            case PayResp.TYPE:
                resp = new PayResp();
                resp.fromBundle(extras);
                break;
            default:
                return false;
        }
        handler.onResp(resp);
        return true;
    }
}
