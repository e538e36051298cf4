package cn.welronia.glass.bean;

/**
 * A response with no payload; only Status is set in the sample.
 */
public class DeleteOrder {

    /**
     * Status : 200
     * Data : null
     * Info : null
     */

    public int Status;
    public Object Data;
    public Object Info;
}
