/*
 * Keeps an in-memory login flag and current user in a lazily created singleton, and copies the
 * flag into SPUtil under "isLogged" when a Context is supplied.
 */
package cn.welronia.glass.util;

import android.content.Context;

import cn.welronia.glass.bean.User;

public class UserUtil {
    private boolean isLogged;

    private User user;

    public boolean isLogged() {
        return isLogged;
    }

    public void setLogged(boolean logged, Context context) {
        isLogged = logged;
        // With a null context only the in-memory flag changes and nothing is persisted.
        if (context == null) return;
        SPUtil.put(context, "isLogged", logged);
    }

    public User getUser() {
        // Never returns null; while no user is set, a new empty User is made on every call, so
        // changes to that object are not kept.
        return user == null ? new User(): user;
    }

    public void setUser(User user) {
        this.user = user == null ? new User() : user;
    }

    private static UserUtil util;

    public static synchronized UserUtil getInstance() {
        if (util == null)
            util = new UserUtil();
        return util;
    }

}
