package cn.welronia.glass.share.sinaapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo users/show. The Weibo sign-in here is a stand-in that approves one stand-in identity, so
 * this answers that identity locally (no outside address is called): its uid, screen name and a
 * picture of the app's own. The answer comes on the main thread, after show has returned.
 */
public class UsersAPI {
    public static final String STANDIN_SCREEN_NAME = "Weibo Stand-in";

    private final Context mContext;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
    }

    public void show(long uid, final RequestListener listener) {
        final JSONObject user = new JSONObject();
        try {
            user.put("id", uid);
            user.put("idstr", String.valueOf(uid));
            user.put("screen_name", STANDIN_SCREEN_NAME);
            user.put("name", STANDIN_SCREEN_NAME);
            user.put("profile_image_url", "android.resource://" + mContext.getPackageName() + "/drawable/default_avatar");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user.toString());
            }
        });
    }
}
