/*
 * Maps the login-info response, which uses a state, message, ext, jdata and listcount envelope
 * instead of Status, Data and Info. jdata carries the account record. Both classes are
 * Serializable, so the whole response can be written out as one object.
 */
package cn.welronia.glass.bean;

import java.io.Serializable;

public class GetLoginInfo implements Serializable {
    /**
     * An explicit ID keeps serialized data readable across builds as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = -6604321861150820227L;

    /**
     * state : true
     * message : 用户登陆信息获取成功
     * ext : null
     * jdata : {"id":8,"user_name":"demo_user","email":"user@mail.example","password":"PASSWORD_HASH_PLACEHOLDER","avatar":"uploadfiles/000/000/008_add_avatar.png","avatar_base64":null,"nick_name":"示例用户","reg_time":"2016-06-01 11:05:57","reg_ip":"","status":1,"group_id":1,"program_status":1,"sex":"男","birthday":null,"amount":0,"exp":0,"point":0,"telphone":"","mobile":"13800000003","msn":"","qq":"","address":"","area":"","salt":"SALT_PLACEHOLDER"}
     * listcount : 1
     */

    public boolean state;
    public String message;
    public Object ext;
    public JdataBean jdata;
    public int listcount;

    /**
     * Must be Serializable as well, since it is held in the jdata field of a Serializable outer
     * object; NotifyMessageManager's bind callbacks also pass this type.
     */
    public static class JdataBean implements Serializable {
        private static final long serialVersionUID = 8375687250871273508L;
        /**
         * id : 8
         * user_name : demo_user
         * email : user@mail.example
         * password : PASSWORD_HASH_PLACEHOLDER
         * avatar : uploadfiles/000/000/008_add_avatar.png
         * avatar_base64 : null
         * nick_name : 示例用户
         * reg_time : 2016-06-01 11:05:57
         * reg_ip :
         * status : 1
         * group_id : 1
         * program_status : 1
         * sex : 男
         * birthday : null
         * amount : 0
         * exp : 0
         * point : 0
         * telphone :
         * mobile : 13800000003
         * msn :
         * qq :
         * address :
         * area :
         * salt : SALT_PLACEHOLDER
         */

        public int id;
        public String user_name;
        public String email;
        public String password;
        /**
         * A relative path in the sample, with no host.
         */
        public String avatar;
        public String avatar_base64;
        public String nick_name;
        public String reg_time;
        public String reg_ip;
        public int status;
        public int group_id;
        public int program_status;
        public String sex;
        /**
         * Object, because the sample value is null, so no date type is assumed.
         */
        public Object birthday;
        public int amount;
        public int exp;
        public int point;
        public String telphone;
        public String mobile;
        public String msn;
        public String qq;
        public String address;
        public String area;
        public String salt;
    }
}
