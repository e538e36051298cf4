/*
 * Response for an SMS code request, with state, message, listcount, ext and a jdata holding mobile
 * and validate_code.
 */
package cn.welronia.glass.bean;

public class SmsCode {
    /**
     * state : true
     * message : null
     * listcount : 0
     * ext : null
     */

    public JdataBean jdata;
    public boolean state;
    public Object message;
    public int listcount;
    public Object ext;

    public static class JdataBean {
        public String mobile;
        public String validate_code;
    }
}
