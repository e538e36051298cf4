package cn.welronia.glass.share.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user, read from a users/show JSON answer.
 */
public class User {
    public String idstr;
    public String screen_name;
    public String profile_image_url;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static User parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            User user = new User();
            user.idstr = obj.optString("idstr");
            user.screen_name = obj.optString("screen_name");
            user.profile_image_url = obj.optString("profile_image_url");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
