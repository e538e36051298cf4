/*
 * Shows one page-by-page list of orders for the status set through setStatus, and handles the
 * actions taken on each row. A pull down reloads page 1 and a pull up appends the next page; both
 * go through getOrderList, which sends an OkGo GET and falls back to a cached body when the
 * network fails. Row callbacks from OrderAdapter open the detail or logistics screen, cancel an
 * order by DELETE after a confirm dialog, or start a PayHelper payment. Payment results come back
 * through NotifyMessageManager into doPayedAction, which edits the shared orderList in place and
 * asks the host OrderActivity to refresh its other lists.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.adapter.OrderAdapter;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.DeleteOrder;
import cn.welronia.glass.bean.GetOrderList;
import cn.welronia.glass.ui.activity.LogisticActivity;
import cn.welronia.glass.ui.activity.OrderActivity;
import cn.welronia.glass.ui.activity.OrderDetailActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.PayHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单数据页面
 */
public class OrderFragment0 extends ViewPagerFragment implements PullToRefreshBase.OnRefreshListener2,
        OrderAdapter.OnAdapterListener, NotifyMessageManager.msgFromPayHelper, NotifyMessageManager.msgFromOrderDetail {

    /**
     * Its mode is narrowed to one direction while a request runs and set back to BOTH in
     * refreshFinish.
     */
    private PullToRefreshListView refreshListview; //带刷新item，OrderAdapter
    /**
     * Hidden in refreshFinish once a response or cache miss has been handled.
     */
    private RelativeLayout progressRl; //loading界面

    private ListView lv;
    private OrderAdapter orderAdapter;
    /**
     * Backs the adapter and is changed in place with clear, addAll and remove, each followed by
     * notifyDataSetChanged; every pos that the adapter callbacks pass in indexes this list.
     */
    private List<GetOrderList.DataBean> orderList = new ArrayList<>();
    private OrderActivity activity;
    /**
     * Alias of this for use inside the anonymous classes below, where this would mean the inner
     * object.
     */
    private OrderFragment0 fragment = this;

    private RelativeLayout emptyRl; //默认为订单列表为空界面
    private TextView goHomeTv; //去逛逛按钮
    /**
     * 1-based page number, sent as the pageIndex parameter and built into the cache key.
     */
    private int pageIndex = 1; //加载第几页
    /**
     * Sent as the status filter and checked for 0 and 1 in doPayedAction; it stays 0 unless
     * setStatus is called.
     */
    private int mStatus; //订单状态
    /**
     * Kept because onPayedConfirmed receives only an order id and amount, not the row position.
     */
    private int payPos;
    /**
     * Reused for each onViewOrder call and cleared first, so it only ever holds the goods of one
     * order.
     */
    private ArrayList<Integer> propertyList = new ArrayList<>();
    private ArrayList<String> rimNameList = new ArrayList<>();

    /**
     * Call before the first load, since the status goes into both the request and its cache key.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_order0;
    }

    @Override
    public void initViews(View view) {
        refreshListview = (PullToRefreshListView) view.findViewById(R.id.refresh_listview);
        progressRl = (RelativeLayout) view.findViewById(R.id.order_progress_rl);
        emptyRl = (RelativeLayout) view.findViewById(R.id.order_empty_rl);
        goHomeTv = (TextView) view.findViewById(R.id.order0_no_tv);
    }

    @Override
    public void loadData() {

        // Assumes the host is an OrderActivity, whose refreshOthers is called after a payment.
        activity = ((OrderActivity) getActivity());

        initListView();

        // Registers for payment notices sent from the order detail screen, which arrive in
        // onDetailPayed.
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromOrderDetail) fragment);

        // The first load starts by putting the list into its refreshing state 100 ms later, which
        // leads to onPullDownToRefresh rather than calling getOrderList directly; any exception is
        // only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshListview.setRefreshing(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 100);

    }

    @Override
    public void widgetClick(View v) {

    }

    private void initWidget(View.OnClickListener onClickListener) {

    }

    private void initListView() {
        // BOTH lets the user pull down to reload and pull up to load more.
        refreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        lv = refreshListview.getRefreshableView();
        lv.setDivider(null);
        orderAdapter = new OrderAdapter(activity, orderList);
        orderAdapter.setAdapterListener(this);
        refreshListview.setAdapter(orderAdapter);
        refreshListview.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Locking the list to one direction stops a pull-up from starting a second request while
        // this one runs.
        refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initWidget(null);
        getOrderList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Same lock as for pull-down, in the other direction; refreshFinish restores BOTH.
        refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initWidget(null);
        getOrderList(false);
    }

    public void getOrderList(final boolean isRefresh) {
        // Nothing is sent until initListView has created the adapter.
        if (orderAdapter != null) {

            // A refresh starts again at page 1. Loading more moves pageIndex on before the request
            // is sent, and back when no page comes of it.
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }

            // Each user, status and page gets its own cache entry: user 5, status 1, page 2 gives
            // a key ending in "_5_1_2". REQUEST_FAILED_READ_CACHE serves that entry only when the
            // request fails, and cacheTime -1 keeps it without expiry.
            OkGo.get(Urls.SERVER_HOST + Urls.GET_ORDER_LISTPAGING).tag(activity)
                    .params("userid", UserUtil.getInstance().getUser().getId())
                    .params("status", mStatus)
                    .params("pageIndex", pageIndex)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(Urls.SERVER_HOST + Urls.GET_ORDER_LISTPAGING + "_" + UserUtil.getInstance().getUser().getId() + "_"
                            + mStatus + "_" + pageIndex)
                    .cacheTime(-1)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            loadJson(s, false);
                            try {
                                // The label records the time of the last network load; loads
                                // served from cache leave it unchanged.
                                refreshListview.getLoadingLayoutProxy().setLastUpdatedLabel(
                                        DateUtils.formatDateTime(activity,
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME |
                                                        DateUtils.FORMAT_SHOW_DATE |
                                                        DateUtils.FORMAT_ABBREV_ALL));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onCacheSuccess(String s, Call call) {
                            // A cache hit means the request failed, so the user is warned before
                            // the cached page is shown.
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            loadJson(s, true);
                        }

                        @Override
                        public void onCacheError(Call call, Exception e) {
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            // With neither network nor cache, the load-more step is undone so the
                            // next pull-up asks for the same page again: page 2 became 3, and goes
                            // back to 2.
                            if (!isRefresh) pageIndex--;
                            try {
                                onEmptyOrder();
                                refreshFinish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void loadJson(String s, boolean fromCache) {
                            try {
                                GetOrderList data = GsonUtil.parseJsonToBean(s, GetOrderList.class);
                                // A response counts as good only when it parses, Status is 0 and
                                // Data is present.
                                if ((data != null) && (data.Status == 0) && (data.Data != null)) {

                                    if (isRefresh) {
                                        // On refresh, a non-empty first page replaces the whole
                                        // list; an empty one shows the empty view.
                                        if (data.Data.size() > 0) {
                                            orderList.clear();
                                            orderList.addAll(data.Data);
                                            showNotEmpty();
                                        } else {
                                            onEmptyOrder();
                                        }
                                    } else {
                                        if (data.Data.size() > 0) {
                                            orderList.addAll(data.Data);
                                            showNotEmpty();
                                        } else {
                                            // An empty page means the end was passed: with pages 1
                                            // and 2 loaded, asking for 3 returns nothing and
                                            // pageIndex drops back to 2.
                                            pageIndex--;
                                            ToastUtil.showToast(activity.getString(R.string.no_more_order));
                                        }
                                    }
                                } else {
                                    // A failed reply shows the empty view on refresh, or undoes
                                    // the page step on load-more.
                                    if (isRefresh) {
                                        onEmptyOrder();
                                    } else {
                                        pageIndex--;
                                    }
                                    ToastUtil.showToast(activity.getString(R.string.fail_get_data));
                                }

                                // This is reached on every path, a body that does not parse
                                // included, so the loading view and the pull lock are cleared.
                                refreshFinish();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Shared by the success, cache and cache-error paths to end the load: hide
                        // the loading view, redraw the rows, stop the refresh animation and allow
                        // both pull directions again.
                        private void refreshFinish() {
                            try {
                                progressRl.setVisibility(View.INVISIBLE);
                                orderAdapter.notifyDataSetChanged();
                                refreshListview.onRefreshComplete();
                                initWidget(fragment);
                                refreshListview.setMode(PullToRefreshBase.Mode.BOTH);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void onEmptyOrder() {
        // The go-shopping button closes the host activity, returning to whatever screen opened it.
        goHomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        emptyRl.setVisibility(View.VISIBLE);
    }

    private void showNotEmpty() {
        emptyRl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewOrder(int pos) {

        // pos goes with the intent so the detail screen can report a payment back through
        // onDetailPayed for the same row.
        Intent i = new Intent();
        i.putExtra("pos", pos);
        i.putExtra("orderId", orderList.get(pos).id);
        i.putExtra("status", orderList.get(pos).status);
        //保存参数
        propertyList.clear();
        rimNameList.clear();
        // The two lists are filled in step, so index i of each describes the same goods item.
        for (GetOrderList.DataBean.GoodsBean bean : orderList.get(pos).goods) {
            propertyList.add(bean.goods_property_id);
            rimNameList.add(bean.name);
        }
        i.putIntegerArrayListExtra("propertyList", propertyList);
        i.putStringArrayListExtra("rimNameList", rimNameList);

        i.setClass(activity, OrderDetailActivity.class);
        startActivity(i);
    }

    @Override
    public void onViewModel(int pos) {

    }

    @Override
    public void onOrderCanceled(final int pos) {
        // The order is deleted only if the user confirms; the negative button just closes the
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.sure_cancel_order);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The order id is appended straight onto the delete path.
                OkGo.delete(Urls.SERVER_HOST + Urls.DELETE_ORDER + orderList.get(pos).id)
                        .tag(activity)
                        .execute(new StringDialogCallback(activity, activity.getString(R.string.canceling)) {

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    DeleteOrder delete = GsonUtil.parseJsonToBean(s, DeleteOrder.class);
                                    if (delete != null && delete.Status == 0) {

                                        // Removes the row at the position captured when the dialog
                                        // was opened.
                                        orderList.remove(pos);
                                        orderAdapter.notifyDataSetChanged();

                                        ToastUtil.showToast(activity.getString(R.string.cancel_success));
                                    } else {
                                        ToastUtil.showToast(activity.getString(R.string.cancel_fail));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Only a toast is shown; the list is left as it was.
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alertDialog.create().show();
    }

    @Override
    public void on2Pay(int pos) {
        // Remembered for onPayedConfirmed, which maps the result back to this row.
        payPos = pos;
        int id = orderList.get(pos).id;
        double payamount = orderList.get(pos).amount;
        // Registering before the PayHelper is built makes this fragment the receiver of its
        // result.
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromPayHelper) fragment);
        new PayHelper(getActivity(), fragment, id, payamount, 1);
    }

    @Override
    public void onViewLogistic(int pos) {
        Intent i = new Intent();
        i.putExtra("orderId", orderList.get(pos).id);
        i.setClass(activity, LogisticActivity.class);
        startActivity(i);
    }

    @Override
    public void onPayedConfirmed(int orderId, double amount) {
        // The orderId argument is not used; the row comes from payPos set in on2Pay.
        doPayedAction(payPos);
    }

    @Override
    public void onPayedUnconfirmed(int orderId, double amount) {
    }

    @Override
    public void onNotPayed(int orderId, double amount) {
    }

    @Override
    public void onDetailPayed(int pos) {
        // pos is the value sent to the detail screen by onViewOrder.
        doPayedAction(pos);
    }

    /**
     * For status 0 the paid order stays in the list with its status set to 2; for status 1 it is
     * removed from the list; for any other status nothing changes. In both handled cases the host
     * is told this list's status through refreshOthers.
     */
    private void doPayedAction(int pos) {

        if (mStatus == 0) {

            orderList.get(pos).status = 2;
            orderAdapter.notifyDataSetChanged();

            activity.refreshOthers(mStatus);

        } else if (mStatus == 1) {

            orderList.remove(pos);
            orderAdapter.notifyDataSetChanged();

            activity.refreshOthers(mStatus);
        }
    }
}
