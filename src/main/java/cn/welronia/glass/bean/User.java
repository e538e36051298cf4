package cn.welronia.glass.bean;

import java.io.Serializable;

/**
 * The logged-in user. UserSPUtil stores it with Java serialisation, so every field is a String or
 * an int; the password is transient, so it is never stored. Strings other than designPic start as
 * "" because callers read them without a null check.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int group_id;
    private transient String password = "";
    private String mobile = "";
    private String avatar = "";
    private String user_name = "";
    private String nick_name = "";
    private String sex = "";
    private int reportsConut;
    private String designPic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getReportsConut() {
        return reportsConut;
    }

    public void setReportsConut(int reportsConut) {
        this.reportsConut = reportsConut;
    }

    public String getDesignPic() {
        return designPic;
    }

    public void setDesignPic(String designPic) {
        this.designPic = designPic;
    }
}
