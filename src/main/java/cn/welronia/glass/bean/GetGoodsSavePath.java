package cn.welronia.glass.bean;

/**
 * Data is a relative path string, not an object.
 */
public class GetGoodsSavePath {

    /**
     * Status : 200
     * Data : glasses/00029/
     * Info : null
     */

    public int Status;
    /**
     * Ends with '/', as in glasses/00029/, so file names can be appended directly.
     */
    public String Data;
    public Object Info;
}
