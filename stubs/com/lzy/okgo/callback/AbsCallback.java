/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The callback of one request. convertSuccess runs on a worker thread; every other method runs on
 * the main looper. Success: onBefore, onSuccess, onAfter(t, null). Failure: onBefore, onError,
 * onAfter(null, e). A cancelled request delivers nothing after onBefore.
 */
public abstract class AbsCallback<T> {

    /** Called inside execute(), before the request leaves. */
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    /** response is null when no answer came (IO failure). */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns the answer into T; runs on a worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;
}
