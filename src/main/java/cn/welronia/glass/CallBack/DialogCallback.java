package cn.welronia.glass.CallBack;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo callback that shows a waiting dialog while the request runs and parses the JSON answer
 * with Gson into T, the type argument of the caller's anonymous subclass
 * (new DialogCallback<MyResponse<X>>(activity, message) { ... }).
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body().string();
        response.close();
        return new Gson().fromJson(body, type);
    }
}
