/*
 * Holds the app credentials and fixed request values for login, pay and share; onResp compares
 * SHARE_TAG with a response's transaction to tell share callbacks from logins.
 */
package cn.welronia.glass.wxapi;

import cn.welronia.glass.api.Urls;

public interface WxConstants {
    String APP_ID = "YOUR_WX_APP_ID";
    String APP_SECRET = "YOUR_WX_APP_SECRET";
    String GRANT_TYPE = "authorization_code";
    String GET_IP_HOST = Urls.host("http://pv.sohu.com") + "/cityjson?ie=utf-8";
    /** 商户API密钥 */
    String API_KEY = "YOUR_WX_API_KEY";
    /** 商户开放平台PACKAGE签名 */
    String PACKAGE_VALUE = "Sign=WXPay";
    /** 商品描述 */
    String PAY_BODY = "Glassmania-Payment";
    /** 分享后的回调识别码 */
    String SHARE_TAG = "wxshare";
}
