package cn.welronia.glass.bean;

public class BindOAuth {

    /**
     * Status : 200
     * Data : null
     * Info : 用户成功绑定微信账号！
     */

    public int Status;
    /**
     * In the sample only Info carries text and Data is null.
     */
    public Object Data;
    public String Info;
}
