package cn.welronia.glass.bean;

/**
 * Uses the state, message and jdata envelope, not Status, Data and Info.
 */
public class GetBindValidCode {

    /**
     * message : 发送短信成功！
     * state : true
     * ext : null
     * jdata : {"mobile":"13800000000"}
     * listcount : 0
     */

    public Object message;
    public boolean state;
    public Object ext;
    public JdataBean jdata;
    public int listcount;

    public static class JdataBean {
        /**
         * validate_code : 252959
         * mobile : 13800000000
         */

        public String validate_code;
        public String mobile;
    }
}
