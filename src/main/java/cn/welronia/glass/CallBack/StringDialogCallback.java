package cn.welronia.glass.CallBack;

import android.app.Activity;

import okhttp3.Response;

/**
 * DialogCallback (a waiting dialog while the request runs) whose answer's text is passed to
 * onSuccess unchanged.
 */
public abstract class StringDialogCallback extends DialogCallback<String> {

    public StringDialogCallback(Activity activity, String message) {
        super(activity, message);
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = response.body().string();
        response.close();
        return s;
    }
}
