/*
 * Receives WeChat SDK callbacks for share and login requests, and turns a granted login into an
 * access token and a user profile. onCreate hands the launching intent to IWXAPI, which calls back
 * onReq or onResp. A share response, marked by SHARE_TAG in its transaction, only toasts on
 * success and closes. A granted login code starts getAccessToken, whose success chains into
 * getUserInfo with the same progress dialog. Both paths end in failFinish or okFinish, which
 * dismiss that dialog, toast and finish.
 */
package cn.welronia.glass.wxapi;

import cn.welronia.glass.api.Urls;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.GetWxAccessToken;
import cn.welronia.glass.bean.GetWxUserInfo;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.ShareSuccess;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created lazily in onCreate and null until then.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Runs on every creation, before the SDK intent is dispatched.
        NotifyMessageManager.getInstance().sendMsgFromWXEntry();
        if(api == null) {
            api =  WXAPIFactory.createWXAPI(this,WxConstants.APP_ID,false);
            api.registerApp(WxConstants.APP_ID);
        }

        // Dispatches the SDK extras in the launching intent to this activity's onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // No request type is handled, so every incoming request is ignored and the activity stays
        // open.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //分享后的回调
        if (WxConstants.SHARE_TAG.equals(baseResp.transaction)){
            // Any non-OK share result, such as a cancel, closes without a toast.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    new ShareSuccess().sendCode();
                    ToastUtil.showToast(Utils.getString(R.string.share_success));
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            //授权后的回调
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Assumes that every response without the share transaction is a login
                    // response.
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp)baseResp;
                    String code = sendAuthResp.code;
                    getAccessToken(code);
                    break;
                // Denial falls through to default, so every non-OK login code gets the same toast.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                default:
                    finish();
                    ToastUtil.showToast(Utils.getString(R.string.unauthorized));
                    break;
            }
        }

    }

    // 获取token
    private void getAccessToken(String code) {

        // One dialog is shared by both chained requests and is dismissed only in failFinish or
        // okFinish.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(Utils.getString(R.string.authing)); // setting the Dialog presented to the user
        dialog.show();

        // Drops any request still tagged with this activity before a new token request starts.
        OkGo.getInstance().cancelTag(this);
        GetRequest req = OkGo.get(Urls.GET_WX_ACCESS_TOKEN); // 请求方式和请求url
        req.tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params("appid", WxConstants.APP_ID, new boolean[0])
                .params("secret", WxConstants.APP_SECRET, new boolean[0])
                .params("code", code, new boolean[0])
                .params("grant_type", WxConstants.GRANT_TYPE, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try{
                            GetWxAccessToken getAccessToken = GsonUtil.parseJsonToBean(s,GetWxAccessToken.class);
                            // An error reply parses without access_token and is sent to failure; a
                            // null bean throws here and lands in the catch below.
                            if (getAccessToken.access_token == null) { // an error answer (errcode, errmsg)
                                failFinish(dialog);
                                return;
                            }
                            // expires_in is carried through unchanged to the message sent after
                            // the profile arrives.
                            WXEntryActivity.this.getUserInfo(getAccessToken.access_token,getAccessToken.openid,dialog,getAccessToken.expires_in);
                        } catch (Exception e) {
                            failFinish(dialog);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        failFinish(dialog);
                    }
                });
    }

    /**
     * Tagged with the same activity, so cancelTag(this) also reaches this request.
     */
    private void getUserInfo(final String access_token, String openid, final ProgressDialog dialog,final int expires_in) {
        GetRequest req = OkGo.get(Urls.GET_WX_USERINFO); // 请求方式和请求url
        req.tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params("access_token", access_token, new boolean[0])
                .params("openid", openid, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        GetWxUserInfo getWxUserInfo = GsonUtil.parseJsonToBean(s,GetWxUserInfo.class);
                        // A reply that cannot be parsed, or that has no openid, counts as a failed
                        // login.
                        if (getWxUserInfo == null || getWxUserInfo.openid == null) {
                            failFinish(dialog);
                            return;
                        }
                        // Forwards the raw JSON reply together with the token and its lifetime.
                        NotifyMessageManager.getInstance().sendMsgAuthed(2,getWxUserInfo.openid,s,access_token, expires_in);
                        okFinish(dialog);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        failFinish(dialog);
                    }
                });
    }

    private void failFinish(ProgressDialog dialog) {
        // If any step throws, the rest are skipped and the exception is ignored.
        try {
            dialog.dismiss();
            ToastUtil.showToast(Utils.getString(R.string.authorization_failed));
            finish();
        } catch (Exception e) {

        }
    }

    private void okFinish(ProgressDialog dialog) {
        try {
            dialog.dismiss();
            ToastUtil.showToast(Utils.getString(R.string.authorization_success));
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents arriving while the activity already exists are only read here and are not routed
        // through onResp.
        handleIntent(intent);

    }

    private void handleIntent(Intent intent) {
        // The extras are read as a login response whatever kind of response they hold.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) { //ERR_OK = 0(用户同意) ERR_AUTH_DENIED = -4（用户拒绝授权）ERR_USER_CANCEL = -2（用户取消）
            ToastUtil.showToast(Utils.getString(R.string.you_agree));
        }
    }
}
