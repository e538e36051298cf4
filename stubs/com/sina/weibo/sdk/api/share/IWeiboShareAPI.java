/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   share code runs without Weibo: the share API object the app talks to. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
