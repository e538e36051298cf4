/*
 * Fetches the property record for one id and reports it to a listener, showing a non-cancelable
 * progress dialog from construction until the result is handled. start cancels any earlier request
 * tagged with this instance, then issues a GET in OkGo's IF_NONE_CACHE_REQUEST mode keyed by the
 * full URL, so a cached response arrives through onCacheSuccess instead of a network call. A
 * parsed Status 0 goes to onGetSuccess; another status, a parse error or a network error goes to
 * onGetFail, and both are followed by onFinish and dialog dismissal.
 */
package cn.welronia.glass.util.helper;

import cn.welronia.glass.api.Urls;
import android.app.ProgressDialog;
import android.content.Context;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetGoodsProperty;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsPropertyHelper {

    public interface OnGetGoodsPropertyListener {
        void onGetSuccess(GoodsPropertyHelper goodsPropertyHelper, GetGoodsProperty goodsProperty);

        void onGetFail();

        void onFinish(GoodsPropertyHelper goodsPropertyHelper);
    }

    private OnGetGoodsPropertyListener mListener;

    public void setListener(OnGetGoodsPropertyListener listener) {
        mListener = listener;
    }

    private final Context mContext;
    private final int mPropertyId;
    private ProgressDialog progressDialog;

    public int getmPropertyId() {
        return mPropertyId;
    }

    /**
     * Shows the dialog at once, so creating the helper puts a dialog on screen even before start
     * is called.
     */
    public GoodsPropertyHelper(Context context, int propertyId) {
        mContext = context;
        showDialog();
        mPropertyId = propertyId;
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void start() {
        OkGo.getInstance().cancelTag(this);
        OkGo.get(Urls.SERVER_HOST + Urls.GET_GOODS_PROPERTY_BY_ID + mPropertyId)
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey(Urls.SERVER_HOST + Urls.GET_GOODS_PROPERTY_BY_ID + mPropertyId)
                .cacheTime(-1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parse(s);
                    }

                    // Shared by the network and cache callbacks so both apply the same Status
                    // check and the same failure handling.
                    private void parse(String s) {
                        try {
                            GetGoodsProperty goodsProperty = GsonUtil.parseJsonToBean(s, GetGoodsProperty.class);
                            // Only Status 0 counts as success; any other status is handled like a
                            // parse failure.
                            if (goodsProperty.Status == 0) {
                                getSuccess(goodsProperty);
                            } else {
                                getFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getFail();
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        parse(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        try {
                            getFail();
                            // The network-unavailable toast appears only on request errors, not
                            // for a bad status or a parse error.
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void getSuccess(GetGoodsProperty goodsProperty) {
        try {
            mListener.onGetSuccess(this, goodsProperty);
            finishAction();
        } catch (Exception e) {
        }
    }

    private void getFail() {
        try {
            mListener.onGetFail();
            finishAction();
        } catch (Exception e) {
        }
    }

    /**
     * Runs after both success and failure; onFinish comes before dismissal, and any exception,
     * including one from the listener, is dropped.
     */
    private void finishAction() {
        try {
            mListener.onFinish(this);
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

}
