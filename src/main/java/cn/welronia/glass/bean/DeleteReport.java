package cn.welronia.glass.bean;

/**
 * Info is text here and empty in the sample; Data is null.
 */
public class DeleteReport {

    /**
     * Status : 200
     * Data : null
     * Info :
     */

    public int Status;
    public Object Data;
    public String Info;
}
