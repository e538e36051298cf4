/*
 * Sends a Weibo users/show request through OkGo rather than the Weibo SDK's own network layer, and
 * reports the outcome to the SDK's RequestListener. Only the access token is kept from the
 * constructor; the context and app key are not stored. The uid and token go as query parameters.
 * Each outcome reaches the listener exactly once, either on success or on error.
 */
package cn.welronia.glass.share.sinaapi;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import cn.welronia.glass.api.Urls;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Weibo users/show: asks Weibo for the profile of uid with the access token. The answer text goes
 * to listener.onComplete; a network failure or Weibo's error answer (error_code) to
 * listener.onWeiboException.
 */
public class UsersAPI {
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        // Tagging with this object lets a caller cancel the request through OkGo's cancelTag.
        OkGo.get(Urls.GET_WEIBO_USERINFO)
                .tag(this)
                .params("access_token", mAccessToken.getToken(), new boolean[0])
                .params("uid", String.valueOf(uid), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An HTTP success can still carry a Weibo error, so the error_code field
                        // decides. Text that is not JSON leaves error_code null, which counts as
                        // empty, so that text still goes to onComplete.
                        if (TextUtils.isEmpty(ErrorInfo.parse(s).error_code)) {
                            listener.onComplete(s);
                        } else {
                            listener.onWeiboException(new WeiboException(s));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // String.valueOf turns a null message into "null" instead of passing null
                        // on.
                        listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
                    }
                });
    }
}
