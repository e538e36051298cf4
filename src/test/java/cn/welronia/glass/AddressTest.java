/*
 * Robolectric tests that drive the app's address screens, both from the home screen's menu and
 * from the order confirmation at checkout, against the stub server. Each test first arranges its
 * data over plain HTTP with call: a new user, that user's addresses and, where checkout is needed,
 * one cart row. It then works the screens with press, tap, type and pickArea, and checks the
 * visible texts, the toasts or the server's address list. await moves the scheduled clock forward,
 * so the screens' animations and delayed posts run, which the helpers of the base class do not do.
 * Helpers that read userId need the login that loggedIn performs, so loggedIn must come before
 * addAddress or addCartRow.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-31: the delivery addresses, in the menu and at checkout. */
public class AddressTest extends AppTest {
    /**
     * The area sent with each arranged address. List rows show it joined straight to the street
     * with no separator, as in AREA + "1 Long Street", and the tests match that joined text
     * exactly.
     */
    private static final String AREA = "北京市 北京市 东城区";

    /** Arranges an address of the logged-in user on the server (the first one is the default). */
    private static void addAddress(String name, String mobile, String street) throws Exception {
        // Only the area and the street are URL-encoded, because they hold spaces and non-ASCII
        // text. The name and the mobile go into the form as they are, so callers pass plain ASCII
        // without & or =.
        call("POST", "/Api/AddressBook/AddNewAddress", "id=0&user_id=" + userId() + "&area="
                + URLEncoder.encode(AREA, "UTF-8") + "&address=" + URLEncoder.encode(street, "UTF-8")
                + "&accept_name=" + name + "&mobile=" + mobile + "&is_default=0");
    }

    /**
     * Reads the user that the app's own login stored, so it can only be used after login has
     * finished.
     */
    private static int userId() {
        return UserUtil.getInstance().getUser().getId();
    }

    /**
     * Returns the raw answer body. Tests check it with contains, for example that "Cat" is absent
     * after a rejected form.
     */
    private static String addresses() throws Exception {
        return call("GET", "/Api/AddressBook/GetAddressList", "userid=" + userId());
    }

    /** Arranges one cart row the way the design screen (GoodsMake) and WearFragment (AddToCart) do. */
    private static void addCartRow() throws Exception {
        // One parameter object that is repeated five times for the rim and once for the leg.
        String para = "{\"CharacterName\":\"P\",\"CharacterValue\":\"50\"}";
        String goods = call("POST", "/Api/Goods/GoodsMake", "{\"UserId\":" + userId()
                + ",\"RimName\":\"R1\",\"LegName\":\"L1\",\"RimParas\":[" + para + "," + para + "," + para
                + "," + para + "," + para + "],\"LegParas\":[" + para + "]}");
        // The leading greedy .* keeps only the digits of the last "Data": field, so
        // {"Code":0,"Data":42} gives "42". Without such a field the answer is left unchanged.
        String goodsId = goods.replaceAll(".*\"Data\":(\\d+).*", "$1");
        // checkout later finds this row by the text "R1 L1", the rim and leg names given above.
        call("POST", "/Api/ShoppingCart/AddToCart", "{\"user_id\":" + userId() + ",\"goods_id\":" + goodsId
                + ",\"quantity\":1,\"lens\":0,\"lens_myopic_material\":1,\"rim_color\":\"0.2:0.2:0.2\","
                + "\"lens_sun_color\":\"0.5:0.5:0.5\"}");
    }

    /** Like waitFor, while the clock runs on (animations and delayed posts of the screens). */
    /**
     * Runs the app's clock on (its animations and delayed posts) until the condition holds; the
     * HTTP answers arrive on the main looper meanwhile. The limit is generous: the test machine is
     * shared and slow.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // A two-minute limit in wall-clock time, not in the scheduled clock that idleFor moves
        // forward.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            // Each pass moves the main looper's clock on by 50 ms and runs what falls due, so
            // animations and postDelayed work finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            // A real sleep that lets the HTTP answers coming from other threads reach the looper
            // before the next check.
            Thread.sleep(20);
        }
    }

    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** Starts the app, logs in a new user and arranges the named addresses (name, phone, street). */
    private static MainActivity loggedIn(String... addresses) throws Exception {
        // Each step below waits for its own result, so the returned activity is logged in and its
        // addresses exist on the server.
        MainActivity main = startApp();
        login(main, newUser());
        // The arguments are read three at a time: six strings give two addresses, and none gives
        // none. A count that is not a multiple of three overruns the array.
        for (int i = 0; i < addresses.length; i += 3)
            addAddress(addresses[i], addresses[i + 1], addresses[i + 2]);
        return main;
    }

    /** Opens the menu and its Addresses panel, and waits until the list has loaded. */
    private static void openAddresses(MainActivity main, String shown) throws Exception {
        press(main.findViewById(R.id.main_iv_person));
        // The address radio is pressed only once it is shown, because the menu has to open first.
        await("the menu", () -> main.findViewById(R.id.person_address_radio).isShown());
        press(main.findViewById(R.id.person_address_radio));
        // contains compares whole texts, so shown must be the full text of one view, such as a
        // name.
        await("the addresses", () -> texts(main).contains(shown));
    }

    /** The shown row of a list that holds the text. */
    private static View row(View root, String text) {
        // A match is a direct child of a list that shows the text somewhere inside it. Hidden
        // views are skipped, and the first match in depth-first order wins. The result is null
        // when nothing matches.
        if (root.getParent() instanceof AbsListView && visibleTexts(root).contains(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps a row of its list, as a finger does. */
    private static void tap(View row) throws InterruptedException {
        // The same 310 ms wait as press, to get past the app's 300 ms guard against a second tap.
        Thread.sleep(310);
        // The row must be a direct child of a ListView, as the rows that row returns are.
        ListView list = (ListView) row.getParent();
        // Maps the visible child to its adapter position, so the item click carries the right
        // position and id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks an area in the picker dialog: the three wheels in order, then OK. */
    private static void pickArea(View form, int province, int city, int district) throws Exception {
        press(form.findViewById(R.id.address_add_area_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // The wheels are gathered in tree order, so indexes 0, 1 and 2 are the three wheels from
        // left to right.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        wheels.get(0).setValue(province);
        wheels.get(1).setValue(city);
        wheels.get(2).setValue(district);
        // The last button in tree order is pressed as OK.
        press(buttons.get(buttons.size() - 1));
    }

    private static void collect(View view, List<NumberPicker> wheels, List<Button> buttons) {
        // NumberPicker is itself a ViewGroup, so testing for it first stops the walk from
        // descending into its inner views.
        if (view instanceof NumberPicker)
            wheels.add((NumberPicker) view);
        else if (view instanceof Button)
            buttons.add((Button) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
    }

    private static void assertToast(Activity activity, int text) throws Exception {
        String expected = activity.getString(text);
        // Only the latest toast is compared, so a later toast would hide an earlier one.
        await("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the cart from the home screen, selects the only row and presses the order button. */
    private static Activity checkout(MainActivity main) throws Exception {
        press(main.findViewById(R.id.main_iv_cart));
        // The order confirmation opens in the cart activity, so this one activity is returned and
        // used for both.
        Activity cart = launch(shadowOf(main).getNextStartedActivity());
        await("the cart row", () -> row(cart.getWindow().getDecorView(), "R1 L1") != null);
        press(row(cart.getWindow().getDecorView(), "R1 L1").findViewById(R.id.cart_item_choose_rl0));
        press(cart.findViewById(R.id.cart_2firmorder));
        await("the order confirmation", () -> cart.findViewById(R.id.firmorder_address_layout) != null
                && cart.findViewById(R.id.firmorder_address_progress).getVisibility() != View.VISIBLE);
        return cart;
    }

    @Test
    public void listsAddressesFromTheMenu() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street", "Bob", "13800000002", "2 Oak Road");
        // Waiting for "Bob", the second address, means the list has loaded past the first one.
        openAddresses(main, "Bob");
        List<String> texts = texts(main);
        // On failure, the message shows everything that was visible.
        assertTrue(texts.toString(), texts.contains("13800000001") && texts.contains(AREA + "1 Long Street")
                && texts.contains("Ann") && texts.contains("13800000002") && texts.contains(AREA + "2 Oak Road"));
    }

    @Test
    public void addsAnAddressWithTheAreaPicker() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street");
        openAddresses(main, "Ann");
        tap(row(main.getWindow().getDecorView(), "+ Add"));
        // The form's root view is the base for its fields and buttons, whichever window holds it.
        View form = main.findViewById(R.id.address_add_ok).getRootView();

        pickArea(form, 2, 1, 0);
        // Wheel values 2, 1 and 0 are expected to give this area text.
        assertEquals("广东省 深圳市 南山区",
                ((TextView) form.findViewById(R.id.address_add_area_tv)).getText().toString());
        type(form, R.id.address_add_street_et, "8 Sea Road");
        type(form, R.id.address_add_name_et, "Cat");
        press(form.findViewById(R.id.address_add_ok));
        // The phone is still empty, so saving has to fail with the input check and must not reach
        // the server.
        assertToast(main, R.string.check_input);
        assertFalse(addresses().contains("Cat"));

        type(form, R.id.address_add_phone_et, "13800000003");
        press(form.findViewById(R.id.address_add_ok));
        await("the new address", () -> texts(main).contains("广东省 深圳市 南山区8 Sea Road"));
        assertTrue(texts(main).contains("Cat") && texts(main).contains("13800000003"));
    }

    @Test
    public void editsAnAddress() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street");
        openAddresses(main, "Ann");
        press(row(main.getWindow().getDecorView(), "Ann").findViewById(R.id.item_address_edit_iv));
        View form = main.findViewById(R.id.address_add_ok).getRootView();
        type(form, R.id.address_add_name_et, "Anna");
        press(form.findViewById(R.id.address_add_ok));
        assertToast(main, R.string.modify_success);
        await("the changed name", () -> texts(main).contains("Anna"));
        // contains matches whole texts, so "Anna" does not count as "Ann".
        assertFalse(texts(main).contains("Ann"));
    }

    @Test
    public void deletesAnAddressAfterConfirming() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street", "Bob", "13800000002", "2 Oak Road");
        openAddresses(main, "Bob");
        press(row(main.getWindow().getDecorView(), "Ann").findViewById(R.id.item_address_delete_iv));
        // The latest dialog is the delete confirmation, and its positive button confirms the
        // delete.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertToast(main, R.string.delete_success);
        await("the address to go", () -> !texts(main).contains("Ann"));
        assertTrue(texts(main).contains("Bob"));
        assertFalse(addresses().contains("Ann"));
    }

    @Test
    public void setsTheDefaultAddressForCheckout() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street", "Bob", "13800000002", "2 Oak Road");
        addCartRow();
        openAddresses(main, "Bob");
        View decor = main.getWindow().getDecorView();
        press(row(decor, "Bob").findViewById(R.id.item_address_isdefault_iv));
        // The star's drawable is compared by the resource it was created from, because the image
        // is swapped once the server answers.
        await("the star to move", () -> shadowOf(((ImageView) row(decor, "Bob")
                .findViewById(R.id.item_address_isdefault_iv)).getDrawable()).getCreatedFromResId()
                == R.drawable.default_address_s);
        assertEquals(R.drawable.default_address, shadowOf(((ImageView) row(decor, "Ann")
                .findViewById(R.id.item_address_isdefault_iv)).getDrawable()).getCreatedFromResId());

        // Checkout then has to pick Bob as the default address.
        Activity cart = checkout(main);
        assertEquals("Bob", ((TextView) cart.findViewById(R.id.firmorder_address_name_tv)).getText().toString());
    }

    @Test
    public void choosesTheDeliveryAddressAtCheckout() throws Exception {
        MainActivity main = loggedIn("Ann", "13800000001", "1 Long Street", "Bob", "13800000002", "2 Oak Road");
        addCartRow();
        Activity cart = checkout(main);
        // Of the two arranged addresses, Ann is the default here.
        assertEquals("Ann", ((TextView) cart.findViewById(R.id.firmorder_address_name_tv)).getText().toString());

        press(cart.findViewById(R.id.firmorder_address_layout));
        await("the address list", () -> row(cart.getWindow().getDecorView(), "Bob") != null);
        tap(row(cart.getWindow().getDecorView(), "Bob"));
        await("the chosen address", () -> "Bob".equals(
                ((TextView) cart.findViewById(R.id.firmorder_address_name_tv)).getText().toString()));
        assertEquals("13800000002", ((TextView) cart.findViewById(R.id.firmorder_address_phone_tv)).getText().toString());
        // The full-address view shows the string resource as a prefix, followed by the area and
        // the street.
        assertEquals(cart.getString(R.string.delivery_address_mh) + AREA + "2 Oak Road",
                ((TextView) cart.findViewById(R.id.firmorder_address_full_tv)).getText().toString());
    }

    @Test
    public void addsAnAddressAtCheckoutAndChoosesIt() throws Exception {
        MainActivity main = loggedIn();
        addCartRow();
        Activity cart = checkout(main);
        // With no addresses, the confirmation prompts the user to choose one.
        assertTrue(cart.findViewById(R.id.firmorder_2choose_address).isShown());

        press(cart.findViewById(R.id.firmorder_address_layout));
        View decor = cart.getWindow().getDecorView();
        await("the add row", () -> row(decor, "+ Add a new address") != null);
        tap(row(decor, "+ Add a new address"));
        type(decor, R.id.address_add_street_et, "3 Hill Lane");
        type(decor, R.id.address_add_name_et, "Dan");
        type(decor, R.id.address_add_phone_et, "13800000004");
        press(decor.findViewById(R.id.address_add_ok));
        // The area has not been picked yet, so the form is rejected and nothing is saved.
        assertToast(cart, R.string.check_input);
        assertFalse(addresses().contains("Dan"));

        // Wheel values 0, 0 and 2 are expected to give the area that the final check ends with.
        pickArea(decor, 0, 0, 2);
        press(decor.findViewById(R.id.address_add_ok));
        await("the new address in the list", () -> row(decor, "Dan") != null);
        tap(row(decor, "Dan"));
        await("the chosen address", () -> cart.findViewById(R.id.firmorder_address_full_tv).isShown()
                && ((TextView) cart.findViewById(R.id.firmorder_address_full_tv)).getText().toString()
                .endsWith("北京市 北京市 朝阳区3 Hill Lane"));
        // Once an address is chosen, the prompt to choose one is hidden.
        assertFalse(cart.findViewById(R.id.firmorder_2choose_address).isShown());
    }
}
