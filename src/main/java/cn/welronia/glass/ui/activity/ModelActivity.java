/*
 * Shows a paged grid of model entries fetched from the server for the current user. Pulling down
 * reloads from the first page, and pulling up appends the next page. Both pulls go through
 * getModelList, which picks the page, sends a request tagged with the activity, and hands the
 * JSON, whether fresh or read from cache after a network failure, to one parser. Parsed rows go
 * into modelList, the list the adapter was built with, and the grid only shows them once
 * refreshFinish calls notifyDataSetChanged.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.adapter.ModelAdapter;
import cn.welronia.glass.bean.ModelList;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ModelActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.model_gridview)
    PullToRefreshGridView gridview;
    @Bind(R.id.model_empty_rl)
    RelativeLayout emptyRl;
    private GridView gv;
    private ModelAdapter adapter;
    /**
     * Shared by reference with the adapter, this list is only changed in place with clear and
     * addAll and is never replaced.
     */
    private ArrayList<ModelList.DataBean> modelList;
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on pull-down and advanced by
     * one before each pull-up request, and taken back when that request fails with no cache.
     */
    private int pageIndex = 1;
    @Bind(R.id.model_back_iv)
    ImageView modelBackIv;
    @Bind(R.id.model_title_tv)
    TextView modelTitleTv;
    @Bind(R.id.model_topbar_rl)
    RelativeLayout modelTopbarRl;
    @Bind(R.id.model_progress_rl)
    RelativeLayout progressRl;


    /**
     * The layout, the bound fields and the list all exist before super.onCreate runs, so anything
     * reached from it finds them set. initView, which needs all three, runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_model);
        ButterKnife.bind(this);
        modelList=new ArrayList<>();
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    private void initView() {
        //Mark：初始化GridView
        initGridView();
        //Mark：提前刷新最新模型列表
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //下拉刷新
                try {
                    gridview.setRefreshing(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }
    //Mark:初始化GridView 及其刷新
    private void initGridView() {
        //上下都可以刷新
        gridview.setMode(PullToRefreshBase.Mode.BOTH);
        gv = gridview.getRefreshableView();
        adapter = new ModelAdapter(this, modelList);
        gridview.setAdapter(adapter);
        //刷新监听
        gridview.setOnRefreshListener(this);
    }

    @Override
    public void initWidget() {
        modelBackIv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.model_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still in flight that were sent with tag(this) in getModelList.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the exit plays slide_out_right with no enter animation. The
        // back button in widgetClick also ends here.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This resolves to the private initWidget(View.OnClickListener) overload at the end of the
        // class, not the public initWidget().
        initWidget(null);
        //获取模型列表
        getModelList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initWidget(null);
        //获取模型列表
        getModelList(false);
    }

    //Mark:获取模型列表
    public void getModelList(final boolean refresh) {
        // 刷新
        if (refresh) {
            // For example, after pages 1 and 2 have loaded, a pull-up asks for page 3, while a
            // pull-down goes back to 1 whatever page was reached.
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // The network is tried first, and the cache is read only if that fails. The cache key
        // joins host, path, user id and page, so for user 7, page 2 gets a key ending in _7_2. A
        // cacheTime of -1 gives entries no expiry.
        OkGo.get(Urls.SERVER_HOST + Urls.GET_GOODS_LIST)
                .tag(this)
                .params("userid", UserUtil.getInstance().getUser().getId())
                .params("pageIndex", pageIndex)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(Urls.SERVER_HOST + Urls.GET_GOODS_LIST + "_" + UserUtil.getInstance().getUser().getId() + "_" + pageIndex)
                .cacheTime(-1L)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //加载成功，解析数据
                        loadJson(s);
                        try {
                            //显示更新标签
                            gridview.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(ModelActivity.this.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheSuccess(String json, Call call) {
                        // Cached rows count as a served page, so pageIndex stays advanced here,
                        // unlike in onCacheError.
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        loadJson(json);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        // The page failed, so the next pull-up asks for it again.
                        if (!refresh) {
                            pageIndex--;
                        }
                        refreshFinish();
                    }

                    // Both the network path and the cache path use this, and refreshFinish runs
                    // once after each parse.
                    private void loadJson(String json) {
                        //Mark：解析json
                        try {
                            // If the parser returns null, reading Status throws and control goes
                            // to the catch, which still releases the refresh.
                            ModelList data = GsonUtil.parseJsonToBean(json, ModelList.class);
                            // Status 0 with non-null Data counts as success. On a pull-down, an
                            // empty result shows the empty view but leaves the old rows in place,
                            // and rows hide it again. On a pull-up, an empty result adds nothing.
                            if (data.Status == 0 && data.Data != null) {
                                //加载成功
                                if (refresh) {
                                    //刷新
                                    if (data.Data.size() > 0) {
                                        emptyRl.setVisibility(View.GONE);
                                        // Clearing waits until a non-empty page 1 is in hand, so a
                                        // pull-down that gets an error status also leaves the grid
                                        // as it was.
                                        modelList.clear();
                                        //Mark:把返回的结果添加进列表
                                        modelList.addAll(data.Data);
                                    } else {
                                        //没有数据，显示空视图
                                        onEmptyOrder();
                                    }
                                } else if (data.Data.size() > 0) {
                                    modelList.addAll(data.Data);
                                }
                            } else {
                                if (refresh) {
                                    onEmptyOrder();
                                }
                                ToastUtil.showToast(Utils.getString(R.string.fail_get_data));
                            }
                            // Runs for every parsed response, success or not, so the refresh
                            // header is released; the catch releases it if parsing throws.
                            refreshFinish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshFinish();
                        }
                    }

                    // Hides the progress overlay, pushes list changes to the grid, ends the
                    // refresh and unlocks both directions. All four steps share one try, so a
                    // throw skips the steps after it.
                    private void refreshFinish() {
                        try {
                            progressRl.setVisibility(View.INVISIBLE);
                            adapter.notifyDataSetChanged();
                            gridview.onRefreshComplete();
                            gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //列表为空
    private void onEmptyOrder() {
        // This only shows the empty view. The only place that hides it again is a non-empty
        // pull-down result in loadJson.
        emptyRl.setVisibility(View.VISIBLE);
    }

    private void initWidget(View.OnClickListener listener) {
    }
}
