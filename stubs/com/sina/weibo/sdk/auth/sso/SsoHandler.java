/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   sign-in code runs without Weibo. It plays Weibo's part: authorize approves one stand-in
   identity and answers onComplete on the main thread, after the call has returned, with the values
   Oauth2AccessToken.parseAccessToken reads (uid, access_token, expires_in). */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** The stand-in Weibo identity. */
    public static final String STANDIN_UID = "5000000001";
    public static final String STANDIN_ACCESS_TOKEN = "standin-weibo-access-token";
    public static final String STANDIN_EXPIRES_IN = "2592000";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", STANDIN_UID);
        values.putString("access_token", STANDIN_ACCESS_TOKEN);
        values.putString("expires_in", STANDIN_EXPIRES_IN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Sign-in answers reach their listener directly here, never through an activity result, so no
     * result handed on from onActivityResult is Weibo's: it is left alone.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
