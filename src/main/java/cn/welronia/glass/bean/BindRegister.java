package cn.welronia.glass.bean;

public class BindRegister {

    /**
     * Status : 200
     * Data : null
     * Info : 成功激活并绑定账号！
     */

    public int Status;
    /**
     * In the sample only Info carries text and Data is null.
     */
    public Object Data;
    public String Info;
}
