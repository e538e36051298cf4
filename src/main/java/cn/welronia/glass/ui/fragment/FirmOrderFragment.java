/*
 * Runs the order-confirmation step of the cart flow: a delivery address, the goods list with its
 * total, and a submit button that creates the order on the server and then starts payment. The
 * goods come from the hosting CartActivity's confirm data. The address starts as the user's
 * default and is reloaded whenever onAddressBack is called. Submitting posts the goods with
 * selectedAddressId, stores the reply in orderS and hands its id and amount to PayHelper. Later
 * taps reuse a successful orderS rather than create another order. The back key removes the
 * fragment and cancels its tagged requests.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.FragmentTransaction;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.adapter.FirmOrderAdapter;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.AddressList;
import cn.welronia.glass.bean.GetAddressDetail;
import cn.welronia.glass.bean.GetDefaultAddress;
import cn.welronia.glass.bean.GetOrderConfirm;
import cn.welronia.glass.bean.SubmitOrder;
import cn.welronia.glass.bean.SubmitOrderS;
import cn.welronia.glass.ui.activity.CartActivity;
import cn.welronia.glass.ui.activity.OrderActivity;
import cn.welronia.glass.ui.activity.ViewModelActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.PayHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class FirmOrderFragment extends MyBaseFragment implements View.OnTouchListener, SelectAdressFragment.onAddressListener, FirmOrderAdapter.OnCheckListener, NotifyMessageManager.msgFromPayHelper {
    @Bind(R.id.firmorder_address_layout)
    RelativeLayout firmorderAddressLayout;
    @Bind(R.id.firmorder_address_name_tv)
    TextView firmorderAddressNameTv;
    @Bind(R.id.firmorder_address_phone_tv)
    TextView firmorderAddressPhoneTv;
    @Bind(R.id.firmorder_address_full_tv)
    TextView firmorderAddressFullTv;
    @Bind(R.id.firmorder_listview)
    ListView firmorderListview;
    @Bind(R.id.firmorder_price_tv)
    TextView firmorderPriceTv;
    @Bind(R.id.firmorder_scrollview)
    ScrollView firmorderScrollview;
    @Bind(R.id.firmorder_2choose_address)
    TextView firmorder2chooseAddress;
    @Bind(R.id.firmorder_address_progress)
    ProgressBar firmorderAddressProgress;
    @Bind(R.id.firmorder_submit)
    TextView firmorderSubmit;

    /**
     * Root of the inflated layout. It is kept so focus can be requested again on resume and after
     * an address callback, because the back-key listener is attached to it.
     */
    private View view;
    /**
     * Sum of goods_price times quantity, used only for display. The amount actually paid comes
     * from orderS.
     */
    private double payPrice;
    /**
     * The host is cast to CartActivity in initSome, so the fragment only works when attached to
     * that activity.
     */
    private CartActivity activity;
    private GetOrderConfirm confirm;
    /**
     * Reply to order submission. When it is non-null with Status 0, an order exists and submit
     * goes straight to payment.
     */
    private SubmitOrderS orderS;
    /**
     * Same object as this; it lets anonymous listener code name the fragment without a qualified
     * this.
     */
    private FirmOrderFragment fragment = this;
    /**
     * -1 means no usable address. It is set by setAddress and reset to -1 when a lookup fails or
     * the server reports no default.
     */
    private int selectedAddressId = -1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the container's layout params. Binding must run
        // before initSome touches any bound field.
        view = inflater.inflate(R.layout.fragment_firm_order, null);
        ButterKnife.bind(this, view);
        initSome(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initSome(View v) {
        v.setOnTouchListener(this);
        // activity must be assigned before initView, which reads confirm from it.
        activity = (CartActivity) getActivity();
        // Position 1 is set while this step is showing. The back-key handler sets it to 0, and
        // onAddressBack sets it to 1 again.
        activity.setFragmentPos(1);
        initKey(v);
        initView();
        initWidget();
    }

    private void initView() {
        loadDefaultAddress();
        confirm = activity.getConfirm();
        // confirm.Data.Goods must be non-null here. The adapter reports back through
        // setCheckedListener.
        FirmOrderAdapter adapter = new FirmOrderAdapter(getActivity(), confirm.Data.Goods);
        adapter.setCheckedListener(this);
        firmorderListview.setAdapter(adapter);
        // Resetting the total before summing means a second initView does not add to the old one.
        // For example, goods at 12.5 × 2 and 30 × 1 give 55.0, shown as "￥55.0".
        payPrice = 0;
        for (GetOrderConfirm.DataBean.GoodsBean bean : confirm.Data.Goods) {
            payPrice += bean.goods_price * bean.quantity;
        }
        firmorderPriceTv.setText("￥" + payPrice);
    }

    private void setAddress(AddressList.DataBean bean) {
        // Storing the id lets submit proceed, and lets onAddressBack reload this address when no
        // new id comes back.
        selectedAddressId = bean.id;
        firmorderAddressNameTv.setText(bean.accept_name);
        firmorderAddressPhoneTv.setText(bean.mobile);
        // The localized label is followed directly by area and address, with no separator between
        // them.
        firmorderAddressFullTv.setText(activity.getString(R.string.delivery_address_mh) + bean.area + bean.address);
    }

    @Override
    public void onAddressBack(int returnedId) {
        activity.setFragmentPos(1);
        view.requestFocus();
        if (returnedId >= 0) {
            loadAddress(returnedId);
        } else {
            if (selectedAddressId >= 0) {
                loadAddress(selectedAddressId);
            } else {
                loadDefaultAddress();
            }
        }
    }

    /**
     * Shows the spinner and requests the default address by the user's id. Status 0 displays it
     * and hides the choose-address prompt. Any other status clears the selection and shows the
     * prompt, so submit is refused until an address is picked. The request is tagged with the
     * fragment so the back key can cancel it.
     */
    private void loadDefaultAddress() {
        firmorderAddressProgress.setVisibility(View.VISIBLE);
        OkGo.get(Urls.SERVER_HOST + Urls.GET_DEFAULT_ADDRESS + UserUtil.getInstance().getUser().getId())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetDefaultAddress defaultAddress = GsonUtil.parseJsonToBean(s, GetDefaultAddress.class);
                            if (defaultAddress.Status == 0) {
                                firmorder2chooseAddress.setVisibility(View.INVISIBLE);
                                setAddress(defaultAddress.Data);
                            } else {
                                selectedAddressId = -1;
                                firmorder2chooseAddress.setVisibility(View.VISIBLE);
                            }
                            firmorderAddressProgress.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failure shares loadAddressError with loadAddress.
                        loadAddressError();
                    }
                });
    }

    /**
     * Fetches one address by id. On a non-zero Status it falls back to loadDefaultAddress, which
     * keeps the spinner showing and decides the prompt's visibility itself.
     */
    private void loadAddress(int addressId) {
        firmorderAddressProgress.setVisibility(View.VISIBLE);
        OkGo.get(Urls.SERVER_HOST + Urls.GET_ADDRESS_DETAIL + addressId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetAddressDetail addressDetail = GsonUtil.parseJsonToBean(s, GetAddressDetail.class);
                            if (addressDetail.Status == 0) {
                                firmorderAddressProgress.setVisibility(View.INVISIBLE);
                                firmorder2chooseAddress.setVisibility(View.INVISIBLE);
                                setAddress(addressDetail.Data);
                            } else {
                                loadDefaultAddress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        loadAddressError();
                    }
                });
    }

    /**
     * Clearing the selection and showing the prompt together block submission. Exceptions raised
     * here, for example when unbind has already nulled the views, are only printed.
     */
    private void loadAddressError() {
        try {
            selectedAddressId = -1;
            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
            firmorder2chooseAddress.setVisibility(View.VISIBLE);
            firmorderAddressProgress.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        // Both clicks go through MyBaseFragment.onClick, so they are debounced before widgetClick
        // runs.
        firmorderSubmit.setOnClickListener(this);
        firmorderAddressLayout.setOnClickListener(this);
    }

    private void initKey(View v) {
        // The root has to be focusable and focused to receive the key events handled below.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps the matching ACTION_UP from removing the
                // fragment a second time. Returning true consumes the back press.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.setFragmentPos(0);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Pending address and order requests are cancelled before removal, so their
                    // callbacks do not touch the views of a removed fragment.
                    OkGo.getInstance().cancelTag(FirmOrderFragment.this);
                    transaction.remove(fragment).commit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.firmorder_submit:
                if (orderS != null && orderS.Status == 0)//订单已创建成功时可直接重新支付
                    toPay();
                else {
                    if (firmorder2chooseAddress.getVisibility() != View.VISIBLE && selectedAddressId != -1) {//所选地址可用
                        // The dialog cannot be cancelled, so it stays up until one of the two
                        // callbacks dismisses it.
                        final ProgressDialog payingDialog = new ProgressDialog(getActivity());
                        payingDialog.setMessage(activity.getString(R.string.paying));
                        payingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        payingDialog.setCancelable(false);
                        payingDialog.show();

                        SubmitOrder submitOrder = new SubmitOrder();
                        submitOrder.user_id = UserUtil.getInstance().getUser().getId() + "";
                        submitOrder.address_book_id = selectedAddressId;
                        // Each line copies id, property id, price and quantity from confirm, so
                        // the server receives per-item prices rather than payPrice.
                        for (int i = 0; i < confirm.Data.Goods.size(); i++) {
                            GetOrderConfirm.DataBean.GoodsBean bean = confirm.Data.Goods.get(i);
                            submitOrder.OrderGoods.add(new SubmitOrder.OrderGoodsBean(bean.goods_id, bean.goods_property_id, bean.goods_price, bean.quantity));
                        }

                        OkGo.post(Urls.SERVER_HOST + Urls.SUBMIT_ORDER)
                                .tag(this)
                                .upJson(GsonUtil.parseBeanToJson(submitOrder))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            // orderS is kept even when Status is non-zero. A later
                                            // tap then fails the check above and submits a new
                                            // order.
                                            orderS = GsonUtil.parseJsonToBean(s, SubmitOrderS.class);
                                            payingDialog.dismiss();
                                            if (orderS != null && orderS.Status == 0)
                                                toPay();
                                            else
                                                ToastUtil.showToast(activity.getString(R.string.submit_order_fail));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        try {
                                            payingDialog.dismiss();
                                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                    } else
                        ToastUtil.showToast(activity.getString(R.string.not_select_address));
                }
                break;
            case R.id.firmorder_address_layout:
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The picker is added on top rather than replacing this fragment, so this
                // fragment's state and address stay underneath.
                transaction.add(R.id.cart_select_address_fl, new SelectAdressFragment(), "selectAddress").commit();
                break;
        }
    }

    private void toPay() {
        // Order id and amount come from the server reply, not from payPrice.
        int OrderId = orderS.Data.id;
        double payamount = orderS.Data.payamount;
        // This fragment is registered with NotifyMessageManager before PayHelper is created.
        NotifyMessageManager.getInstance().setNotifyMessage(this);
        new PayHelper(getActivity(), fragment, OrderId, payamount, 1);
    }

    @Override
    public void onPayedConfirmed(int OrderId, double payamount) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPayedUnconfirmed(int OrderId, double payamount) {

    }

    @Override
    public void onNotPayed(int OrderId, double payamount) {
        // Only a toast is shown. orderS remains, so tapping submit pays the existing order again.
        ToastUtil.showToast(activity.getString(R.string.payment_failure));
    }

    //拦截触摸事件,不传给下层视图
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Injects a back key press from a background thread, because Instrumentation's synchronous key
     * sending cannot run on the main thread. With the root focused, the listener from initKey
     * handles the press.
     */
    public void onBack() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again so the back-key listener keeps working when another screen
        // returns here.
        view.requestFocus();
    }

    @Override
    public void onViewModel(String goodsId, int goodsPropertyId) {
        Intent intent = new Intent();
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsPropertyId", goodsPropertyId);
        intent.setClass(getActivity(), ViewModelActivity.class);
        startActivity(intent);
    }
}
