package cn.welronia.glass.bean;

/**
 * Field names follow the sample's keys exactly; sex is text and group_id is a number.
 */
public class BaseUserInfo {

    /**
     * id : 8
     * nick_name : 示例用户
     * user_name : demo_user
     * avatar : uploadfiles/000/000/008_add_avatar.png
     * sex : 男
     * group_id : 1
     */

    public int id;
    public String nick_name;
    public String user_name;
    public String avatar;
    public String sex;
    public int group_id;
}
