package cn.welronia.glass.bean;

public class SetDefaultAddress {

    /**
     * Status : 200
     * Info : null
     * Data : null
     */

    public int Status;
    public Object Info;
    /**
     * Object, since this call returns no typed payload.
     */
    public Object Data;
}
