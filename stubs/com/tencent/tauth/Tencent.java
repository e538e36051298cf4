/* Stand-in for the QQ SDK (Tencent open SDK), written for this project so the app's QQ sign-in and
   share code runs without QQ. It plays QQ's part: sign-in approves one stand-in identity (openid,
   access_token, expires_in), and sharing to QQ or QZone succeeds. Answers come on the main thread,
   after the call has returned, as QQ's would. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The stand-in QQ identity. */
    public static final String STANDIN_OPENID = "STANDINQQOPENID00000000000000001";
    public static final String STANDIN_ACCESS_TOKEN = "standin-qq-access-token";
    public static final int STANDIN_EXPIRES_IN = 7776000;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", STANDIN_OPENID);
            response.put("access_token", STANDIN_ACCESS_TOKEN);
            response.put("expires_in", STANDIN_EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, response);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareResponse());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareResponse());
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * QQ's answers reach their listener directly here, never through an activity result, so no
     * result handed on from onActivityResult is QQ's: it is left alone.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static JSONObject shareResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private static void answer(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
