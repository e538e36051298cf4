/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   sign-in and share code runs without Weibo: the app's key, redirect address and scope (the
   stand-in needs none of them). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
