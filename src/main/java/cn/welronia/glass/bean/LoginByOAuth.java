/*
 * Response for an OAuth login: Status and Info plus a DataBean holding the user's account record,
 * with mobile, password and salt fields, contact details, amount, point and exp counters, and
 * avatar data.
 */
package cn.welronia.glass.bean;

public class LoginByOAuth {

    /**
     * Status : 200
     * Info : null
     */

    public int Status;
    public Object Info;
    public DataBean Data;

    public static class DataBean {
        public int id;
        public String user_name;
        public String mobile;
        public String password;
        public String salt;
        public String reg_ip;
        public String reg_time;
        public String sex;
        /**
         * Typed Object rather than String like the other text fields, so it holds whatever value
         * is set.
         */
        public Object birthday;
        public String area;
        public String address;
        public int amount;
        public int point;
        public int exp;
        public int group_id;
        public int status;
        public int program_status;
        public String telphone;
        public String msn;
        public String qq;
        public String email;
        public String avatar;
        public String nick_name;
        public String avatar_base64;
    }
}
