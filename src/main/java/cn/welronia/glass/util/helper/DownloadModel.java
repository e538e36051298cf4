/*
 * Downloads and unpacks the model package for one id, showing a non-cancelable horizontal progress
 * dialog from construction until a finish callback. start first asks the server for the package
 * path and turns backslashes into slashes, then downloadZip fetches the archive as a file named
 * "zip" inside a folder named after the id, and unZip extracts it there and writes a file named
 * after the id. Each outcome calls one listener method for success, path failure, download failure
 * or unzip failure, then onFinish and dismissal of the dialog. Both requests are tagged with this
 * object, so each step cancels any request still running for the same instance before starting.
 */
package cn.welronia.glass.util.helper;

import cn.welronia.glass.api.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetGoodsSavePath;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadModel {

    public int getmId() {
        return mId;
    }

    /**
     * Each of the first four methods is followed by onFinish for the same instance.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(DownloadModel downloadModel);

        void oUnZipFail();

        void onDownloadFail();

        void onGetPathFail();

        void onFinish(DownloadModel downloadModel);
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    private OnDownloadListener mDownloadListener;
    private final Context mContext;
    private final int mId;
    private ProgressDialog progressDialog;
    private final String basePath;
    private String path;

    /**
     * The dialog is shown before mId is set, so the constructor needs a Context that can display a
     * dialog; basePath is the model disk dir plus the id, e.g. id 7 gives that dir followed by /7.
     */
    public DownloadModel(Context context, int id) {
        mContext = context;
        showDialog();
        mId = id;
        basePath = Utils.getModelDiskDir(context) + File.separator + mId;
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void start() {
        // Clears any path from an earlier run so downloadZip only uses the path returned by this
        // request.
        path = null;
        // Cancels any request still tagged with this instance, so calling start twice leaves only
        // one request running.
        OkGo.getInstance().cancelTag(this);
        OkGo.get(Urls.SERVER_HOST + Urls.GET_GOODS_SAVEPATH + mId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetGoodsSavePath goodsPath = GsonUtil.parseJsonToBean(s, GetGoodsSavePath.class);
                            LogUtil.d("---", "goodsPath" + s);
                            // Only Status 0 proceeds, taking Data as the path; any other status or
                            // a parse exception reports a path failure and a toast.
                            if (goodsPath.Status == 0) {
                                // Backslashes become forward slashes before the path is joined
                                // into a URL, e.g. a\b\c becomes a/b/c.
                                path = goodsPath.Data.replace("\\", "/");
                                LogUtil.d("---", "path_" + path);
                                downloadZip();
                            } else {
                                getPathFail();
                                LogUtil.d("---", "fail000");
                                ToastUtil.showToast(Utils.getString(R.string.download_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getPathFail();
                            ToastUtil.showToast(Utils.getString(R.string.download_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        try {
                            getPathFail();
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void downloadZip() {
        // Progress is tracked as a percentage, so the maximum is fixed at 100 to match the value
        // computed in downloadProgress.
        progressDialog.setMax(100);

        OkGo.getInstance().cancelTag(this);
        OkGo.get(Urls.GOODS_PRE + path + Urls.GOODS_POST)
                .tag(this)
                .execute(new FileCallback(basePath, "zip") {  //文件下载时,需要指定下载的文件目录和文件名

                    @Override
                    public void onSuccess(File file, Call call, okhttp3.Response response) {
                        //文件下载成功的回调
                        unZip();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        try {
                            // Converts bytes to a whole percentage, e.g. 250 of 1000 bytes gives
                            // 25; any exception from the dialog is ignored.
                            progressDialog.setProgress((int) (100.0F * currentSize / totalSize));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        //下载过程中出现错误的回调
                        downloadFail();
                        LogUtil.d("---", "fail----");
                        ToastUtil.showToast(Utils.getString(R.string.download_failed));
                    }
                });
    }

    private void unZip() {
        try {
            // Extracts basePath/zip into basePath itself; the final flag is passed straight to
            // Utils.unZipFile.
            Utils.unZipFile(mContext, basePath + "/zip", basePath, true);
            // This file, named after the id and holding a fixed text, is written only after
            // extraction returns without an exception.
            FileOutputStream fos = new FileOutputStream(new File(basePath, mId + ""));
            String inputFileContext = "zhenufo";
            fos.write(inputFileContext.getBytes());
            fos.close();
            ToastUtil.showToast(Utils.getString(R.string.download_complete));
            downloadSuccess();
        } catch (Exception e) {
            unZipFail();
        }
    }

    private void downloadSuccess() {
        try {
            mDownloadListener.onDownloadSuccess(this);
            finishAction();
        } catch (Exception e) {
        }
    }

    private void unZipFail() {
        try {
            mDownloadListener.oUnZipFail();
            finishAction();
        } catch (Exception e) {
        }
    }

    private void downloadFail() {
        try {
            mDownloadListener.onDownloadFail();
            finishAction();
        } catch (Exception e) {
        }
    }

    private void getPathFail() {
        try {
            mDownloadListener.onGetPathFail();
            finishAction();
        } catch (Exception e) {
        }
    }

    /**
     * Called after every outcome callback; the listener's onFinish runs before the dialog is
     * dismissed, and any exception is swallowed.
     */
    private void finishAction() {
        try {
            mDownloadListener.onFinish(this);
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private View mWaveView;

    /**
     * The view is only stored and returned here; this class never draws or updates it.
     */
    public void setWaveView(View waveView) {
        mWaveView = waveView;
    }

    public View getWaveView() {
        return mWaveView;
    }
}
