/*
 * Asks the server to send a share code to the logged-in user's mobile number, ignoring the reply.
 */
package cn.welronia.glass.util.helper;

import cn.welronia.glass.api.Urls;
import cn.welronia.glass.util.UserUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ShareSuccess {
    /**
     * Used as the request tag, so onAfter can cancel this request after it finishes.
     */
    private ShareSuccess shareSuccess = this;
    public void sendCode(){
        OkGo.get(Urls.SEND_SHARE_CODE)
                .tag(shareSuccess)
                .params("mobile", UserUtil.getInstance().getUser().getMobile())
        .execute(new StringCallback() {
            @Override
            public void onAfter(String s, Exception e) {
                // onAfter runs after both success and error, so the tag is always cleared.
                OkGo.getInstance().cancelTag(shareSuccess);
                super.onAfter(s, e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
        });
    }
}
