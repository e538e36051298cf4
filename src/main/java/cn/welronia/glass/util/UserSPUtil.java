/*
 * Persists one User in shared preferences as a string made by Utils.obj2Str and reads it back with
 * Utils.str2Obj, keeping the last stored or loaded user in a static cache. getInstance builds one
 * shared instance from the first Context it receives. putUser writes and then caches, getUser
 * reads storage only while the cache is empty, and DeleteUser blanks the stored string and clears
 * the cache so the next getUser reads again. These three methods are synchronized instance
 * methods.
 */
package cn.welronia.glass.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welronia.glass.bean.User;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class UserSPUtil {
    private static UserSPUtil s_SharedPreUtil;
    private static User s_User=null;
    /**
     * Synchronized so two threads cannot each create an instance; any Context passed after the
     * first call is ignored.
     */
    public static synchronized UserSPUtil getInstance(Context context) {
        if (s_SharedPreUtil == null) {
            s_SharedPreUtil = new UserSPUtil(context);
        }
        return s_SharedPreUtil;
    }
    private SharedPreferences msp;
    public UserSPUtil(Context context) {
        msp = context.getSharedPreferences("SharedPreUtil", Context.MODE_APPEND);
    }
    public SharedPreferences getSharedPref() {
        return msp;
    }

    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_LEVEL = "KEY_LEVEL";


    public synchronized void putUser(User user) {
        SharedPreferences.Editor editor = msp.edit();
        // If serialization throws, data stays empty and that empty string is still written,
        // replacing any earlier stored user.
        String data="";
        try {
            data = Utils.obj2Str(user);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.putString(KEY_NAME, data);
        editor.commit();
        s_User=user;
    }

    public synchronized User getUser(){
        if (s_User == null) {
            s_User=new User();
            String value = msp.getString(KEY_NAME, "");
            User user=null;
            try {
                // Deserialization errors that are IOExceptions return null at once instead of
                // caching a result.
                user= (User) Utils.str2Obj(value);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            s_User = user;
        }
        return s_User;
    }

    public synchronized void DeleteUser() {
        SharedPreferences.Editor editor = msp.edit();
        // Writes an empty string rather than removing the key, so KEY_NAME stays in the
        // preferences file.
        editor.putString(KEY_NAME, "");
        editor.commit();
        s_User=null;
    }
}
