/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's sign-in, share and
   pay code runs without WeChat: a request the app sends through IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The command type, the same number the matching response carries. */
    public abstract int getType();
}
