package cn.welronia.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import cn.welronia.glass.ui.activity.ViewReportActivity;
import cn.welronia.glass.ui.fragment.OrderFragment0;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.rajawali3d.Object3D;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayStandIn;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        return order(lens, reportId, 1, rimNames);
    }

    /** As order(lens, reportId, rimNames), each cart row's quantity set with the cart's + button. */
    private int order(int lens, int reportId, int quantity, String... rimNames) throws Exception {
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
            add.lens = lens;
            add.degree = reportId > 0 ? 1 : 0;
            add.degree_eyes_reportId = reportId;
            add.rim_color = "0.8:0.4:0.2";
            add.lens_sun_color = "1.0:1.0:0.0";
            int cartId = data(call("POST", Urls.ADD_TO_CART, GsonUtil.parseBeanToJson(add)));
            if (quantity > 1)
                call("PUT", Urls.CHANGE_QUANTITY + cartId, "" + quantity);
            cartIds.append("&cartids=").append(cartId);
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

    /** The order's number as the server holds it. */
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

    /**
     * Taps the view as a person does, a moment after the last tap: the screens drop a tap that
     * comes within 300 ms of the one before.
     */
    private static void tap(View view) throws Exception {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        view.performClick();
    }

    /** Opens "My orders" from the person centre of the home screen. */
    private Activity openOrders() throws Exception {
        tap(main.findViewById(R.id.person_myorder_tv));
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /** The list of one status tab (0 all, 1 unpaid, 2 paid). */
    private static PullToRefreshListView tab(Activity orders, int tab) {
        return (PullToRefreshListView) orders.getFragmentManager().findFragmentByTag("order" + tab)
                .getView().findViewById(R.id.refresh_listview);
    }

    /** Whether the list shows the order's number. */
    private static boolean shows(PullToRefreshListView list, int orderId) throws Exception {
        return visibleTexts(list).contains("Order no.:" + orderNo(orderId));
    }

    /** The orders in the list (an empty list shows one blank row). */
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
        tap(ShadowDialog.getLatestDialog().findViewById(way));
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
        waitFor("the end", () -> "No more orders".equals(toast()));

        tap(orders.findViewById(R.id.order_tab_unpaid_tv));
        PullToRefreshListView unpaid = tab(orders, 1);
        waitAWhile("the unpaid orders", () -> rows(unpaid) == 10);
        tap(orders.findViewById(R.id.order_tab_paid_tv));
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

        tap(row(all, 0).findViewById(R.id.order_item_topay_tv));
        payBy(orders, R.id.dialog_pay_wechat_rl);
        waitFor("the failure", () -> "Payment failed".equals(toast()));
        assertTrue(call("GET", Urls.GET_ORDER_DETAIL + newer, "").contains("\"status\":1"));
        assertEquals(View.INVISIBLE, row(all, 0).findViewById(R.id.order_item_haspaid_bt_rl).getVisibility());

        tap(row(all, 1).findViewById(R.id.order_item_rl2));
        Activity detail = launch(shadowOf(orders).getNextStartedActivity());
        TextView toPay = (TextView) detail.findViewById(R.id.orderdetail_topay);
        waitFor("the detail", () -> toPay.getText().toString().equals("Pay ￥128.0"));
        tap(toPay);
        payBy(detail, R.id.dialog_pay_alipay_rl);
        waitFor("the failure", () -> "Payment failed".equals(toast()) && ShadowToast.shownToastCount() == 2);
        assertEquals("Pay ￥128.0", toPay.getText().toString());

        PayStandIn.paid = true;
        try {
            tap(toPay);
            payBy(detail, R.id.dialog_pay_alipay_rl);
            waitFor("the payment", () -> toPay.getText().toString().equals("Paid"));
            assertTrue(call("GET", Urls.GET_ORDER_DETAIL + older, "").contains("\"status\":2"));
            detail.finish();
            waitFor("the paid row", () -> row(all, 1).findViewById(R.id.order_item_haspaid_bt_rl).isShown());

            tap(row(all, 0).findViewById(R.id.order_item_topay_tv));
            payBy(orders, R.id.dialog_pay_wechat_rl);
            waitFor("the payment", () -> "Payment succeeded".equals(toast())
                    && row(all, 0).findViewById(R.id.order_item_haspaid_bt_rl).isShown());
            assertTrue(call("GET", Urls.GET_ORDER_DETAIL + newer, "").contains("\"status\":2"));
        } finally {
            PayStandIn.paid = false;
        }
    }

    /** Opens the detail of the list's row at position. */
    private static Activity openDetail(Activity orders, PullToRefreshListView list, int position) throws Exception {
        tap(row(list, position).findViewById(R.id.order_item_rl2));
        return launch(shadowOf(orders).getNextStartedActivity());
    }

    /** Job 11: cancelling an unpaid order asks first; confirmed, the order is gone. */
    @Test
    public void cancelsAnUnpaidOrderAfterConfirming() throws Exception {
        loggedIn();
        int kept = order(0, 0, "R1");
        int cancelled = order(2, 0, "R2");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the orders", () -> rows(all) == 2);

        tap(row(all, 0).findViewById(R.id.order_item_cancel_order_tv));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel this order?", shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, rows(all));

        tap(row(all, 0).findViewById(R.id.order_item_cancel_order_tv));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the cancel", () -> "Order cancelled".equals(toast()));
        waitFor("the row to go", () -> rows(all) == 1
                && !visibleTexts(all).contains("Order no.:" + orderNo(cancelled)));
        assertTrue(visibleTexts(all).contains("Order no.:" + orderNo(kept)));
        assertTrue(call("GET", Urls.GET_ORDER_DETAIL + cancelled, "").contains("\"Status\":1"));
    }

    /** Job 11's refusal: an order paid meanwhile (on another device) is not cancelled. */
    @Test
    public void keepsAnOrderTheServerWillNotCancel() throws Exception {
        loggedIn();
        int order = order(0, 0, "R1");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the order", () -> shows(all, order));
        pay(order, 128.0);

        tap(row(all, 0).findViewById(R.id.order_item_cancel_order_tv));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the refusal", () -> "Could not cancel the order".equals(toast()));
        assertTrue(visibleTexts(all).contains("Order no.:" + orderNo(order)));
    }

    /**
     * Job 12: the detail shows number, time, address and each row's price, quantity, line total,
     * frame and leg parameters and lens; a row with a report links to it.
     */
    @Test
    public void showsAnOrdersDetails() throws Exception {
        loggedIn();
        String image = "aGVsbG8=";
        int reportId = data(call("POST", "/Api/Report/UploadEyesReport", "user_id=" + userId
                + "&title=Left&content=&base_64=" + URLEncoder.encode(image, "UTF-8")));
        int order = order(1, reportId, 2, "R1");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the order", () -> shows(all, order));

        Activity detail = openDetail(orders, all, 0);
        TextView number = (TextView) detail.findViewById(R.id.orderdetail_number_tv);
        waitFor("the detail", () -> number.getText().toString().equals(orderNo(order)));
        String time = call("GET", Urls.GET_ORDER_DETAIL + order, "")
                .replaceAll(".*\"add_time\":\"([^\"]+):\\d\\d\".*", "$1").replace('T', ' ');
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(time, "Beijing1 Main St", "Li",
                "13800000000", "￥228.0", "x2", "￥456.0", "P_A：2", "P_B：3", "P_C：4", "P_D：5",
                "P_X：20", "P_Y：5", "AB", "CD", "140", "Prescription lens", "Pay ￥456.0")));

        // Without network the report's waiting dialog closes with the message.
        offline(() -> {
            tap(detail.findViewById(R.id.orderdetail_item_report_tv));
            waitFor("the failure", () -> detail.getString(R.string.network_unavailable).equals(toast()));
            return null;
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(detail.findViewById(R.id.orderdetail_item_report_tv));
        waitFor("the report", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(image, report.getStringExtra("bitmap"));
    }

    /**
     * Job 12's failure: an order gone from the server shows the error panel, also when its detail
     * was shown before.
     */
    @Test
    public void tellsWhenAnOrdersDetailIsUnavailable() throws Exception {
        loggedIn();
        int order = order(0, 0, "R1");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the order", () -> shows(all, order));
        Activity shown = openDetail(orders, all, 0);
        TextView number = (TextView) shown.findViewById(R.id.orderdetail_number_tv);
        waitFor("the detail", () -> number.getText().toString().equals(orderNo(order)));
        shown.finish();
        call("DELETE", Urls.DELETE_ORDER + order, "");

        Activity detail = openDetail(orders, all, 0);
        waitFor("the error", () -> "Order details unavailable".equals(toast()));
        assertTrue(detail.findViewById(R.id.orderdetail_error_rl).isShown());
    }

    /**
     * Job 13: a paid (so shipped) order shows its carrier, code and traces; an order not shipped
     * shows the unfilled panel.
     */
    @Test
    public void tracksAShipment() throws Exception {
        loggedIn();
        int shipped = order(0, 0, "R1");
        pay(shipped, 128.0);
        int unshipped = order(2, 0, "R2");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the orders", () -> shows(all, shipped));

        assertFalse(row(all, 0).findViewById(R.id.order_item_logistic_tv).isShown());
        tap(row(all, 1).findViewById(R.id.order_item_logistic_tv));
        Activity logistic = launch(shadowOf(orders).getNextStartedActivity());
        TextView state = (TextView) logistic.findViewById(R.id.logistic_state_tv);
        waitFor("the shipment", () -> state.getText().toString().equals("Shipped"));
        List<String> texts = visibleTexts(logistic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("SF Express", "SF" + orderNo(shipped),
                "顺丰速运 已收取快件")));
        assertFalse(logistic.findViewById(R.id.logistic_empty_rl).isShown());

        // The list offers tracking on paid rows only, and the server ships an order when it is
        // paid; the unfilled panel is reached through the list's own tracking handler.
        OrderFragment0 page = (OrderFragment0) orders.getFragmentManager().findFragmentByTag("order0");
        page.onViewLogistic(0);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(unshipped, intent.getIntExtra("orderId", -1));
        Activity notShipped = launch(intent);
        waitFor("the unfilled panel", () -> notShipped.findViewById(R.id.logistic_empty_rl).isShown());
        assertEquals(Arrays.asList("Not shipped", "None", "None"), Arrays.asList(
                ((TextView) notShipped.findViewById(R.id.logistic_state_tv)).getText().toString(),
                ((TextView) notShipped.findViewById(R.id.logistic_name_tv)).getText().toString(),
                ((TextView) notShipped.findViewById(R.id.logistic_number_tv)).getText().toString()));
    }

    /**
     * Job 14: an order row's 3D view downloads the model into the model dir, loads its parts and
     * colours frame and lens from the goods property.
     */
    @Test
    public void showsAProductsModel() throws Exception {
        loggedIn();
        int order = order(2, 0, "R1");
        String goodsId = call("GET", Urls.GET_ORDER_DETAIL + order, "").replaceAll(".*\"goods\":\\[\\{\"id\":(\\d+),.*", "$1");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the order", () -> shows(all, order));
        Activity detail = openDetail(orders, all, 0);
        waitFor("the detail", () -> detail.findViewById(R.id.orderdetail_item_model_tv) != null);

        tap(detail.findViewById(R.id.orderdetail_item_model_tv));
        Activity model = launch(shadowOf(detail).getNextStartedActivity());
        File dir = new File(Utils.getModelDiskDir(model), goodsId);
        waitFor("the model to load", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ProgressDialog && !dialog.isShowing()
                    && "Loading model…".equals(shadowOf((ProgressDialog) dialog).getMessage().toString());
        });
        for (String file : new String[]{"zip", goodsId, "glass_frame.obj", "glass_leg.obj", "glass_lens.obj"})
            assertTrue(file, new File(dir, file).isFile());
        assertEquals("Download complete", toast());

        // The scene takes its children on the GL thread's next frame; the parts the activity
        // handed to the renderer are these (frame, legs, lens).
        List<Object3D> parts = field(model, "object3dList");
        int rim = Color.argb(255, 204, 102, 51);
        assertEquals(rim, parts.get(0).getMaterial().getColor());
        assertEquals(rim, parts.get(1).getMaterial().getColor());
        assertTrue(parts.get(2).isTransparent());
        float[] lens = field(parts.get(2), "mColor");
        int yellow = model.getResources().getColor(R.color.lencolorA3);
        assertEquals(Color.alpha(yellow), Math.round(lens[3] * 255));
        assertEquals(Color.blue(yellow), Math.round(lens[2] * 255));
        assertEquals(Color.red(yellow), Math.round(lens[0] * 255));

        // A model already in the model dir is loaded without a second download.
        model.finish();
        int toasts = ShadowToast.shownToastCount();
        tap(detail.findViewById(R.id.orderdetail_item_model_tv));
        Activity again = launch(shadowOf(detail).getNextStartedActivity());
        List<Object3D> loaded = field(again, "object3dList");
        waitFor("the model to load again", () -> loaded.get(0) != null && loaded.get(1) != null && loaded.get(2) != null);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A part gone from the model dir: the loading dialog closes and the user is told.
        again.finish();
        assertTrue(new File(dir, "glass_leg.obj").delete());
        tap(detail.findViewById(R.id.orderdetail_item_model_tv));
        launch(shadowOf(detail).getNextStartedActivity());
        waitFor("the loading dialog to close", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ProgressDialog && !dialog.isShowing()
                    && "Loading model…".equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()));
        });
        assertEquals("Could not get data", toast());
    }

    /** Job 9 without orders: the "go shopping" panel, whose button closes my orders. */
    @Test
    public void showsTheEmptyPanelWithoutOrders() throws Exception {
        loggedIn();
        Activity orders = openOrders();
        View empty = orders.getFragmentManager().findFragmentByTag("order0").getView().findViewById(R.id.order_empty_rl);
        waitAWhile("the empty panel", () -> empty.isShown());
        tap(empty.findViewById(R.id.order0_no_tv));
        assertTrue(orders.isFinishing());
    }

    /**
     * Job 10's rule: an order is shown paid only when the server confirms the payment (here it
     * was paid on another device meanwhile, and the server refuses a second payment).
     */
    @Test
    public void keepsAnOrderUnpaidWhenTheServerRefusesThePayment() throws Exception {
        loggedIn();
        int order = order(0, 0, "R1");
        Activity orders = openOrders();
        PullToRefreshListView all = tab(orders, 0);
        waitAWhile("the order", () -> shows(all, order));
        pay(order, 128.0);

        PayStandIn.paid = true;
        try {
            tap(row(all, 0).findViewById(R.id.order_item_topay_tv));
            payBy(orders, R.id.dialog_pay_alipay_rl);
            waitFor("the refusal", () -> "Could not confirm the payment".equals(toast()));
        } finally {
            PayStandIn.paid = false;
        }
        assertFalse(row(all, 0).findViewById(R.id.order_item_haspaid_bt_rl).isShown());
    }
}
