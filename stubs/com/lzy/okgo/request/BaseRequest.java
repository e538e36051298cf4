/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request being built; every setter returns the concrete request type R. execute() calls
 * onBefore at once, runs the call on a worker thread and posts the other callbacks to the main
 * looper.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkGo");
            t.setDaemon(true);
            return t;
        }
    });

    private static final MediaType CACHED_TYPE = MediaType.parse("text/plain; charset=utf-8");

    protected final String url;
    protected Object tag;
    protected long connectTimeout;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Sets a parameter; isReplace (default true) false adds a further value to the key. */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Adds each value under key, as repeated parameters. */
    public R addUrlParams(String key, List<String> values) {
        for (String value : values) {
            params(key, value, false);
        }
        return self();
    }

    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    /** Age in ms after which a cached answer is no longer used; -1 keeps it for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    /** The URL with the parameters as its query string. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /** The okhttp request to send, carrying the tag. */
    protected abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        final Call call;
        try {
            OkHttpClient client = OkGo.getInstance().getOkHttpClient();
            if (connectTimeout > 0) {
                client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
            }
            call = client.newCall(generateRequest());
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }
        OkGo.getInstance().addCall(call);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runCall(call, callback, handler);
            }
        });
    }

    private <T> void runCall(final Call call, final AbsCallback<T> callback, Handler handler) {
        // Without cacheKey the key is the request URL as sent, so for a form POST the form
        // parameters are not part of it and requests that differ only in those share one cache
        // entry; OkGo itself builds the default key from the base URL plus all parameters.
        final String key = cacheKey != null ? cacheKey : call.request().url().toString();
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            String cached = CacheManager.get(key, cacheTime);
            if (cached != null) {
                try {
                    final T t = callback.convertSuccess(cachedResponse(call, cached));
                    deliver(call, handler, true, new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheSuccess(t, call);
                            callback.onAfter(t, null);
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final Exception noCache = new IllegalStateException("no cache for " + key);
            deliver(call, handler, false, new Runnable() {
                @Override
                public void run() {
                    callback.onCacheError(call, noCache);
                }
            });
        }
        Response response = null;
        T t;
        try {
            response = call.execute();
            if (response.code() == 404 || response.code() >= 500) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            if (cacheMode == CacheMode.NO_CACHE) {
                t = callback.convertSuccess(response);
            } else {
                MediaType type = response.body().contentType();
                // In any cache mode the whole body is read into a String and that raw text is what
                // CacheManager stores, to be run through convertSuccess again on a cache hit; OkGo
                // itself caches the converted object in its cache database.
                String body = response.body().string();
                response = response.newBuilder().body(ResponseBody.create(type, body)).build();
                t = callback.convertSuccess(response);
                CacheManager.put(key, body);
            }
        } catch (Exception e) {
            if (response != null) {
                response.close();
            }
            fail(call, response, e, key, callback, handler);
            return;
        }
        final T result = t;
        final Response answer = response;
        deliver(call, handler, true, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result, call, answer);
                callback.onAfter(result, null);
            }
        });
    }

    private <T> void fail(final Call call, final Response response, final Exception e, String key,
                          final AbsCallback<T> callback, Handler handler) {
        if (cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) {
            deliver(call, handler, true, new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, response, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }
        T cachedT = null;
        Exception cacheError = null;
        String cached = CacheManager.get(key, cacheTime);
        if (cached == null) {
            cacheError = new IllegalStateException("no cache for " + key);
        } else {
            try {
                cachedT = callback.convertSuccess(cachedResponse(call, cached));
            } catch (Exception ce) {
                cacheError = ce;
            }
        }
        final T t = cachedT;
        final Exception ce = cacheError;
        deliver(call, handler, true, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                if (ce == null) {
                    callback.onCacheSuccess(t, call);
                    callback.onAfter(t, null);
                } else {
                    callback.onCacheError(call, ce);
                    callback.onAfter(null, e);
                }
            }
        });
    }

    private static Response cachedResponse(Call call, String body) {
        return new Response.Builder()
                .request(call.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(CACHED_TYPE, body))
                .build();
    }

    /** Posts r to the main looper; it is skipped once the call has been cancelled. */
    private static void deliver(final Call call, Handler handler, final boolean last, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (last) {
                    OkGo.getInstance().removeCall(call);
                }
                if (!call.isCanceled()) {
                    r.run();
                }
            }
        });
    }
}
