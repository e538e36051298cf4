/*
 * Shows each goods item of one order with its unit price, quantity, line total, rim and leg
 * parameters, a picture, its lens type and links to its model and optometry report. Rows are bound
 * from three lists that run in parallel, all given at construction. The model link opens the model
 * screen directly with the goods id and property id. The report link goes through viewReport,
 * which fetches the report from the cache or network behind a progress dialog and opens the report
 * screen with the reply's base64 image. The lookingReport flag is set when a fetch starts and
 * cleared when the dialog is cancelled, and a reply only opens the screen while it is set.
 */
package cn.welronia.glass.adapter;

import cn.welronia.glass.api.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetOrderDetail;
import cn.welronia.glass.bean.ReportDetail;
import cn.welronia.glass.ui.activity.ViewModelActivity;
import cn.welronia.glass.ui.activity.ViewReportActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情的 adapter
 */
public class OrderDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GetOrderDetail.DataBean.GoodsBean> mList;
    private final ArrayList<String> mRimNameList;
    /**
     * Directory holding the goods pictures, each named after a rim name plus ".png".
     */
    private final String baseStr;
    private final ArrayList<Integer> mPropertyIdList;
    /**
     * Shared between viewReport, the dialog's cancel listener and the reply handler. The handler
     * opens the report only while this flag is true.
     */
    private boolean lookingReport;

    /**
     * propertyIdList and rimNameList run parallel to list. Row i uses entry i of each, so both
     * need at least as many entries as list.
     */
    public OrderDetailAdapter(Context context, List<GetOrderDetail.DataBean.GoodsBean> list,
                              ArrayList<Integer> propertyIdList, ArrayList<String> rimNameList) {
        mContext = context;
        mList = list;
        mPropertyIdList = propertyIdList;
        mRimNameList = rimNameList;
        baseStr = Utils.getZipDiskDir(context) + "/images/";
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_orderdetail, null);

            holder.unitPrice = (TextView) convertView.findViewById(R.id.orderdetail_item_unitprice_tv);
            holder.xNum = (TextView) convertView.findViewById(R.id.orderdetail_item_num_tv);
            holder.price = (TextView) convertView.findViewById(R.id.orderdetail_item_price_tv);
            holder.shell0 = (TextView) convertView.findViewById(R.id.orderdetail_item_shell_p0_name);
            holder.shell1 = (TextView) convertView.findViewById(R.id.orderdetail_item_shell_p1_name);
            holder.shell2 = (TextView) convertView.findViewById(R.id.orderdetail_item_shell_p2_name);
            holder.shell3 = (TextView) convertView.findViewById(R.id.orderdetail_item_shell_p3_name);
            holder.leg0 = (TextView) convertView.findViewById(R.id.orderdetail_item_leg_p0_name);
            holder.leg1 = (TextView) convertView.findViewById(R.id.orderdetail_item_leg_p1_name);
            holder.leg2 = (TextView) convertView.findViewById(R.id.orderdetail_item_leg_p2_name);
            holder.leg3 = (TextView) convertView.findViewById(R.id.orderdetail_item_leg_p3_name);
            holder.distance = (TextView) convertView.findViewById(R.id.orderdetail_item_middlesize_name);
            holder.lensType = (TextView) convertView.findViewById(R.id.orderdetail_item_lens_type1);
            holder.eyesReport = (TextView) convertView.findViewById(R.id.orderdetail_item_report_tv);
            holder.viewModel = (TextView) convertView.findViewById(R.id.orderdetail_item_model_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.orderdetail_item_pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList.size() >= 1) {
            final GetOrderDetail.DataBean.GoodsBean bean = mList.get(position);
            holder.unitPrice.setText("￥" + bean.price);
            holder.xNum.setText("x" + bean.quantity);
            // The line total is computed here as unit price times quantity: a price of 99 with
            // quantity 2 shows 198 after the ￥ sign.
            holder.price.setText("￥" + bean.price * bean.quantity);
            // RimParas needs at least four entries, LegParas and PeiShiParas at least two, and
            // LegsDistancePara one. The third and fourth leg views show PeiShiParas.
            holder.shell0.setText(bean.RimParas.get(0));
            holder.shell1.setText(bean.RimParas.get(1));
            holder.shell2.setText(bean.RimParas.get(2));
            holder.shell3.setText(bean.RimParas.get(3));

            holder.leg0.setText(bean.LegParas.get(0));
            holder.leg1.setText(bean.LegParas.get(1));
            holder.leg2.setText(bean.PeiShiParas.get(0));
            holder.leg3.setText(bean.PeiShiParas.get(1));
            holder.distance.setText(bean.LegsDistancePara.get(0));

            // The picture is chosen by the rim name at the same position in the parallel list, not
            // by a field of the bean.
            holder.img.setImageBitmap(BitmapFactory.decodeFile(baseStr + mRimNameList.get(position) + ".png"));

            holder.viewModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", "" + bean.id);
                    // The property id comes from the parallel list by position and is put as an
                    // Integer extra, while the goods id is sent as a string.
                    intent.putExtra("goodsPropertyId", mPropertyIdList.get(position));
                    intent.setClass(mContext, ViewModelActivity.class);
                    mContext.startActivity(intent);
                }
            });

            // The report link is live only for items that have a lens and a positive report id.
            // Otherwise its listener is cleared, so a recycled row cannot open another item's
            // report.
            if (bean.lens != 0 && bean.report_id > 0) {
                holder.eyesReport.setText(R.string.optometry_report);
                holder.eyesReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewReport(bean);
                    }
                });
            } else {
                holder.eyesReport.setText(R.string.no_optometry_report);
                holder.eyesReport.setOnClickListener(null);
            }

            // Same mapping as in the confirm list: 0 is no lens, 1 is optical, and any other value
            // is dark.
            if (bean.lens == 0) {
                holder.lensType.setText(R.string.no_lens);
            } else if (bean.lens == 1) {
                holder.lensType.setText(R.string.optical_lens);
            } else {
                holder.lensType.setText(R.string.dark_lens);
            }
        }
        return convertView;
    }

    private void viewReport(GetOrderDetail.DataBean.GoodsBean bean) {
        lookingReport = true;
        // Touching outside does not close the dialog, but the back key still cancels it.
        // Cancelling drops every request tagged "report" and clears lookingReport.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        dialog.setMessage(mContext.getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                OkGo.getInstance().cancelTag("report");
                lookingReport = false;
            }
        });
        dialog.show();

        // The URL ends with the report id, and the cache key carries the same id.
        // IF_NONE_CACHE_REQUEST answers from a cached entry when one exists and otherwise goes to
        // the network, and a cache time of -1 keeps entries without expiry.
        final GetRequest request = OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORT_DETAIL + bean.report_id)
                .tag("report")
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("/Api/Report/GetReportDetail?reportid=" + bean.report_id)
                .cacheTime(-1L);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                showReportAction(json);
            }

            @Override
            public void onCacheSuccess(String json, Call call) {
                showReportAction(json);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed fetch only shows a toast and closes the dialog; no screen is opened.
                ToastUtil.showToast(mContext.getString(R.string.network_unavailable));
                dialog.dismiss();
            }

            // Parses the reply into ReportDetail and passes its Data.base_64 string as the
            // "bitmap" extra. If a cancel has already cleared lookingReport, nothing is opened and
            // the dialog is not touched.
            private void showReportAction(String json) {
                if (lookingReport) {
                    Intent intent = new Intent();
                    intent.putExtra("bitmap", GsonUtil.parseJsonToBean(json, ReportDetail.class).Data.base_64);
                    intent.setClass(mContext, ViewReportActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * One holder per inflated row, reached through the view's tag.
     */
    class ViewHolder {
        ImageView img;
        TextView viewModel, eyesReport, lensType, distance,
                leg0, leg1, leg2, leg3,
                shell0, shell1, shell2, shell3,
                unitPrice, xNum, price;
    }
}
