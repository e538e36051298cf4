package cn.welronia.glass.bean;

/**
 * In the sample Data is null, so readers must check it before use.
 */
public class GetDefaultAddress {

    /**
     * Status : 200
     * Data : null
     * Info : null
     */

    public int Status;
    /**
     * Null when the sample shows no default address.
     */
    public AddressList.DataBean Data;
    public Object Info;
}
