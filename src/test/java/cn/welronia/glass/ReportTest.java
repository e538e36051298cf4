/*
 * Checks the eye report list in the person centre's upload panel, and its links from the produce
 * screen and from an order detail row. Reports are usually stored straight on the server with
 * addReport, so the app only has to fetch them. New reports go through the name dialog and then
 * pickPicture. The list is found inside the person_RightContent panel as a PullToRefreshListView.
 * Rows are matched by their visible text, so reportTitles, rowWith and clickRow all need the panel
 * opened and its rows laid out first.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.welronia.glass.adapter.OrderDetailAdapter;
import cn.welronia.glass.bean.GetOrderDetail;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.activity.ViewReportActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static cn.welronia.glass.ProfileTest.loggedIn;
import static cn.welronia.glass.ProfileTest.openPanel;
import static cn.welronia.glass.ProfileTest.pickPicture;
import static cn.welronia.glass.ProfileTest.settle;
import static cn.welronia.glass.ProfileTest.toast;
import static cn.welronia.glass.ProfileTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the user's eye reports (jobs 22 to 25). */
public class ReportTest extends AppTest {

    /** A 2x2 PNG, as base64. */
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAD0lEQVR4nGNgaPgPQhAKACX2Bf2gcp/LAAAAAElFTkSuQmCC";

    @Test
    public void listsTheReportsWithTheirCount() throws Exception {
        String mobile = newUser();
        // Both reports exist on the server before login, in this order, and the list must show
        // them in that order.
        addReport(mobile, "Spring check");
        addReport(mobile, "Autumn check");
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_uploadreport_radio);

        waitFor("the titles", () -> reportTitles(main).size() == 2);
        assertEquals("Spring check", reportTitles(main).get(0));
        assertEquals("Autumn check", reportTitles(main).get(1));
        // The counter always uses "reports", even for one.
        assertEquals("2 reports", text(main, R.id.person_uploadreport_tv_num));
    }

    @Test
    public void uploadsAReportFromTheMenu() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_uploadreport_radio);
        // "+ Add" is the list's first row; waiting for it means the list has loaded and laid out.
        waitFor("the list", () -> rowWith(main, "+ Add") != null);

        clickRow(main, "+ Add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_uploadreport_et)).setText("Eye test");
        // A named report opens the image selector; the chosen picture is then uploaded under that
        // name.
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        pickPicture(main);

        waitFor("the new report", () -> reportTitles(main).contains("Eye test"));
        // The count is checked in the app and the title on the server, so both the local refresh
        // and the upload are covered.
        assertEquals("1 reports", text(main, R.id.person_uploadreport_tv_num));
        assertTrue(call("GET", "/Api/Report/GetReportsList", "userid=" + userId(mobile))
                .contains("\"title\":\"Eye test\""));
    }

    /**
     * The produce screen is opened as the app does for a saved model (MainActivity.onGoProduce,
     * which nothing calls yet); reaching it through the design screen is left to the design tests.
     */
    @Test
    public void uploadsAReportFromTheProduceScreenAndSelectsIt() throws Exception {
        MainActivity main = loggedIn(newUser());
        // The menu is closed first, as the first test shows this press does, so the produce screen
        // is not covered.
        press(main.findViewById(R.id.main_top_view));
        settle();
        main.onGoProduce(0);
        settle();
        press(main.findViewById(R.id.produce_leftgroup_degree));
        press(main.findViewById(R.id.produce_righttopgroup_degree_y));
        settle();
        press(main.findViewById(R.id.produce_eyesReport_tv));
        Dialog reports = ShadowDialog.getLatestDialog();
        // With no report yet, the report dialog shows nopicker_tv in place of the picker.
        waitFor("no report yet", () -> reports.findViewById(R.id.nopicker_tv).isShown());

        // The add button inside the report dialog opens the same name dialog as the menu's "+ Add"
        // row.
        press(reports.findViewById(R.id.reportdialog_add_bt));
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_uploadreport_et)).setText("Produce check");
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        pickPicture(main);

        // Once the upload ends, the dialog swaps to its picker, holding the new report.
        waitFor("the new report in the dialog", () -> reports.findViewById(R.id.picker).isShown());
        settle();
        // Confirming the dialog writes the chosen report's title into the produce screen's report
        // field.
        press(reports.findViewById(R.id.reportdialog_ok_bt));
        settle();
        assertEquals("Produce check", text(main, R.id.produce_eyesReport_tv));
    }

    @Test
    public void aReportNeedsAName() throws Exception {
        MainActivity main = loggedIn(newUser());
        openPanel(main, R.id.person_uploadreport_radio);
        waitFor("the list", () -> rowWith(main, "+ Add") != null);

        clickRow(main, "+ Add");
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The name field is left empty, so the press must be refused with a toast and start no
        // selector.
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertEquals("Please enter a report name", toast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void opensAReportFullScreen() throws Exception {
        // One report and the panel already open, as each of the next two tests needs.
        MainActivity main = reportListWith("Spring check");

        clickRow(main, "Spring check");
        ImageView photo = (ImageView) main.findViewById(R.id.person_background_iv);
        // The full-screen image appears once the report is fetched, which is why the test waits.
        waitFor("the report image", () -> photo.isShown());
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());

        // Back closes only the image view; the menu stays at state 1 with the report panel
        // showing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(photo.isShown());
        assertEquals(1, main.getSlidingMenu().getMenuState());
    }

    @Test
    public void aReportThatCannotBeFetchedLeavesTheMenuUsable() throws Exception {
        MainActivity main = reportListWith("Spring check");

        // The click happens while offline, so the report fetch fails and the network toast must
        // appear.
        offline(() -> {
            clickRow(main, "Spring check");
            waitFor("the error", () -> main.getString(R.string.network_unavailable).equals(toast()));
            return null;
        });
        // After the failure the loading dialog must be closed and the menu must slide again, or
        // the user would be stuck.
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the menu slides again", main.getSlidingMenu().isResponseSlide);
    }

    /**
     * An order detail row is arranged as OrderDetailActivity fills it (an optical lens with a
     * report); reaching it through My orders is left to the order tests.
     */
    @Test
    public void opensAReportFromAnOrderDetailRow() throws Exception {
        String mobile = newUser();
        addReport(mobile, "Spring check");
        // The first "id" field in the list reply is taken as the report id, by the same regex as
        // userId.
        int reportId = Integer.parseInt(call("GET", "/Api/Report/GetReportsList", "userid=" + userId(mobile))
                .replaceAll("(?s).*?\"id\":(\\d+).*", "$1"));
        MainActivity main = loggedIn(mobile);
        GetOrderDetail.DataBean.GoodsBean line = new GetOrderDetail.DataBean.GoodsBean();
        line.lens = 1;
        line.report_id = reportId;
        line.RimParas = Arrays.asList("a", "b", "c", "d");
        line.LegParas = Arrays.asList("e", "f");
        line.PeiShiParas = Arrays.asList("g", "h");
        line.LegsDistancePara = Arrays.asList("138");
        // The adapter gets one row, with index lists built by hand to match that single row.
        OrderDetailAdapter adapter = new OrderDetailAdapter(main, Collections.singletonList(line),
                new ArrayList<>(Collections.singletonList(0)), new ArrayList<>(Collections.singletonList("Rims0")));
        // A null convertView makes the adapter inflate a fresh row; the ListView is only the
        // parent for layout.
        View row = adapter.getView(0, null, new ListView(main));

        press(row.findViewById(R.id.orderdetail_item_report_tv));
        // The report link starts its screen after work the test cannot see, so it polls the
        // started-activity queue.
        waitFor("the report screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Taking the intent and launching it runs ViewReportActivity, which must show the report's
        // bitmap.
        Activity view = launch(shadowOf(main).getNextStartedActivity());
        assertTrue(view instanceof ViewReportActivity);
        ImageView image = (ImageView) view.findViewById(R.id.viewreport_iv);
        assertTrue(image.isShown());
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void deletesAReportWithALongPress() throws Exception {
        String mobile = newUser();
        addReport(mobile, "Spring check");
        addReport(mobile, "Autumn check");
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_uploadreport_radio);
        waitFor("the list", () -> reportTitles(main).size() == 2);

        ListView list = reportList(main);
        View row = rowWith(main, "Spring check");
        // getPositionForView gives the adapter position, counting any header rows, so the listener
        // gets the same position and id a real long press would.
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        // The long press opens a confirm dialog; its positive button sends the delete.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        settle();

        waitFor("delete_success", () -> "Deleted".equals(toast()));
        waitFor("the shorter list", () -> reportTitles(main).size() == 1);
        assertEquals("Autumn check", reportTitles(main).get(0));
        assertEquals("1 reports", text(main, R.id.person_uploadreport_tv_num));
        // The deleted title must be gone from the server's list too, not only from the screen.
        assertFalse(call("GET", "/Api/Report/GetReportsList", "userid=" + userId(mobile))
                .contains("Spring check"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A new user with one report, logged in, with the report list open. */
    private static MainActivity reportListWith(String title) throws Exception {
        String mobile = newUser();
        addReport(mobile, title);
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_uploadreport_radio);
        // The wait ends only when the report row is laid out, so callers can click it at once.
        waitFor("the list", () -> rowWith(main, title) != null);
        return main;
    }

    private static void addReport(String mobile, String title) throws Exception {
        // The title's spaces become '+' for form encoding. In the base64 image, '/', '+' and '='
        // are percent-escaped, because a raw '+' would be decoded as a space and '=' would split
        // the field.
        call("POST", "/Api/Report/UploadEyesReport", "user_id=" + userId(mobile) + "&title="
                + title.replace(" ", "+") + "&content=&base_64=" + IMAGE.replace("/", "%2F").replace("+", "%2B").replace("=", "%3D"));
    }

    private static ListView reportList(MainActivity main) {
        // getRefreshableView returns the inner ListView that actually holds the rows.
        return ((PullToRefreshListView) main.findViewById(R.id.person_RightContent)
                .findViewById(R.id.refresh_listview)).getRefreshableView();
    }

    /** The report titles shown in the list, in order (the rows after "+ Add"). */
    private static List<String> reportTitles(MainActivity main) {
        // All visible texts in the panel are read in order, and the titles follow the "+ Add" row.
        List<String> texts = visibleTexts(main.findViewById(R.id.person_RightContent));
        // With "+ Add" at index 3 of 6 texts the range is 4 to 6. Without it, indexOf gives -1, so
        // the range is 0 to 0 and the list is empty.
        return texts.subList(texts.indexOf("+ Add") + 1, texts.contains("+ Add") ? texts.size() : 0);
    }

    private static View rowWith(MainActivity main, String text) {
        ListView list = reportList(main);
        // Only rows currently laid out are searched; a row scrolled out of view is not found and
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        return null;
    }

    private static void clickRow(MainActivity main, String text) throws Exception {
        ListView list = reportList(main);
        View row = rowWith(main, text);
        int position = list.getPositionForView(row);
        // The click goes through the list's own item listener, with the row's position and id, as
        // a tap would. The settle after it lets the reply arrive.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }
}
