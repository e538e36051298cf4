/*
 * The SDK is given the intent from two places: onCreate builds the API object and passes the
 * launch intent, and onNewIntent passes any later intent when this activity is reused. The SDK
 * then calls onResp, which tells NotifyMessageManager the outcome before the activity finishes.
 */
package cn.welronia.glass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.welronia.glass.api.NotifyMessageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat Pay hands its result to this activity (by the SDK's naming rule). ERR_OK is paid
 * (sendMsgPayed), anything else not paid (sendMsgNotPayed); then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api is set here, so it exists before onNewIntent can use it.
        api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            NotifyMessageManager.getInstance().sendMsgPayed();
        } else {
            NotifyMessageManager.getInstance().sendMsgNotPayed();
        }
        finish();
    }
}
