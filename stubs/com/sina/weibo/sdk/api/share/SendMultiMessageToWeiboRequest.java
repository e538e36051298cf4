/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   share code runs without Weibo: the share request. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
