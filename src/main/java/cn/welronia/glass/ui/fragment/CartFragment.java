/*
 * Shows the user's shopping cart as a paged pull-to-refresh list fetched from the server, totals
 * the checked items, and lets the user delete items, change quantities and request an order
 * confirmation that opens FirmOrderFragment. After the views are bound, initListView posts a
 * refresh whose load runs through getGoodsList, loadJson and refreshFinish. CartAdapter reports
 * checks, deletes and quantity edits back through the OnCheckListener methods. goodsList is the
 * data the adapter is built over and is changed in place before each notifyDataSetChanged.
 * selectedPosList and itemsPrice are rebuilt only by getItemsPrice, so the order button relies on
 * showTotalPrice having run since the last change.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.adapter.CartAdapter;
import cn.welronia.glass.bean.CartGoodsList;
import cn.welronia.glass.bean.ChangeGoodsQuantity;
import cn.welronia.glass.bean.DeleteGoods;
import cn.welronia.glass.bean.GetOrderConfirm;
import cn.welronia.glass.ui.activity.CartActivity;
import cn.welronia.glass.ui.activity.ViewModelActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements OnRefreshListener2 so pulls from the top and from the bottom reach separate methods,
 * and CartAdapter.OnCheckListener so the adapter can report row events.
 */
public class CartFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2, CartAdapter.OnCheckListener {
    @Bind(R.id.cart_empty_2diy)
    TextView cartEmpty2diy;
    @Bind(R.id.cart_empty_rl)
    RelativeLayout cartEmptyRl;
    @Bind(R.id.cart_notempty_rl)
    RelativeLayout cartNotemptyRl;
    @Bind(R.id.cart_select_all_cb)
    CheckBox cartSelectAllCb;
    @Bind(R.id.cart_selectall_layout)
    RelativeLayout cartSelectallLayout;
    @Bind(R.id.cart_2firmorder)
    TextView cart2firmorder;
    @Bind(R.id.cart_progress_rl)
    RelativeLayout loadProgress;
    @Bind(R.id.cart_refreshlistview)
    PullToRefreshListView cartListview;
    private ListView lv;
    /**
     * The adapter is given goodsList and is told to redraw whenever that list or its items change.
     */
    private CartAdapter cartAdapter;
    /**
     * The host cast in initSome, which is used for request tags, strings, toasts and handing the
     * confirmation result on.
     */
    private CartActivity activity;
    /**
     * Total of the checked items from the last getItemsPrice call; the order button treats a value
     * above zero as meaning at least one item is selected.
     */
    private double itemsPrice;
    /**
     * Mirrors the select-all checkbox, so that a tap on the select-all row flips it from the state
     * the adapter last reported.
     */
    private boolean isAllChecked;
    /**
     * Indexes into goodsList of the checked rows, rebuilt on each getItemsPrice call and read when
     * the order button builds its id list.
     */
    private List<Integer> selectedPosList = new ArrayList<>();

    /**
     * Tag used only for order-confirm requests. cancelTag(fragment) therefore leaves the list,
     * delete and quantity requests alone, because those are tagged with activity.
     */
    private CartFragment fragment = this;
    private ArrayList<CartGoodsList.DataBean> goodsList = new ArrayList<>();
    /**
     * Page numbers start at 1. A refresh resets this and a load-more increments it before the
     * request is sent, and decrements it again when no page comes of it.
     */
    private int pageIndex = 1;
    private boolean stopThread;

    public void setStopThread(boolean stopThread) {
        this.stopThread = stopThread;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bind has to run before initSome, because initListView uses cartListview and the other
        // bound fields straight away.
        View view = inflater.inflate(R.layout.fragment_cart, null);
        ButterKnife.bind(this, view);
        initSome(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields; request callbacks that finish later reach them inside
        // try blocks.
        ButterKnife.unbind(this);
    }

    private void initSome(View view) {
        // Throws ClassCastException unless the host activity is a CartActivity.
        activity = (CartActivity) getActivity();
        initListView();
    }

    private void initListView() {
        // BOTH lets the user pull down to reload page 1 or pull up to fetch the next page.
        cartListview.setMode(PullToRefreshBase.Mode.BOTH);
        lv = cartListview.getRefreshableView();
        lv.setDivider(null);
        // Built over goodsList, which loads fill or extend in place, so the adapter keeps seeing
        // the same list object.
        cartAdapter = new CartAdapter(getActivity(), goodsList);
        cartAdapter.setCheckedListener(this);
        cartListview.setAdapter(cartAdapter);
        cartListview.setOnRefreshListener(this);

        // trigger the initial refresh shortly after setup
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cartListview.setRefreshing(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Passing null detaches the select-all and order handlers while a load is running.
     * refreshFinish passes fragment to attach them again.
     */
    private void initWidget(View.OnClickListener onClickListener) {
        cartSelectallLayout.setOnClickListener(onClickListener);
        cart2firmorder.setOnClickListener(onClickListener);
    }

    /**
     * Handles the select-all row and the order button, the two views that initWidget wires.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cart_selectall_layout:
                // Select-all sets every item to the new state instead of inverting each one, so a
                // partly checked list becomes all checked or all unchecked.
                isAllChecked = !isAllChecked;
                cartSelectAllCb.setChecked(isAllChecked);
                for (CartGoodsList.DataBean item : goodsList) {
                    item.setChecked(isAllChecked);
                }
                cartAdapter.notifyDataSetChanged();
                showTotalPrice();
                break;
            case R.id.cart_2firmorder:
                // itemsPrice dates from the last showTotalPrice call. For example, with rows 0 and
                // 2 checked, the request carries the two ids of goodsList entries 0 and 2 as
                // cartids values.
                if (itemsPrice > 0) {
                    ArrayList<String> idList = new ArrayList<>();
                    for (int pos : selectedPosList) {
                        idList.add(goodsList.get(pos).id + "");
                    }
                    // Cancels any confirm request that is still running, so repeated taps lead to
                    // a single FirmOrderFragment; list, delete and quantity requests carry other
                    // tags and are not affected.
                    OkGo.getInstance().cancelTag(fragment);
                    OkGo.get(Urls.SERVER_HOST + Urls.GET_ORDER_CONFIRM)
                            .tag(fragment)
                            .params("userid", UserUtil.getInstance().getUser().getId())
                            .addUrlParams("cartids", idList)
                            .execute(new StringDialogCallback(activity, activity.getString(R.string.confirming)) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    GetOrderConfirm confirm = GsonUtil.parseJsonToBean(s, GetOrderConfirm.class);
                                    // Only a confirmation holding at least one good is accepted; a
                                    // null result, a missing Data or an empty goods list falls
                                    // through to the failure toast.
                                    if (confirm != null && confirm.Data != null && confirm.Data.Goods != null && confirm.Data.Goods.size() > 0) {
                                        activity.setConfirm(confirm);
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        FirmOrderFragment firmOrderFragment = new FirmOrderFragment();
                                        // The confirmation is stored on the activity before the
                                        // fragment is added into cart_firm_order_fl, so
                                        // FirmOrderFragment can read it from there.
                                        ft.add(R.id.cart_firm_order_fl, firmOrderFragment, "firmOrder").commit();
                                    } else {
                                        ToastUtil.showToast(activity.getString(R.string.fail_comfirm_order));
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                                }
                            });
                } else {
                    ToastUtil.showToast(activity.getString(R.string.no_goods_selected));
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Narrowing the mode to the top edge means a pull from the other end cannot start a second
        // load while this one runs; refreshFinish sets BOTH again.
        cartListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initWidget(null);
        getGoodsList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        cartListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initWidget(null);
        getGoodsList(false);
    }

    /**
     * Swaps to the empty panel, whose button finishes the activity and leaves the cart.
     */
    public void onEmptyCart() {
        cartNotemptyRl.setVisibility(View.INVISIBLE);
        cartEmptyRl.setVisibility(View.VISIBLE);
        cartEmpty2diy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    public void showNotEmpty() {
        cartNotemptyRl.setVisibility(View.VISIBLE);
        cartEmptyRl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAllChecked() {
        cartSelectAllCb.setChecked(true);
        isAllChecked = true;
    }

    @Override
    public void onNotAllChecked() {
        cartSelectAllCb.setChecked(false);
        isAllChecked = false;
    }

    @Override
    public void onMyCheckedChanged() {
        // Recomputes the total and selectedPosList each time a row's check state changes.
        showTotalPrice();
    }

    @Override
    public void onViewModel(String goodsId, int goodsPropertyId) {
        Intent intent = new Intent();
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsPropertyId", goodsPropertyId);
        intent.setClass(getActivity(), ViewModelActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDeleteGoods(final int i) {
        OkGo.delete(Urls.SERVER_HOST + Urls.DELETE_CARTGOODS + goodsList.get(i).id)
                .tag(activity)
                .execute(new StringDialogCallback(activity, activity.getString(R.string.deleting)) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            DeleteGoods deleteGoods = GsonUtil.parseJsonToBean(s, DeleteGoods.class);
                            if (deleteGoods.Status == 0) {
                                goodsList.remove(i);
                                // Removing the last item switches to the empty panel; otherwise
                                // the list is redrawn and isAllSelected lets the adapter re-report
                                // the select-all state for the rows that are left.
                                if (goodsList.size() < 1) {
                                    onEmptyCart();
                                } else {
                                    cartAdapter.notifyDataSetChanged();
                                    cartAdapter.isAllSelected();
                                }
                                ToastUtil.showToast(activity.getString(R.string.delete_success));
                            } else {
                                ToastUtil.showToast(activity.getString(R.string.delete_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                    }
                });
    }

    @Override
    public synchronized void onNumChange(final int i, final int num) {
        // The PUT body is the quantity already stored in item i as plain text, for example "3",
        // not the num argument.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), goodsList.get(i).quantity + "");

        OkGo.put(Urls.SERVER_HOST + Urls.CHANGE_QUANTITY + goodsList.get(i).id)
                .requestBody(body)
                .tag(activity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ChangeGoodsQuantity changeGoodsQuantity = GsonUtil.parseJsonToBean(s, ChangeGoodsQuantity.class);
                            // On failure the adapter gets num and i back through changeNumText;
                            // success changes nothing here.
                            if (changeGoodsQuantity == null || changeGoodsQuantity.Status != 0) {
                                ToastUtil.showToast(activity.getString(R.string.fail_change_quantity));
                                cartAdapter.changeNumText(num, i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        try {
                            ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                            cartAdapter.changeNumText(num, i);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void showTotalPrice() {
        // Rounds to two decimals; for example 2 × 19.9 gives 39.800000000000004,
        // Math.round(3980.0000000000005) is 3980, and 3980 / 100.0 prints as "39.8", while an
        // empty selection shows "0.0".
        String total = "" + Math.round(getItemsPrice() * 100) / 100.0;
        cart2firmorder.setText(activity.getString(R.string.confirm_order) + "  ￥" + total);
    }

    /**
     * Besides returning the sum of quantity × goods_price over the checked items, this rebuilds
     * selectedPosList and itemsPrice, which the order button depends on.
     */
    private double getItemsPrice() {
        double p = 0.0;
        selectedPosList.clear();
        for (int i = 0; i < goodsList.size(); i++) {
            CartGoodsList.DataBean bean = goodsList.get(i);
            if (bean.isChecked()) {
                selectedPosList.add(i);
                p += bean.quantity * bean.goods_price;
            }
        }
        itemsPrice = p;
        return p;
    }

    public void getGoodsList(final boolean isRefresh) {
        // The page number changes before the request is sent, so the callbacks below see the page
        // that was asked for and roll it back when nothing usable returns.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        OkGo.get(Urls.SERVER_HOST + Urls.Get_CartGoods_List)
                .tag(activity)
                .params("userid", UserUtil.getInstance().getUser().getId())
                .params("pageIndex", pageIndex)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("/Api/AddressBook/GetAddressList?userid=/Api/ShoppingCart/GetCartGoodsList_" + UserUtil.getInstance().getUser().getId() + "_" + pageIndex)
                .cacheTime(-1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadJson(s, false);
                        try {
                            // The refresh header's last-updated label is set only after a network
                            // success, not after a cached reply.
                            cartListview.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                        loadJson(s, true);
                    }

                    // Neither the network nor the cache gave a result: a load-more drops its page
                    // increment, and both kinds of load show the empty panel and restore the
                    // controls.
                    @Override
                    public void onCacheError(Call call, Exception e) {
                        ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                        if (!isRefresh) pageIndex--;
                        onEmptyCart();
                        refreshFinish();
                    }

                    // A refresh replaces the list only when the page has items, and an empty first
                    // page shows the empty panel. A load-more appends, and an empty page reports
                    // that there are no more goods. A bad Status empties the view only on a
                    // refresh.
                    private void loadJson(String s, boolean fromCache) {
                        try {
                            final CartGoodsList data = GsonUtil.parseJsonToBean(s, CartGoodsList.class);

                            // Status 0 with a non-null Data counts as success; anything else,
                            // including a body that does not parse into CartGoodsList, takes the
                            // failure branch.
                            if (data != null && data.Status == 0 && data.Data != null) {
                                if (isRefresh) {
                                    if (data.Data.size() > 0) {
                                        goodsList.clear();
                                        goodsList.addAll(data.Data);
                                        showNotEmpty();
                                    } else {
                                        onEmptyCart();
                                    }
                                } else {
                                    if (data.Data.size() > 0) {
                                        goodsList.addAll(data.Data);
                                        showNotEmpty();
                                    } else {
                                        pageIndex--;
                                        ToastUtil.showToast(activity.getString(R.string.no_more_goods));
                                    }
                                }
                            } else {
                                if (isRefresh) {
                                    onEmptyCart();
                                } else {
                                    pageIndex--;
                                }
                                ToastUtil.showToast(activity.getString(R.string.fail_get_data));
                            }
                            // Runs on every parsed result, whatever the branch, so the controls
                            // and the refresh header come back after a load.
                            refreshFinish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    private void refreshFinish() {
                        try {
                            // Hides the loading overlay, redraws the rows, lets the adapter
                            // re-report the select-all state, ends the refresh animation and
                            // reopens both pull directions.
                            loadProgress.setVisibility(View.INVISIBLE);
                            cartAdapter.notifyDataSetChanged();
                            cartAdapter.isAllSelected();
                            cartListview.onRefreshComplete();
                            initWidget(fragment);//重新设置按钮的点击事件
                            cartListview.setMode(PullToRefreshBase.Mode.BOTH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
