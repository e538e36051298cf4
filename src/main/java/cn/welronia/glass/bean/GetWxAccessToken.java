package cn.welronia.glass.bean;

public class GetWxAccessToken {

    /**
     * access_token : ACCESS_TOKEN_PLACEHOLDER
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN_PLACEHOLDER
     * openid : OPENID_PLACEHOLDER
     * scope : snsapi_userinfo
     * unionid : UNIONID_PLACEHOLDER
     */

    public String access_token;
    /**
     * In seconds; 7200 in the sample is two hours.
     */
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
