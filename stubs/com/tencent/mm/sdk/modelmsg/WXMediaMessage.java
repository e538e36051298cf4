/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's share code runs
   without WeChat: the message a share carries. */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
