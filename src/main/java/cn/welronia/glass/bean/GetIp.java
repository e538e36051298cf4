/*
 * Three plain strings; the sample values keep their trailing commas.
 */
package cn.welronia.glass.bean;

public class GetIp {

    /**
     * cid : 440,441,446,449,
     * cname : 544,
     * cip : 27.9841,
     */

    public String cid;
    public String cname;
    public String cip;
}
