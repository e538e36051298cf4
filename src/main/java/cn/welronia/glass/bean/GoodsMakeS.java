package cn.welronia.glass.bean;

public class GoodsMakeS {

    /**
     * Status : 200
     * Info : null
     * Data : 9
     */

    public int Status;
    public Object Info;
    /**
     * Data is a bare number here, so it is read as an int.
     */
    public int Data;

}
