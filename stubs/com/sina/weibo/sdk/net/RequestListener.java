/* Stand-in for the Weibo SDK (Sina Weibo Android SDK 3.x), written for this project so the app's Weibo
   code runs without Weibo: the listener of a Weibo API request. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
