/*
 * Shows the shipping status of one order: it reads orderId from the launch bundle, fetches the
 * order's tracking record as a JSON string, and fills in the carrier, tracking number and trace
 * list. init sends the request right after super.onCreate. On success it parses the text with
 * GsonUtil and treats Status 0 as found. Any other status, a null result, a thrown exception or a
 * network error falls back to showEmpty. onDestroy cancels the request by its tag, which is the
 * activity itself.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.adapter.LogisticAdapter;
import cn.welronia.glass.bean.CheckOrder;
import cn.welronia.glass.ui.view.MyListView;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LogisticActivity extends BaseActivity {

    @Bind(R.id.logistic_back_rl)
    RelativeLayout logisticBackRl;

    @Bind(R.id.logistic_state_tv)
    TextView logisticStateTv;

    @Bind(R.id.logistic_name_tv)
    TextView logisticNameTv;

    @Bind(R.id.logistic_number_tv)
    TextView logisticNumberTv;

    @Bind(R.id.logistic_listview)
    MyListView logisticListview;

    @Bind(R.id.logistic_scrollview)
    ScrollView logisticScrollview;

    @Bind(R.id.logistic_progress_rl)
    RelativeLayout logisticProgressRl;

    @Bind(R.id.logistic_empty_rl)
    RelativeLayout logisticEmptyRl;

    /**
     * Same object as this; kept so the anonymous callback can pass the activity to
     * LogisticAdapter.
     */
    private LogisticActivity activity = this;

    /**
     * Set only by initParms, and the request URL appends it. If the key is missing, getInt yields
     * 0.
     */
    private int orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_logistic);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    private void init() {
        OkGo.get(Urls.SERVER_HOST + Urls.CHECK_ORDER + orderId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            CheckOrder checkOrder = GsonUtil.parseJsonToBean(s, CheckOrder.class);
                            if (checkOrder != null && checkOrder.Status == 0) {
                                logisticStateTv.setText(R.string.fulfilled);
                                logisticNumberTv.setText(checkOrder.Data.logistic_code);
                                // Only SF is mapped to a name, so any other code leaves the
                                // carrier text as the layout set it. A null shipper_code throws
                                // here and ends in showEmpty.
                                switch (checkOrder.Data.shipper_code) {
                                    case "SF":
                                        logisticNameTv.setText(R.string.sf);
                                        break;
                                }
                                LogisticAdapter adapter = new LogisticAdapter(activity, checkOrder.Data.traces);
                                logisticListview.setAdapter(adapter);
                                // The list gets no dividers and cannot take focus, so it does not
                                // pull the ScrollView toward itself; the scroll view is then moved
                                // to y=20.
                                logisticListview.setDivider(null);
                                logisticListview.setFocusable(false);
                                logisticScrollview.smoothScrollTo(0, 20);
                                // On success the progress area is INVISIBLE and keeps its space,
                                // whereas showEmpty uses GONE.
                                logisticProgressRl.setVisibility(View.INVISIBLE);
                            } else {
                                showEmpty();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        showEmpty();
                    }
                });
    }

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getInt("orderId");
    }

    @Override
    public void initWidget() {
        logisticBackRl.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.logistic_back_rl:
                finish();
                break;
        }
    }

    private void showEmpty() {
        // Wrapped in try so that a failure while resetting the views is logged and never escapes
        // the network callback that called it.
        try {
            logisticStateTv.setText(R.string.unfilled);
            logisticNameTv.setText(R.string.no);
            logisticNumberTv.setText(R.string.no);
            logisticEmptyRl.setVisibility(View.VISIBLE);
            logisticProgressRl.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
