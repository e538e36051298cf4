/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's sign-in, share and
   pay code runs without WeChat: what the app's wxapi activities implement to receive results. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
