package cn.welronia.glass.bean;

/**
 * A response with no payload; in the sample only Status carries a value.
 */
public class AddToCartS {

    /**
     * Status : 200
     * Data : null
     * Info : null
     */

    public int Status;
    public Object Data;
    public Object Info;
}
