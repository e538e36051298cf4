package cn.welronia.glass.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the values the helpers read statically (the application context,
 * the screen density and the app's directories), sets up the HTTP library's cache folder, and
 * keeps the list of open activities that removeAll() finishes.
 */
public class GlassApp extends Application {

    public static float mDensity;
    public static String fileDir;
    public static String modelDir;

    private static Context context;
    private static final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mDensity = getResources().getDisplayMetrics().density;
        fileDir = getFilesDir().getAbsolutePath();
        modelDir = Utils.getModelDiskDir(this);
        OkGo.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every activity still in the list and empties it.
     */
    public static void removeAll() {
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
