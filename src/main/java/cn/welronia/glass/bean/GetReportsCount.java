package cn.welronia.glass.bean;

public class GetReportsCount {

    /**
     * Status : 200
     * Data : 3
     * Info : null
     */

    public int Status;
    /**
     * Data is the count itself, 3 in the sample.
     */
    public int Data;
    public Object Info;
}
