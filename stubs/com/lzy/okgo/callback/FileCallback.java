/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Streams the answer into destFileDir/destFileName, reporting downloadProgress on the main looper. */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // A null folder or file name gets no default in this stub, so new File throws; OkGo's own
        // file converter falls back to a download folder and to a name taken from the answer or
        // its URL.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        if (file.exists()) {
            file.delete();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(handler, current, total, start);
                }
            }
            out.flush();
        } finally {
            out.close();
            response.close();
        }
        postProgress(handler, current, total, start);
        return file;
    }

    private void postProgress(Handler handler, final long current, final long total, long start) {
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        final long speed = current * 1000 / elapsed;
        final float progress = total > 0 ? current * 1f / total : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
