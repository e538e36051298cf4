package cn.welronia.glass.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import cn.welronia.glass.R;
import cn.welronia.glass.global.GlassApp;

/**
 * Short toasts on the application context. One Toast is reused, so a new text replaces the one
 * showing instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast toast;
    private static Context toastContext;

    public static void showToast(String text) {
        Context context = GlassApp.getContext();
        if (toast == null || toastContext != context) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toastContext = context;
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * From a loader thread, when a model file is missing or unreadable: on the UI thread, the
     * loading dialog closes and then the user is told.
     */
    public static void showLoadFailed(Activity activity, final Dialog dialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                showToast(Utils.getString(R.string.fail_get_data));
            }
        });
    }
}
