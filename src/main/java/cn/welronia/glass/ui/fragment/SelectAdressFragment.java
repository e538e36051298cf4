/*
 * Shows the user's shipping addresses in a pull-to-refresh list inside CartActivity and lets them
 * pick one, add one or edit one. Picking an address or pressing back hands an id to the fragment
 * tagged "firmOrder" through onAddressListener and then removes this fragment; back passes -1.
 * Adding and editing swap the list for an inline form added to addressFragmentRl, with an area
 * picker fed from a raw plist, and a successful save closes the form and reloads the list from the
 * server. The list's visibility doubles as a state flag: hidden means the form is open, which the
 * back-key handler relies on.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.FragmentTransaction;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.adapter.AddressAdapter2;
import cn.welronia.glass.bean.AddressList;
import cn.welronia.glass.bean.UpdateAddress;
import cn.welronia.glass.ui.activity.CartActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.PlistHandler;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择收货地址
 */

public class SelectAdressFragment extends MyBaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Filled by the generated binder in onCreateView and set back to null in onDestroyView, so the
     * bound fields are only usable between those two calls.
     */
    @Bind(R.id.selectaddress_lv)
    PullToRefreshListView selectaddressLv;//pulltorefresh的listview

    /**
     * Parent into which editAddress adds the form and from which backFromEdit removes it.
     */
    @Bind(R.id.address_fragment_rl)
    RelativeLayout addressFragmentRl;//收货地址fragment的标签页
    /**
     * Adapter over addressList; it also receives this fragment when created in initView.
     */
    private AddressAdapter2 addressAdapter;
    /**
     * Shared with the adapter, so loadJson updates it in place with clear and addAll rather than
     * swapping the reference; its indices are the ones editAddress and onItemClick use.
     */
    private ArrayList<AddressList.DataBean> addressList;
    private ListView lv;
    /**
     * Created anew by each editAddress call and filled when the area row is tapped; the back-key
     * handler checks it first, so back closes the picker before the form.
     */
    private OptionsPickerView pvOptions;//地区选择器
    /**
     * The form most recently added by editAddress; backFromEdit removes whichever form this holds.
     */
    private LinearLayout addressAddView;
    /**
     * Used as the request tag so removeSelf can cancel every request this fragment started, and
     * passed to the adapter.
     */
    private SelectAdressFragment fragment = this;//本类的一个引用
    /**
     * Root view; it carries the key listener, so it is re-focused after the form closes and on
     * resume.
     */
    private View view;
    /**
     * Set in initSome by casting the host, so this fragment can only be attached to a
     * CartActivity.
     */
    private CartActivity activity;//控制fragment跳转的activity

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** 初始化fragment主视图*/
        view = inflater.inflate(R.layout.fragment_select_address, null);
        // Binding has to happen before initSome, because initKey and initView use the bound views.
        ButterKnife.bind(this, view);
        initSome(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; callbacks that arrive later and touch them would throw, which is
        // why the delayed refresh and refreshFinish wrap view access in try/catch.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化小部件
     */
    private void initSome(View view) {
        // Root touches are always consumed, see onTouch.
        view.setOnTouchListener(this);
        activity = (CartActivity) getActivity();
        // Reports position 2 to the activity; the back key sets 1 before this fragment removes
        // itself.
        activity.setFragmentPos(2);
        initKey(view);
        initView();
        initWidget();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Only pulling down from the top triggers a refresh; there is no pull-up loading.
        selectaddressLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = selectaddressLv.getRefreshableView();
        lv.setDivider(null);
        lv.setOnItemClickListener(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        View headView = View.inflate(getActivity(), R.layout.listview_add_head_layout2, null);
        headView.setLayoutParams(layoutParams);
        // The add-address row is attached as a footer after the address rows; onItemClick
        // recognises it by its position lying past the adapter's count.
        lv.addFooterView(headView);
        addressList = new ArrayList<>();
        /** 初始化收货地址列表*/

        addressAdapter = new AddressAdapter2(getActivity(), addressList, fragment);
        selectaddressLv.setAdapter(addressAdapter);
        selectaddressLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull-down reloads the full list from the server.
                getAddressList();
            }
        });

        // Enters the refreshing state 100 ms after setup, which through the refresh listener
        // performs the first load of the list; if the views have been unbound by then, the
        // exception is caught and printed.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    selectaddressLv.setRefreshing(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * 初始化小部件
     */
    private void initWidget() {


    }


    /**
     * 初始化返回键事件
     */
    private void initKey(View v) {
        // The root has to be focusable and focused to receive key events, including the back key
        // handled below.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down of back is handled and consumed; every other key or action
                // returns false and is passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back unwinds one layer at a time: an open area picker is dismissed
                            // first, then an open edit form is closed, and only while the plain
                            // list is showing does it report -1 and remove the fragment.
                            if (pvOptions != null && pvOptions.isShowing()) {
                                pvOptions.dismiss();
                            } else if (selectaddressLv.getVisibility() != View.VISIBLE) {
                                backFromEdit();
                            } else {
                                activity.setFragmentPos(1);
                                notifyBack(-1);
                                removeSelf();
                            }
                            result = true;
                            break;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Finds the order fragment by the tag "firmOrder" and casts it, so that fragment must be
     * present and implement onAddressListener; -1 means no address was chosen.
     */
    private void notifyBack(int addressId) {
        ((onAddressListener) activity.getFragmentManager().findFragmentByTag("firmOrder")).onAddressBack(addressId);
    }


    /**
     * 初始化各小部件点击事件的总入口
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the root keeps taps that hit no child from passing through to
        // views behind this fragment.
        return true;
    }

    /**
     * Simulates a hardware back press, which the key listener on the focused root then handles.
     * sendKeyDownUpSync blocks until the event is handled and cannot be called from the main
     * thread, hence the background thread.
     */
    public void onBack() {
        new Thread() {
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

    //修改和添加地址  -1表示添加
    public void editAddress(final int index) {

        // Collects the values to submit: id and area are copied in when editing, the picker
        // replaces area, and street, name and phone are read from the fields when OK is tapped.
        final AddressList.DataBean itemAddress = new AddressList.DataBean();
        // Hiding the list is what tells the back handler that the form is open; backFromEdit makes
        // it visible again.
        selectaddressLv.setVisibility(View.INVISIBLE);
        addressAddView = (LinearLayout) View.inflate(activity, R.layout.layout_person_address_add2, null);
        final TextView areaTv = (TextView) addressAddView.findViewById(R.id.address_add_area_tv);
        final EditText streetEt = (EditText) addressAddView.findViewById(R.id.address_add_street_et);
        final EditText nameEt = (EditText) addressAddView.findViewById(R.id.address_add_name_et);
        final EditText phoneEt = (EditText) addressAddView.findViewById(R.id.address_add_phone_et);
        final EditText zipCodeEt = (EditText) addressAddView.findViewById(R.id.address_add_zipcode_et);

        // A fresh form is inflated and added on every call.
        addressFragmentRl.addView(addressAddView);

        pvOptions = new OptionsPickerView(activity);

        // index -1 leaves the form empty for a new address; any index of 0 or more must be a valid
        // position in addressList.
        if (index >= 0) {
            AddressList.DataBean dataBean = addressList.get(index);
            itemAddress.id = dataBean.id;
            itemAddress.area = dataBean.area;

            areaTv.setText(dataBean.area);
            streetEt.setText(dataBean.address);
            nameEt.setText(dataBean.accept_name);
            phoneEt.setText(dataBean.mobile);
        }
        //街道输入框点击显示键盘
        addressAddView.findViewById(R.id.address_add_street_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInput(streetEt);
            }
        });
        //收件人姓名点击时显示键盘
        addressAddView.findViewById(R.id.address_add_name_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInput(nameEt);
            }
        });
        //手机号码点击时显示键盘
        addressAddView.findViewById(R.id.address_add_phone_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInput(phoneEt);
            }
        });
        //邮政编码点击时显示键盘
        addressAddView.findViewById(R.id.address_add_zipcode_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInput(zipCodeEt);
            }
        });

        //修改地址的界面,点击取消
        addressAddView.findViewById(R.id.address_add_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backFromEdit();
            }
        });
        //修改地址的界面,点击完成
        addressAddView.findViewById(R.id.address_add_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces becomes empty before isValid
                // runs.
                itemAddress.address = streetEt.getText().toString().trim();
                itemAddress.accept_name = nameEt.getText().toString().trim();
                itemAddress.mobile = phoneEt.getText().toString().trim();

                if (itemAddress.isValid()) {
                    // New addresses are posted with id 0 and is_default 0.
                    if (index < 0) {//添加用户的收货地址
                        OkGo.post(Urls.SERVER_HOST + Urls.ADD_NEW_ADDRESS)
                                .tag(fragment)
                                .params("id", 0)
                                .params("user_id", UserUtil.getInstance().getUser().getId())
                                .params("area", itemAddress.area)
                                .params("address", itemAddress.address)
                                .params("accept_name", itemAddress.accept_name)
                                .params("mobile", itemAddress.mobile)
                                .params("is_default", 0)
                                .execute(new StringDialogCallback(activity, activity.getString(R.string.adding)) {
                                    @Override

                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            // 不管添加成功或失败 , 显示修改地址列表
                                            backFromEdit();
                                            getAddressList();// 每次增加后刷新一下
                                            selectaddressLv.getRefreshableView().setSelection(addressList.size() + 1);// 显示到新增的item上
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // A network failure leaves the form open with its input,
                                        // so the user can retry.
                                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                                    }
                                });
                    } else {//修改以后
                        // Edits go out as a PUT to a path ending in the address id, so the id
                        // itself cannot be changed here.
                        OkGo.put(Urls.SERVER_HOST + Urls.UPDATE_ADDRESS + itemAddress.id)
                                .tag(fragment)
                                .params("user_id", UserUtil.getInstance().getUser().getId())
                                .params("area", itemAddress.area)
                                .params("address", itemAddress.address)
                                .params("accept_name", itemAddress.accept_name)
                                .params("mobile", itemAddress.mobile)
                                .execute(new StringDialogCallback(activity, activity.getString(R.string.modifing)) {

                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            UpdateAddress data = GsonUtil.parseJsonToBean(s, UpdateAddress.class);
                                            // Status 0 is success; a null parse result or any
                                            // other status keeps the form open and shows the
                                            // failure toast.
                                            if (data == null || data.Status != 0)
                                                ToastUtil.showToast(Utils.getString(R.string.modify_fail));
                                            else {// 修改成功
                                                backFromEdit();
                                                getAddressList();
                                                ToastUtil.showToast(Utils.getString(R.string.modify_success));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                                    }
                                });
                    }
                } else
                    ToastUtil.showToast(activity.getString(R.string.check_input));
            }
        });

        //这里弹出所在地区
        addressAddView.findViewById(R.id.address_add_area_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard so it doesn't cover the picker.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returns without rebuilding while the picker is already on screen.
                if (pvOptions == null || pvOptions.isShowing()) return;

                // The area tree is parsed from the raw plist on each open. A parse failure is
                // printed and leaves array empty, so the picker is built with no entries.
                SAXParserFactory factorys = SAXParserFactory.newInstance();//获得一个解析器工厂
                ArrayList<HashMap<String, Object>> array = new ArrayList<>();
                try {
                    SAXParser saxparser = factorys.newSAXParser();
                    PlistHandler plistHandler = new PlistHandler();
                    try (InputStream inputStream = getResources().openRawResource(R.raw.area_plist)) {
                        saxparser.parse(inputStream, plistHandler);
                    }
                    array = (ArrayList) plistHandler.getArrayResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Flattens the tree into three parallel lists: states, the cities of each state,
                // and the areas of each city, so picker indices i, j, k address stateList[i],
                // cityLiList[i][j] and areaLiLiList[i][j][k].
                final ArrayList<String> stateList = new ArrayList<>();
                final ArrayList<ArrayList<String>> cityLiList = new ArrayList<>();
                final ArrayList<ArrayList<ArrayList<String>>> areaLiLiList = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    stateList.add((String) array.get(i).get("state"));
                    ArrayList<HashMap<String, Object>> citiesList = (ArrayList<HashMap<String, Object>>) array.get(i).get("cities");
                    ArrayList<String> cityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> areaLiList = new ArrayList<>();
                    for (int j = 0; j < citiesList.size(); j++) {
                        cityList.add((String) citiesList.get(j).get("city"));
                        ArrayList<String> temp = (ArrayList<String>) citiesList.get(j).get("areas");
                        // A city with no areas gets one empty entry so the third column always has
                        // an item to select.
                        if (temp.size() == 0) temp.add("");
                        areaLiList.add(temp);
                    }
                    cityLiList.add(cityList);
                    areaLiLiList.add(areaLiList);
                }

                //set pickerview
                pvOptions.setPicker(stateList, cityLiList, areaLiLiList, true);
                pvOptions.setTitle(activity.getString(R.string.select_area2));
                // None of the three columns wraps around.
                pvOptions.setCyclic(false, false, false);
                //add listener
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        try {
                            // Joins the three names with spaces: options 0, 1, 2 give stateList[0]
                            // + " " + cityLiList[0][1] + " " + areaLiLiList[0][1][2]; for a city
                            // with no areas the last part is the empty entry, leaving a trailing
                            // space.
                            itemAddress.area = stateList.get(options1) + " "
                                    + cityLiList.get(options1).get(option2) + " "
                                    + areaLiLiList.get(options1).get(option2).get(options3);
                            areaTv.setTextColor(Color.BLACK);
                            areaTv.setText(itemAddress.area);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                pvOptions.show();
            }
        });
    }

    /**
     * Undoes editAddress: removes the form, shows the list again and re-focuses the root so the
     * back key reaches the key listener; the picker object is left as it is.
     */
    private void backFromEdit() {
        addressFragmentRl.removeView(addressAddView);
        selectaddressLv.setVisibility(View.VISIBLE);
        view.requestFocus();
    }

    /**
     * Fetches the current user's addresses. With REQUEST_FAILED_READ_CACHE the network is tried
     * first and the cached copy under this user's key is used only when that fails; cacheTime -1
     * keeps the cached entry with no expiry.
     */
    public void getAddressList() {
        OkGo.get(Urls.SERVER_HOST + Urls.GET_ADDRESS_LIST + UserUtil.getInstance().getUser().getId())
                .tag(fragment)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("/Api/AddressBook/GetAddressList?userid=" + UserUtil.getInstance().getUser().getId())
                .cacheTime(-1L)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadJson(s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Reaching the cache means the network request failed, so the user is told
                        // before the cached list is shown.
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        loadJson(s);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        // Network failed and no cache exists: the list keeps its current rows and
                        // the spinner is stopped.
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        refreshFinish();
                    }

                    // Handles both network and cached bodies: parses them into addressList and
                    // then ends the refresh in either outcome.
                    private void loadJson(String s) {
                        try {
                            /** 载入json数据*/
                            /** 将json转为bean*/
                            AddressList data = GsonUtil.parseJsonToBean(s, AddressList.class);
                            // Replaces the whole list with the server's copy. A body without a
                            // list empties it and reports the failure.
                            addressList.clear();
                            addressList.addAll(data.Data);
                            refreshFinish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(Utils.getString(R.string.fail_get_data));
                            refreshFinish();
                        }
                    }

                    // Tells the adapter to redraw and stops the pull-to-refresh spinner; the
                    // try/catch covers callbacks that arrive after the views were unbound.
                    private void refreshFinish() {
                        try {
                            addressAdapter.notifyDataSetChanged();
                            selectaddressLv.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are offset by one from addressList: with 3 addresses, positions 1 to 3 select
        // indices 0 to 2, and position 4, past the adapter count, is the add-address footer, which
        // opens an empty form.
        if (position > addressAdapter.getCount()) {//点击到下面的添加新地址的按钮
            editAddress(-1);
        } else {
            // Reports the chosen address id and closes this fragment.
            notifyBack(addressList.get(position - 1).id);
            removeSelf();
        }
    }

    /**
     * Implemented by the fragment tagged "firmOrder" to receive the chosen id, or -1 when the user
     * backs out.
     */
    public interface onAddressListener {
        void onAddressBack(int addressId);
    }

    private void showInput(EditText editText) {
        // Focus comes first so that the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void removeSelf() {
        // Cancels all in-flight requests tagged with this fragment before removing it, so their
        // callbacks don't update a detached fragment.
        OkGo.getInstance().cancelTag(fragment);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-focuses the root so the back-key listener works again after returning to this screen.
        view.requestFocus();
    }
}
