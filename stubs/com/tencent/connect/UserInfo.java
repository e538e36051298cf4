/* Stand-in for the QQ SDK (Tencent open SDK), written for this project so the app's QQ sign-in code
   runs without QQ: the user-info call answers the stand-in identity's nickname and picture (a
   picture of the app's own, so nothing is fetched from outside this machine). */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final String STANDIN_NICKNAME = "QQ Stand-in";

    private final Context context;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
    }

    public void getUserInfo(final IUiListener listener) {
        String picture = "android.resource://" + context.getPackageName() + "/drawable/default_avatar";
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("msg", "");
            response.put("nickname", STANDIN_NICKNAME);
            response.put("gender", "男");
            response.put("figureurl_qq_1", picture);
            response.put("figureurl_qq_2", picture);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
