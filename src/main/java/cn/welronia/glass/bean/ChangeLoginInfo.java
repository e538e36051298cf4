package cn.welronia.glass.bean;

/**
 * In the sample Info carries the message and Data is null.
 */
public class ChangeLoginInfo {

    /**
     * Status : 200
     * Data : null
     * Info : 用户信息更改成功！
     */

    public int Status;
    public Object Data;
    public String Info;
}
