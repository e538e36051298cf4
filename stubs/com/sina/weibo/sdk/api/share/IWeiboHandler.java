/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   share code runs without Weibo: what the sharing activity implements to receive the answer. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
