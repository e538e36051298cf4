/*
 * Shows three order-list pages, one per status, in a ViewPager whose adapter manages framework
 * fragments by hand, and keeps the tab colours in step with the page shown. The page adapter
 * gathers the add, attach and detach steps of one pager update into a single transaction, which it
 * commits in finishUpdate. setPrimaryItem marks the visible page and registers it with
 * NotifyMessageManager. refreshOthers lets a page reload its siblings.
 */
package cn.welronia.glass.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.ui.fragment.OrderFragment0;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * "My orders": one OrderFragment0 page per order status (0 all, 1 unpaid, 2 paid), swiped or
 * picked with the tabs above. A page loads its list when it is first shown.
 */
public class OrderActivity extends BaseActivity {

    /** The order status of each page, in tab order. */
    private static final int[] STATUSES = {0, 1, 2};

    private ViewPager viewPager;
    private TextView backTv;
    private TextView[] tabs;
    private final List<OrderFragment0> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and views must be ready before super.onCreate, because BaseActivity.onCreate
        // calls initWidget, which uses them.
        setContentView(R.layout.activity_order);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        backTv = (TextView) findViewById(R.id.order_back_tv);
        tabs = new TextView[]{(TextView) findViewById(R.id.order_tab_all_tv),
                (TextView) findViewById(R.id.order_tab_unpaid_tv),
                (TextView) findViewById(R.id.order_tab_paid_tv)};
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initWidget() {
        backTv.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        for (int status : STATUSES) {
            OrderFragment0 fragment = new OrderFragment0();
            fragment.setStatus(status);
            fragments.add(fragment);
        }
        // Every page stays alive, so refreshOthers can reach all of them.
        viewPager.setOffscreenPageLimit(STATUSES.length - 1);
        // The adapter is set only after the fragments list is filled, because getCount reads that
        // list.
        viewPager.setAdapter(new OrderPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so tab 0 is coloured here.
        selectTab(0);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.order_back_tv) {
            finish();
            return;
        }
        // Tab index equals page index, because tabs and STATUSES are in the same order.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i])
                viewPager.setCurrentItem(i);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            tabs[i].setTextColor(selected ? Utils.getColor(R.color.pink1) : Color.parseColor("#616161"));
            tabs[i].setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#ECEFF1"));
        }
    }

    /**
     * Reloads every page except the one showing the given status, after an order there was paid.
     */
    public void refreshOthers(int status) {
        for (int i = 0; i < STATUSES.length; i++) {
            // For example, refreshOthers(1) reloads the pages for statuses 0 and 2.
            if (STATUSES[i] != status)
                fragments.get(i).getOrderList(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The pages tag their requests with this activity.
        OkGo.getInstance().cancelTag(this);
        // Requests are cancelled before the activity is torn down, so no callback reaches a
        // destroyed page.
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slide is applied right after finish; the screen that reappears gets no
        // animation.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    /**
     * Pages of framework fragments, added to the pager through this activity's FragmentManager.
     * The page shown gets the user-visible hint (which starts its loading) and receives the
     * payment result of the order-detail screen.
     */
    private class OrderPagerAdapter extends PagerAdapter {

        /**
         * The transaction is started lazily and shared by instantiateItem and destroyItem until
         * finishUpdate commits it.
         */
        private FragmentTransaction transaction;
        /**
         * current is the page last given the visible hint; it starts as null.
         */
        private Fragment current;

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null)
                transaction = getFragmentManager().beginTransaction();
            OrderFragment0 fragment = fragments.get(position);
            // Any page other than the current one is marked hidden, so adding it does not start
            // its loading.
            if (fragment != current)
                fragment.setUserVisibleHint(false);
            // A page detached by destroyItem is attached again; a new one is added with the tag
            // "order" plus its position; a page already attached is left as it is.
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                transaction.add(container.getId(), fragment, "order" + position);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null)
                transaction = getFragmentManager().beginTransaction();
            // Detaching rather than removing keeps the fragment instance, so instantiateItem can
            // attach it again.
            transaction.detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            OrderFragment0 fragment = (OrderFragment0) object;
            if (fragment != current) {
                if (current != null)
                    current.setUserVisibleHint(false);
                fragment.setUserVisibleHint(true);
                current = fragment;
                // The cast requires OrderFragment0 to implement msgFromOrderDetail; the visible
                // page becomes the one that gets the payment result.
                NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromOrderDetail) fragment);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // commitAllowingStateLoss lets the commit go through even after the state is
                // saved. executePendingTransactions then builds the fragment views at once, so
                // isViewFromObject can match them.
                transaction.commitAllowingStateLoss();
                transaction = null;
                getFragmentManager().executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's view is the fragment's root view, which exists only after its transaction
            // has run.
            return ((Fragment) object).getView() == view;
        }
    }
}
