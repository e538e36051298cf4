/*
 * Robolectric tests of the cart, checking out, placing an order and paying, each driven through
 * the app's screens while its fixtures (user, address, goods, cart rows) are made by direct server
 * calls through call(). Every test starts with loggedIn, which fills the shared fields main and
 * user; every server helper reads user, so it must run first. Screens are touched only through
 * click(), which runs the main looper around each press. Results are read only after a helper has
 * waited for the matching load, fragment, dialog or toast. Server state is checked by counting
 * substrings in the JSON text that cartOnServer and ordersOnServer return.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.activity.OrderActivity;
import cn.welronia.glass.util.UserUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16, jobs 1-8: the cart, checking out, placing the order and paying. */
public class CartTest extends AppTest {
    /**
     * Lens codes sent as the "lens" field of addToCart. The prices are the unit prices the cart
     * shows for each lens, and tests build totals from them: for example, 178.0 + 2 * 128.0 =
     * 434.0, shown as "￥434.0" because Java prints a double with ".0".
     */
    private static final int NO_LENS = 0, DARK_LENS = 2;
    private static final double PRICE_NO_LENS = 128.0, PRICE_DARK_LENS = 178.0;

    /**
     * Set by loggedIn. The server helpers build their requests from user, so they are only valid
     * after that call.
     */
    private MainActivity main;
    private int user;

    /**
     * A test that sets the static PayStandIn.paid to true would otherwise leave it set for
     * whichever test runs next.
     */
    @After
    public void unpaid() {
        PayStandIn.paid = false;
    }

    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void addsTheTriedOnGlassToTheCart() throws Exception {
        loggedIn(false);
        // A generated model, opened in produce through MainActivity.onGoProduce (designing and
        // generating it is another job's test).
        NotifyMessageManager.getInstance().sendMsgFromModel(makeGoods());
        // Lets the message posted by sendMsgFromModel open the produce screen before its buttons
        // are looked up.
        settle();
        click(main.findViewById(R.id.produce_rb_color0));
        click(main.findViewById(R.id.produce_righttopgroup_lens_dark));
        click(main.findViewById(R.id.produce_bottom_wear));
        click(main.findViewById(R.id.wear_add_cart_iv));
        // Robolectric records the started intent rather than creating the activity, so the test
        // waits for the intent and launches it itself.
        waitFor("the cart to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity cart = launch(shadowOf(main).getNextStartedActivity());
        loaded(cart);

        assertEquals(1, rows(cart));
        View row = row(cart, 0);
        assertEquals("R1 L1", text(row, R.id.cart_item_title_tv));
        assertEquals(cart.getString(R.string.dark_lens), text(row, R.id.cart_item_len_type_tv));
        // Four-digit year, month, day, then hours and minutes, with no seconds.
        assertTrue(text(row, R.id.cart_item_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("￥" + PRICE_DARK_LENS, text(row, R.id.cart_item_price));
        // try-on and produce close behind the cart
        assertNull(main.getFragmentManager().findFragmentByTag("wear"));
        assertNull(main.getFragmentManager().findFragmentByTag("produce"));
    }

    /**
     * Checks the empty state first: the empty layout shows, and its design button finishes the
     * cart.
     */
    @Test
    public void opensTheCartPageByPage() throws Exception {
        loggedIn(false);
        Activity cart = openCart();
        assertTrue(cart.findViewById(R.id.cart_empty_rl).isShown());
        assertFalse(cart.findViewById(R.id.cart_notempty_rl).isShown());
        click(cart.findViewById(R.id.cart_empty_2diy));
        assertTrue(cart.isFinishing());

        int goods = makeGoods();
        // Eleven rows make one page beyond the ten that the first load brings.
        for (int i = 0; i < 11; i++)
            addToCart(goods, NO_LENS, 1);
        cart = openCart();
        assertTrue(cart.findViewById(R.id.cart_notempty_rl).isShown());
        assertEquals(10, rows(cart));
        pullUp(cart);
        assertEquals(11, rows(cart));
        // A second pull with nothing left must leave the count at 11 and show the no-more toast.
        pullUp(cart);
        assertEquals(cart.getString(R.string.no_more_goods), ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows(cart));
    }

    @Test
    public void totalsTheSelectedRows() throws Exception {
        loggedIn(false);
        int goods = makeGoods();
        addToCart(goods, NO_LENS, 2);
        addToCart(goods, DARK_LENS, 1);
        Activity cart = openCart();
        TextView order = cart.findViewById(R.id.cart_2firmorder);

        // Row 0 is the dark-lens row added last, so the cart lists the newest row first; the total
        // then holds only 178.0.
        click(row(cart, 0).findViewById(R.id.cart_item_choose_rl0));
        assertTrue(order.getText().toString().endsWith("￥" + PRICE_DARK_LENS));
        click(cart.findViewById(R.id.cart_selectall_layout));
        assertTrue(order.getText().toString().endsWith("￥" + (PRICE_DARK_LENS + 2 * PRICE_NO_LENS)));
        // A second select-all clears every row, so the total falls to zero.
        click(cart.findViewById(R.id.cart_selectall_layout));
        assertTrue(order.getText().toString().endsWith("￥0.0"));
    }

    @Test
    public void changesTheQuantity() throws Exception {
        loggedIn(false);
        addToCart(makeGoods(), NO_LENS, 1);
        Activity cart = openCart();

        click(row(cart, 0).findViewById(R.id.cart_item_num_add_iv));
        assertEquals("2", text(row(cart, 0), R.id.cart_item_number_tv));
        // The change reaches the server after the screen updates, so the test polls the first cart
        // page for the new quantity.
        waitFor("the server to keep 2", () -> cartOnServer().contains("\"quantity\":2"));
        // the changed row counts toward the total
        assertTrue(((TextView) cart.findViewById(R.id.cart_2firmorder)).getText().toString()
                .endsWith("￥" + 2 * PRICE_NO_LENS));

        click(row(cart, 0).findViewById(R.id.cart_item_num_deduct_iv));
        waitFor("the server to keep 1", () -> cartOnServer().contains("\"quantity\":1"));
        // Minus at quantity 1 is a no-op: the screen and the server both keep 1.
        click(row(cart, 0).findViewById(R.id.cart_item_num_deduct_iv));
        settle();
        assertEquals("1", text(row(cart, 0), R.id.cart_item_number_tv));
        assertTrue(cartOnServer().contains("\"quantity\":1"));
    }

    @Test
    public void removesARowAfterConfirming() throws Exception {
        loggedIn(false);
        int goods = makeGoods();
        addToCart(goods, NO_LENS, 1);
        addToCart(goods, DARK_LENS, 1);
        Activity cart = openCart();

        click(row(cart, 1).findViewById(R.id.cart_item_delete));
        // Cancelling leaves both rows. count finds one "id" key for each row in the server's
        // reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, count(cartOnServer(), "\"id\""));

        click(row(cart, 1).findViewById(R.id.cart_item_delete));
        // Confirming deletes row 1, the no-lens row added first, so only the dark-lens row is left
        // on screen and on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast(cart, R.string.delete_success);
        assertEquals(1, rows(cart));
        assertEquals(cart.getString(R.string.dark_lens), text(row(cart, 0), R.id.cart_item_len_type_tv));
        assertFalse(cartOnServer().contains("\"lens\":0"));
        assertEquals(1, count(cartOnServer(), "\"id\""));
    }

    @Test
    public void checksOutTheSelectedRows() throws Exception {
        loggedIn(true);
        int goods = makeGoods();
        addToCart(goods, NO_LENS, 2);
        addToCart(goods, DARK_LENS, 1);
        addToCart(goods, DARK_LENS, 1);
        Activity cart = openCart();

        // Checking out with no row selected is refused with a toast.
        click(cart.findViewById(R.id.cart_2firmorder));
        waitToast(cart, R.string.no_goods_selected);
        // Rows 1 and 2 (newest first) are one dark-lens row of 1 and the no-lens row of 2, so the
        // confirm total is 178.0 + 256.0 = 434.0.
        click(row(cart, 1).findViewById(R.id.cart_item_choose_rl0));
        click(row(cart, 2).findViewById(R.id.cart_item_choose_rl0));
        click(cart.findViewById(R.id.cart_2firmorder));
        View confirm = confirmScreen(cart);

        // The confirm screen is a fragment inside the cart activity, so the title is read from
        // that activity's window.
        assertEquals(cart.getString(R.string.confirm_order2), text(cart.getWindow().getDecorView(), R.id.title_tv));
        assertEquals(2, ((ListView) confirm.findViewById(R.id.firmorder_listview)).getAdapter().getCount());
        assertEquals("￥" + (PRICE_DARK_LENS + 2 * PRICE_NO_LENS), text(confirm, R.id.firmorder_price_tv));
        waitFor("the default address", () -> text(confirm, R.id.firmorder_address_name_tv).equals("Li Lei"));
        assertFalse(confirm.findViewById(R.id.firmorder_2choose_address).isShown());
        assertEquals("13800000000", text(confirm, R.id.firmorder_address_phone_tv));
        assertTrue(text(confirm, R.id.firmorder_address_full_tv).endsWith("Beijing Chaoyang 1 Main Street"));
    }

    @Test
    public void placesTheOrderButPaymentFails() throws Exception {
        loggedIn(false);
        addToCart(makeGoods(), NO_LENS, 1);
        Activity cart = checkOut();
        View confirm = cart.findViewById(R.id.firmorder_submit).getRootView();
        // This user has no address, so the confirm screen shows the choose-address hint.
        waitFor("the choose-address hint", () -> cart.findViewById(R.id.firmorder_2choose_address).isShown());

        click(cart.findViewById(R.id.firmorder_submit));
        waitToast(cart, R.string.not_select_address);
        // A refused submit creates no order in the status 0 list.
        assertEquals(0, count(ordersOnServer(0), "\"order_no\""));

        // the address picker lists the address added meanwhile; picking it fills the order
        addAddress();
        click(cart.findViewById(R.id.firmorder_address_layout));
        settle();
        ListView addresses = ((PullToRefreshListView) cart.findViewById(R.id.selectaddress_lv)).getRefreshableView();
        waitFor("the address list", () -> addresses.getCount() > 2);
        settle();
        // getChildAt indexes only the rows on screen, so list position 1 is turned into a child
        // index by subtracting the first visible position.
        addresses.performItemClick(addresses.getChildAt(1 - addresses.getFirstVisiblePosition()), 1, 0);
        waitFor("the picked address", () -> text(confirm, R.id.firmorder_address_name_tv).equals("Li Lei"));

        click(cart.findViewById(R.id.firmorder_submit));
        Dialog choice = payChoice();
        // Submitting places the order before payment. In these tests the unpaid order shows under
        // status 1, with its amount 128.0.
        assertTrue(ordersOnServer(1).contains("\"amount\":" + PRICE_NO_LENS));
        choice.findViewById(R.id.dialog_pay_wechat_rl).performClick();
        weChatAnswers(cart);
        // PayStandIn.paid is still false here, so the answer ends in the failure toast; the order
        // stays under status 1 and nothing moves to status 2.
        waitToast(cart, R.string.payment_failure);
        assertFalse(cart.isFinishing());
        assertEquals(1, count(ordersOnServer(1), "\"order_no\""));
        assertEquals(0, count(ordersOnServer(2), "\"order_no\""));
    }

    @Test
    public void paysTheOrder() throws Exception {
        loggedIn(true);
        addToCart(makeGoods(), DARK_LENS, 2);
        Activity cart = checkOut();
        // Both checks are needed: the hint hides and the progress view stops showing, so the
        // default address has loaded before the submit.
        waitFor("the default address", () -> !cart.findViewById(R.id.firmorder_2choose_address).isShown()
                && cart.findViewById(R.id.firmorder_address_progress).getVisibility() != View.VISIBLE);

        click(cart.findViewById(R.id.firmorder_submit));
        // Set before a payment is chosen so that the answer reports success; the @After resets it.
        PayStandIn.paid = true;
        payChoice().findViewById(R.id.dialog_pay_wechat_rl).performClick();
        weChatAnswers(cart);
        waitToast(cart, R.string.pay_success);
        // After success the cart starts OrderActivity and finishes. The order moves to status 2
        // with amount 2 * 178.0 = 356.0.
        waitFor("my orders", () -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(OrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
        String paid = ordersOnServer(2);
        assertEquals(1, count(paid, "\"order_no\""));
        assertTrue(paid.contains("\"amount\":" + 2 * PRICE_DARK_LENS));
    }

    @Test
    public void retriesThePaymentOfTheSameOrder() throws Exception {
        loggedIn(true);
        addToCart(makeGoods(), NO_LENS, 1);
        Activity cart = checkOut();
        waitFor("the default address", () -> !cart.findViewById(R.id.firmorder_2choose_address).isShown()
                && cart.findViewById(R.id.firmorder_address_progress).getVisibility() != View.VISIBLE);

        click(cart.findViewById(R.id.firmorder_submit));
        payChoice().findViewById(R.id.dialog_pay_alipay_rl).performClick();
        // With Alipay the failure toast comes without any activity to launch.
        waitToast(cart, R.string.payment_failure);

        // Submitting again for the unpaid order shows the pay choice again. The status 0 and
        // status 1 lists each still hold exactly one order, so no second order was placed.
        click(cart.findViewById(R.id.firmorder_submit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_alipay_rl) != null);
        assertEquals(1, count(ordersOnServer(0), "\"order_no\""));
        assertEquals(1, count(ordersOnServer(1), "\"order_no\""));
    }

    // ---- arranging ---------------------------------------------------------------------------

    /** A new user, logged in on the home screen; with an address (the default one) if asked. */
    private void loggedIn(boolean withAddress) throws Exception {
        String mobile = newUser();
        main = startApp();
        login(main, mobile);
        // The server id of the user that login set, read back from the app's own user holder.
        user = UserUtil.getInstance().getUser().getId();
        if (withAddress)
            addAddress();
    }

    private void addAddress() throws Exception {
        call("POST", "/Api/AddressBook/AddNewAddress", "id=0&user_id=" + user
                + "&area=Beijing+Chaoyang+&address=1+Main+Street&accept_name=Li+Lei&mobile=13800000000&is_default=0");
    }

    /** A goods as the design studio's GoodsMake makes it; its id. */
    private int makeGoods() throws Exception {
        // A template for one part parameter. Five filled copies form the rim parameters, one forms
        // the leg parameter.
        String para = "{\"Type\":\"\",\"CharacterName\":\"P\",\"CharacterValue\":\"%s\"}";
        String rim = String.format(para, "50") + "," + String.format(para, "40") + "," + String.format(para, "18")
                + "," + String.format(para, "3") + "," + String.format(para, "140");
        String answer = call("POST", "/Api/Goods/GoodsMake", "{\"UserId\":" + user + ",\"RimId\":1,\"RimName\":\"R1\","
                + "\"LegId\":1,\"LegName\":\"L1\",\"RimParas\":[" + rim + "],\"LegParas\":[" + String.format(para, "5") + "]}");
        // The new goods id is taken from the reply's "Data" field. number fails the test with the
        // whole reply as the message if the field is missing.
        return number(answer, "\"Data\":(\\d+)");
    }

    /** A cart row in the form WearFragment sends (ProduceFragment's AddToCart). */
    private void addToCart(int goods, int lens, int quantity) throws Exception {
        // A JSON body with fixed colours and material. Only goods, lens and quantity differ
        // between calls.
        call("POST", "/Api/ShoppingCart/AddToCart", "{\"user_id\":" + user + ",\"goods_id\":" + goods
                + ",\"quantity\":" + quantity + ",\"degree_eyes_reportId\":0,\"degree\":0,\"lens\":" + lens
                + ",\"lens_myopic_material\":1,\"rim_color\":\"0.3137:0.3804:0.4275\",\"lens_sun_color\":\"0.2:0.2:0.2\"}");
    }

    private String cartOnServer() throws Exception {
        // Reads only the first page of the cart, which the tests keep at ten rows or fewer when
        // they check it.
        return call("GET", "/Api/ShoppingCart/GetCartGoodsList", "userid=" + user + "&pageIndex=1");
    }

    private String ordersOnServer(int status) throws Exception {
        return call("GET", "/Api/Order/GetOrderListPaging", "userid=" + user + "&status=" + status + "&pageIndex=1");
    }

    // ---- acting and reading ------------------------------------------------------------------

    /** Runs 400 ms of the app's clock: its delayed posts, its frames, and past a click's debounce. */
    private static void settle() {
        // Advances the paused main looper's clock and runs every task due within it, including
        // posts delayed by up to 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A click, 310 ms after the last one: the app drops clicks that come within 300 ms. */
    private static void click(View view) throws InterruptedException {
        // Settling before the press puts at least 400 ms between two clicks. Settling after it
        // runs the work the click posted.
        settle();
        press(view);
        settle();
    }

    /** The cart from the home screen's cart icon, loaded. */
    private Activity openCart() throws Exception {
        click(main.findViewById(R.id.main_iv_cart));
        Activity cart = launch(shadowOf(main).getNextStartedActivity());
        // Without waiting for the load, rows and row would read an empty list.
        loaded(cart);
        return cart;
    }

    private static void loaded(Activity cart) throws Exception {
        settle();
        PullToRefreshListView pull = cart.findViewById(R.id.cart_refreshlistview);
        // The pull list refreshes while its first page loads. The second settle lets the new rows
        // lay out.
        waitFor("the cart to load", () -> !pull.isRefreshing());
        settle();
    }

    /** Cart rows the list holds. */
    private static int rows(Activity cart) {
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.cart_refreshlistview)).getRefreshableView();
        // The count includes the list's header views, which are not cart rows.
        return list.getCount() - list.getHeaderViewsCount();
    }

    /** The shown view of cart row i (0 the first), scrolled to when it is out of sight. */
    private static View row(Activity cart, int i) {
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.cart_refreshlistview)).getRefreshableView();
        // For example, with one header, cart row 2 is list position 3; if the first visible
        // position is 1, its view is child 2.
        int position = list.getHeaderViewsCount() + i;
        settle();
        // A ListView has views only for shown rows, so an off-screen row is first selected
        // (scrolled to) and laid out.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolls the cart to its end and pulls up past the refresh distance; waits for the load. */
    private static void pullUp(Activity cart) throws Exception {
        PullToRefreshListView pull = cart.findViewById(R.id.cart_refreshlistview);
        ListView list = pull.getRefreshableView();
        // Scrolls to the last item so that the drag below starts at the list's end.
        list.setSelection(list.getCount() - 1);
        settle();
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at 80% of the height and moves up 60 then 200 pixels, 20 ms apart,
        // before lifting at the top of the drag.
        float[] ys = {y, y - 60, y - 200, y - 200};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], x, ys[i], 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
        // Checked at once after the lift: the pull must have started a load, not merely scrolled.
        assertTrue("the pull starts a load", pull.isRefreshing());
        waitFor("the next page", () -> !pull.isRefreshing());
        settle();
    }

    /** Selects every row and checks out: the confirm screen. */
    private Activity checkOut() throws Exception {
        Activity cart = openCart();
        click(cart.findViewById(R.id.cart_selectall_layout));
        click(cart.findViewById(R.id.cart_2firmorder));
        // Waits for the confirm screen; its view is read later from the cart itself.
        confirmScreen(cart);
        return cart;
    }

    private static View confirmScreen(Activity cart) throws Exception {
        // The fragment exists before its view is created, so both must be present before the view
        // is returned.
        waitFor("the confirm screen", () -> cart.getFragmentManager().findFragmentByTag("firmOrder") != null
                && cart.getFragmentManager().findFragmentByTag("firmOrder").getView() != null);
        settle();
        return cart.getFragmentManager().findFragmentByTag("firmOrder").getView();
    }

    private static Dialog payChoice() throws Exception {
        // Requires the WeChat row so that another showing dialog is not taken for the pay choice.
        waitFor("the payment choice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_wechat_rl) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat answers by starting the app's WXPayEntryActivity, which is launched. */
    private static void weChatAnswers(Activity cart) throws Exception {
        waitFor("WeChat Pay", () -> shadowOf(cart).peekNextStartedActivity() != null);
        // Launching the started intent lets the app's answer handler run, which the following
        // toast wait depends on.
        launch(shadowOf(cart).getNextStartedActivity());
    }

    private static void waitToast(Activity activity, int text) throws Exception {
        String expected = activity.getString(text);
        // Only the latest toast counts, so an earlier toast with the same text cannot satisfy a
        // later wait.
        waitFor("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(String s, String part) {
        // Pattern.quote matches part literally. The limit -1 keeps trailing empty pieces, so a
        // match at the end still counts: "x,y," split on "," gives three pieces, so the count is 2
        // (it would be 1 without the limit).
        return s.split(Pattern.quote(part), -1).length - 1;
    }

    private static int number(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        assertTrue(s, m.find());
        // Group 1 of the regex holds the digits; for example, "\"Data\":(\\d+)" on
        // "...\"Data\":42..." gives 42.
        return Integer.parseInt(m.group(1));
    }
}
