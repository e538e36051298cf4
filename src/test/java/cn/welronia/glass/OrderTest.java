package cn.welronia.glass;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welronia.glass.api.Urls;
import cn.welronia.glass.bean.AddToCart;
import cn.welronia.glass.bean.GetOrderConfirm;
import cn.welronia.glass.bean.GoodsMake;
import cn.welronia.glass.bean.SubmitOrder;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.UserUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import standin.PayStandIn;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 14 of issue 16: my orders, paying and cancelling them, details, shipment, 3D model. */
public class OrderTest extends AppTest {

    private MainActivity main;
    private int userId;
    private int addressId;

    // ---- arranging: the calls the app sends, in the forms it sends them ----------------------

    /** A new user, logged in from the menu, with one delivery address. */
    private void loggedIn() throws Exception {
        String mobile = newUser();
        main = startApp();
        login(main, mobile);
        userId = UserUtil.getInstance().getUser().getId();
        addressId = data(call("POST", Urls.ADD_NEW_ADDRESS, "user_id=" + userId
                + "&accept_name=Li&area=Beijing&address=1+Main+St&mobile=13800000000"));
    }

    /**
     * One unpaid order, made as the design, try-on, cart and checkout screens make it: one
     * designed goods per rim name, each added to the cart with the lens type (0 none, 1 optical
     * with the report, 2 sun), confirmed and submitted. Its id.
     */
    private int order(int lens, int reportId, String... rimNames) throws Exception {
        StringBuilder cartIds = new StringBuilder();
        for (String rimName : rimNames) {
            GoodsMake make = new GoodsMake();
            make.UserId = userId;
            make.RimId = 1;
            make.RimName = rimName;
            make.LegId = 11;
            make.LegName = "L1";
            for (int i = 0; i < 4; i++)
                make.RimParas.set(i, new GoodsMake.RimParasBean("P_" + (char) ('A' + i), "" + (i + 2)));
            make.RimParas.set(4, new GoodsMake.RimParasBean("P_E", "140"));
            make.LegParas.add(new GoodsMake.LegParasBean("P_X", "20"));
            make.LegParas.add(new GoodsMake.LegParasBean("P_Y", "5"));
            make.setPeiShiParas("AB", "CD");
            int goodsId = data(call("POST", Urls.GOODS_MAKE, GsonUtil.parseBeanToJson(make)));
            AddToCart add = new AddToCart();
            add.user_id = userId;
            add.goods_id = goodsId;
            add.lengs = lens;
            add.degree = reportId > 0 ? 1 : 0;
            add.degree_eyes_reportId = reportId;
            add.rim_color = "0.8:0.4:0.2";
            add.lens_sun_color = "0.0:0.0:1.0";
            cartIds.append("&cartids=").append(data(call("POST", Urls.ADD_TO_CART, GsonUtil.parseBeanToJson(add))));
        }
        GetOrderConfirm confirm = GsonUtil.parseJsonToBean(
                call("GET", Urls.GET_ORDER_CONFIRM, "userid=" + userId + cartIds), GetOrderConfirm.class);
        SubmitOrder submit = new SubmitOrder();
        submit.user_id = "" + userId;
        submit.address_book_id = addressId;
        for (GetOrderConfirm.DataBean.GoodsBean bean : confirm.Data.Goods)
            submit.OrderGoods.add(new SubmitOrder.OrderGoodsBean(bean.goods_id, bean.goods_property_id, bean.goods_price, bean.quantity));
        String answer = call("POST", Urls.SUBMIT_ORDER, GsonUtil.parseBeanToJson(submit));
        return Integer.parseInt(answer.replaceAll(".*\"id\":(\\d+).*", "$1"));
    }

    /** Pays an order on the server as PayHelper confirms a WeChat payment. */
    private static void pay(int orderId, double amount) throws Exception {
        call("PUT", Urls.PAY_ORDER + orderId, "paymentid=2&realamount=" + amount);
    }

    /** The order's number and status as the server holds them. */
    private static String orderNo(int orderId) throws Exception {
        return call("GET", Urls.GET_ORDER_DETAIL + orderId, "").replaceAll(".*\"order_no\":\"(\\d+)\".*", "$1");
    }

    /**
     * waitFor, with the app's clock moving on 100 ms each round, as time passes for a person
     * (the pages start loading from a delayed post).
     */
    private static void waitAWhile(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static int data(String answer) {
        return Integer.parseInt(answer.replaceAll(".*\"Data\":(\\d+).*", "$1"));
    }

    // ---- acting as a person does ------------------------------------------------------------

    /** Opens "My orders" from the person centre of the home screen. */
    private Activity openOrders() throws Exception {
        main.findViewById(R.id.person_myorder_tv).performClick();
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /** The list of one status tab (0 all, 1 unpaid, 2 paid). */
    private static PullToRefreshListView tab(Activity orders, int tab) {
        return (PullToRefreshListView) orders.getFragmentManager().findFragmentByTag("order" + tab)
                .getView().findViewById(R.id.refresh_listview);
    }

    private static int rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** Scrolls the list to its end and pulls it up, as a finger does. */
    private static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        float[] ys = {y, y - 40, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
    }

    /** The view of the list's row at position (0 is the newest order). */
    private static View row(PullToRefreshListView list, int position) {
        ListView lv = list.getRefreshableView();
        return lv.getChildAt(lv.getHeaderViewsCount() + position - lv.getFirstVisiblePosition());
    }

    /**
     * Picks the way to pay in PayHelper's dialog; WeChat answers by starting the app's
     * WXPayEntryActivity, which is then started as Android does.
     */
    private static void payBy(Activity screen, int way) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        if (way == R.id.dialog_pay_wechat_rl) {
            waitFor("WeChat's answer", () -> shadowOf(screen).peekNextStartedActivity() != null);
            launch(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- jobs -------------------------------------------------------------------------------

    /** Job 9: tabs by status, rows with number, amount and goods names, and paging. */
    @Test
    public void listsOrdersByStatusInPages() throws Exception {
        loggedIn();
        int paid = order(2, 0, "R3");
        pay(paid, 178.0);
        for (int i = 0; i < 9; i++)
            order(2, 0, "R3");
        int newest = order(0, 0, "R1", "R2");

        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the first page", () -> rows(all) == 10);
        List<String> texts = visibleTexts(all);
        assertTrue(texts.toString(), texts.contains("Order no.:" + orderNo(newest)));
        assertTrue(texts.toString(), texts.contains("￥256.0"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("R1", "R2")));

        pullUp(all);
        waitFor("the second page", () -> rows(all) == 11);
        pullUp(all);
        waitFor("the end", () -> "No more orders".equals(ShadowToast.getTextOfLatestToast()));

        orders.findViewById(R.id.order_tab_unpaid_tv).performClick();
        PullToRefreshListView unpaid = tab(orders, 1);
        waitAWhile("the unpaid orders", () -> rows(unpaid) == 10);
        orders.findViewById(R.id.order_tab_paid_tv).performClick();
        PullToRefreshListView paidTab = tab(orders, 2);
        waitAWhile("the paid order", () -> visibleTexts(paidTab).contains("Order no.:" + orderNo(paid)));
        assertEquals(1, rows(paidTab));
    }

    /**
     * Job 10: an unpaid order is paid later, from the list (WeChat) and from its detail (Alipay);
     * while the pay services answer unpaid it stays unpaid.
     */
    @Test
    public void paysAnUnpaidOrderLater() throws Exception {
        loggedIn();
        int older = order(0, 0, "R1");
        int newer = order(2, 0, "R2");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the orders", () -> rows(all) == 2);

        row(all, 0).findViewById(R.id.order_item_topay_tv).performClick();
        payBy(orders, R.id.dialog_pay_wechat_rl);
        waitFor("the failure", () -> "Payment failed".equals(toast()));
        assertTrue(call("GET", Urls.GET_ORDER_DETAIL + newer, "").contains("\"status\":1"));
        assertEquals(View.INVISIBLE, row(all, 0).findViewById(R.id.order_item_haspaid_bt_rl).getVisibility());

        row(all, 1).findViewById(R.id.order_item_rl2).performClick();
        Activity detail = launch(shadowOf(orders).getNextStartedActivity());
        TextView toPay = (TextView) detail.findViewById(R.id.orderdetail_topay);
        waitFor("the detail", () -> toPay.getText().toString().equals("Pay ￥128.0"));
        toPay.performClick();
        payBy(detail, R.id.dialog_pay_alipay_rl);
        waitFor("the failure", () -> "Payment failed".equals(toast()) && ShadowToast.shownToastCount() == 2);
        assertEquals("Pay ￥128.0", toPay.getText().toString());

        PayStandIn.paid = true;
        try {
            toPay.performClick();
            payBy(detail, R.id.dialog_pay_alipay_rl);
            waitFor("the payment", () -> toPay.getText().toString().equals("Paid"));
            assertTrue(call("GET", Urls.GET_ORDER_DETAIL + older, "").contains("\"status\":2"));
            detail.finish();
            waitFor("the paid row", () -> row(all, 1).findViewById(R.id.order_item_haspaid_bt_rl).isShown());

            row(all, 0).findViewById(R.id.order_item_topay_tv).performClick();
            payBy(orders, R.id.dialog_pay_wechat_rl);
            waitFor("the payment", () -> "Payment succeeded".equals(toast())
                    && row(all, 0).findViewById(R.id.order_item_haspaid_bt_rl).isShown());
            assertTrue(call("GET", Urls.GET_ORDER_DETAIL + newer, "").contains("\"status\":2"));
        } finally {
            PayStandIn.paid = false;
        }
    }
}
