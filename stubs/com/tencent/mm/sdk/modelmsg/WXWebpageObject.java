/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's share code runs
   without WeChat: a web page shared in a message. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
