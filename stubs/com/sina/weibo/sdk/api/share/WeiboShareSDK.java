/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   share code runs without Weibo. It plays Weibo's part: Weibo is installed and up to date, and a
   share succeeds. The answer is delivered as Weibo does it: by starting the sharing activity again
   (FLAG_ACTIVITY_SINGLE_TOP, so it arrives in onNewIntent) with the answer in the Intent extras,
   which handleWeiboResponse turns back into a BaseResponse for the handler. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WeiboShareSDK {
    private static final String KEY_ERRCODE = "standin_weibo_errcode";
    private static final String KEY_ERRMSG = "standin_weibo_errmsg";
    private static final String KEY_TRANSACTION = "standin_weibo_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Intent intent = new Intent(activity, activity.getClass());
                intent.putExtra(KEY_ERRCODE, 0);
                intent.putExtra(KEY_ERRMSG, "");
                intent.putExtra(KEY_TRANSACTION, request.transaction);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || !extras.containsKey(KEY_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = extras.getInt(KEY_ERRCODE);
                response.errMsg = extras.getString(KEY_ERRMSG);
                response.transaction = extras.getString(KEY_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
