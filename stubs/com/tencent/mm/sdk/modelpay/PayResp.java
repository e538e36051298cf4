/* Stand-in for the WeChat SDK (libammsdk), written for this project so the app's pay code runs
   without WeChat: the WeChat Pay response, delivered to the app's wxapi.WXPayEntryActivity. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
