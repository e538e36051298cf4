/*
 * Shows one order: it fetches the order's details over HTTP and fills in the number, time,
 * address, contact and goods list. Depending on the status passed in, it offers a pay button or a
 * paid label. Order id, list position, status and two lists arrive through initParms, and getData
 * needs orderId to be set before it runs. Paying goes through PayHelper, with this activity
 * registered on NotifyMessageManager so that a confirmed payment relabels the button and reports
 * the list position back. Requests are tagged with the activity and cancelled in onDestroy.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.adapter.OrderDetailAdapter;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.GetOrderDetail;
import cn.welronia.glass.ui.view.MyListView;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.PayHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the callbacks that NotifyMessageManager delivers payment outcomes to; only the
 * confirmed case changes anything here.
 */
public class OrderDetailActivity extends BaseActivity implements NotifyMessageManager.msgFromPayHelper {
    @Bind(R.id.orderdetail_back_rl)
    RelativeLayout orderdetailBackRl;
    @Bind(R.id.orderdetail_topay)
    TextView orderdetailTopay;
    @Bind(R.id.orderdetail_listview)
    MyListView orderdetailListview;
    @Bind(R.id.orderdetail_contact_rl)
    RelativeLayout orderdetailContactRl;
    @Bind(R.id.orderdetail_number_tv)
    TextView orderdetailNumberTv;
    @Bind(R.id.orderdetail_time_tv)
    TextView orderdetailTimeTv;
    @Bind(R.id.orderdetail_address_tv)
    TextView orderdetailAddressTv;
    @Bind(R.id.orderdetail_address_name_tv)
    TextView orderdetailAddressNameTv;
    @Bind(R.id.orderdetail_address_phone_tv)
    TextView orderdetailAddressPhoneTv;
    @Bind(R.id.orderdetail_error_rl)
    RelativeLayout orderdetailErrorRl;
    @Bind(R.id.orderdetail_progress_rl)
    RelativeLayout orderdetailProgressRl;

    /**
     * Holds the activity so the anonymous callback can pass it to the adapter, where a bare this
     * would mean the callback object.
     */
    private OrderDetailActivity activity = this;
    private int orderId;
    /**
     * Position of this order in the caller's list, passed back unchanged when payment is
     * confirmed.
     */
    private int pos;
    /**
     * Null until a response parses; the pay click does nothing while this or its Data is null.
     */
    private GetOrderDetail orderDetail;
    /**
     * A value of 1 leaves the pay button active with the amount; any other value shows it as paid.
     */
    private int status;
    private ArrayList<Integer> propertyList;
    private ArrayList<String> rimNameList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view and the ButterKnife binding come before super.onCreate, so anything the
        // base class does with the bound fields during onCreate finds them set.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // getData reads orderId, which only initParms sets, so initParms must already have run by
        // this point.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not write to views
        // after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }


    @Override
    public void initParms(Bundle parms) {
        // Keys missing from the bundle give 0 for the ints and null for the lists, so a missing
        // orderId requests order 0.
        pos = parms.getInt("pos");
        orderId = parms.getInt("orderId");
        status = parms.getInt("status");
        propertyList = parms.getIntegerArrayList("propertyList");
        rimNameList = parms.getStringArrayList("rimNameList");
    }

    @Override
    public void initWidget() {
        orderdetailBackRl.setOnClickListener(this);
        orderdetailTopay.setOnClickListener(this);
        orderdetailContactRl.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.orderdetail_back_rl:
                finish();
                break;
            case R.id.orderdetail_topay:
                if (orderDetail == null || orderDetail.Data == null)
                    break;
                // The amount charged is the server's real_amount from the fetched detail, not a
                // value passed in by the caller.
                double payamount = orderDetail.Data.real_amount;
                // The activity registers as the listener before PayHelper starts, so the outcome
                // callbacks reach this instance.
                NotifyMessageManager.getInstance().setNotifyMessage(this);
                new PayHelper(this, this, orderId, payamount, 1);
                break;

            case R.id.orderdetail_contact_rl:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:055500000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPayedConfirmed(int orderId, double price) {
        // Passes pos on through NotifyMessageManager, then relabels the button and drops its
        // listener so payment cannot be started again.
        NotifyMessageManager.getInstance().sendMsgDetailPayed(pos);
        orderdetailTopay.setText(R.string.paid);
        orderdetailTopay.setOnClickListener(null);
    }

    /**
     * Unconfirmed and failed payments leave the screen unchanged, so the pay button stays active.
     */
    @Override
    public void onPayedUnconfirmed(int orderId, double price) {
    }

    @Override
    public void onNotPayed(int orderId, double price) {

    }

    public void getData() {
        // The order id is appended directly to the path, so the URL, and with it the cache key,
        // differs for each order.
        String url = Urls.SERVER_HOST + Urls.GET_ORDER_DETAIL + orderId;
        OkGo.get(url)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(url)
                .cacheTime(-1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadJson(s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        loadJson(s);
                    }

                    // Shared by the network and cache paths so both fill the screen the same way;
                    // any exception inside, such as a null Data field, is only printed and leaves
                    // the progress view as it was.
                    private void loadJson(String s) {
                        try {
                            orderDetail = GsonUtil.parseJsonToBean(s, GetOrderDetail.class);
                            if (orderDetail != null && orderDetail.Status == 0) {
                                orderdetailNumberTv.setText(orderDetail.Data.order_no);
                                // Cuts at the last colon and swaps T for a space, so a value
                                // shaped like yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd HH:mm; a
                                // value with no colon makes substring throw and lands in the
                                // catch.
                                orderdetailTimeTv.setText(orderDetail.Data.add_time.substring(0, orderDetail.Data.add_time.lastIndexOf(":")).replace("T", " "));
                                orderdetailAddressTv.setText(orderDetail.Data.location + orderDetail.Data.address);
                                orderdetailAddressNameTv.setText(orderDetail.Data.accept_name);
                                orderdetailAddressPhoneTv.setText(orderDetail.Data.mobile);
                                if (status == 1) {
                                    // The amount is appended as a double, so 12.5 shows after the
                                    // pay text as " ￥12.5" and 12 as " ￥12.0".
                                    orderdetailTopay.setText(Utils.getString(R.string.pay) + " ￥" + orderDetail.Data.real_amount);
                                } else {
                                    orderdetailTopay.setText(R.string.paid);
                                    orderdetailTopay.setOnClickListener(null);
                                }
                                // propertyList and rimNameList from the caller are handed to the
                                // adapter together with the fetched goods.
                                OrderDetailAdapter adapter = new OrderDetailAdapter(activity, orderDetail.Data.goods, propertyList, rimNameList);
                                orderdetailListview.setAdapter(adapter);
                                orderdetailListview.setDivider(null);
                                // On success the progress overlay is hidden and the error layout
                                // is removed from the layout.
                                orderdetailProgressRl.setVisibility(View.INVISIBLE);
                                orderdetailErrorRl.setVisibility(View.GONE);
                            } else {
                                // A reply that parses to null or carries a nonzero Status shows
                                // the unavailable toast and the error layout.
                                ToastUtil.showToast(Utils.getString(R.string.order_detail_unavailable));
                                showError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        showError();
                    }
                });
    }

    /**
     * The try means a failure while showing the error view is only logged.
     */
    private void showError() {
        try {
            orderdetailErrorRl.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
