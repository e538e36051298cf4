package cn.welronia.glass.bean;

import java.util.List;

public class GetWxUserInfo {


    /**
     * openid : OPENID_PLACEHOLDER
     * nickname : Demo.User
     * sex : 1
     * language : zh_CN
     * city : Shanghai
     * province : Shanghai
     * country : China
     * headimgurl : http://avatar.example/0
     * privilege : []
     * unionid : UNIONID_PLACEHOLDER
     */

    public String openid;
    public String nickname;
    /**
     * An int here, 1 in the sample; all other fields are text except privilege.
     */
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    /**
     * Empty in the sample, so the element type is left as a wildcard.
     */
    public List<?> privilege;
    /**
     * Present here as in GetWxAccessToken.
     */
    public String unionid;
}
