/*
 * Drives the person centre of MainActivity under Robolectric and checks each change both on screen
 * and in the server's GetLoginInfo answer, which AppTest's call fetches. Each test registers a
 * fresh user with newUser and logs in through loggedIn. It then acts on views with press and waits
 * with settle or waitFor. The static helpers at the end are shared with ReportTest. Dialogs are
 * read through ShadowAlertDialog.getLatestAlertDialog, so the press that opens a dialog must come
 * before that call, or an older dialog is returned.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.ImgHelper;
import cn.welronia.glass.util.UserUtil;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person centre and the profile changes. */
public class ProfileTest extends AppTest {

    @Test
    public void personCentreOpensWithTheUserAndCloses() throws Exception {
        // Two reports are stored straight on the server before the app starts, so the report count
        // the person centre loads must begin with 2.
        String mobile = newUser();
        int id = userId(mobile);
        call("POST", "/Api/Report/UploadEyesReport", "user_id=" + id + "&title=r1&content=&base_64=AAAA");
        call("POST", "/Api/Report/UploadEyesReport", "user_id=" + id + "&title=r2&content=&base_64=AAAA");
        // loggedIn leaves the person centre open, which the assertions below read as menu state 0.
        // State 1 is the full menu with a panel shown, and state -1 is the menu closed.
        MainActivity main = loggedIn(mobile);
        SlidingMenu menu = main.getSlidingMenu();
        assertEquals(0, menu.getMenuState());
        assertTrue(main.findViewById(R.id.person_head_layout).isShown());
        // The count arrives from the server after login, so it is polled rather than read once.
        waitFor("the count", () -> text(main, R.id.person_uploadreport_tv_num).startsWith("2"));
        assertEquals(mobile, text(main, R.id.person_username_tv));

        press(main.findViewById(R.id.person_personinfo_radio));
        settle();
        assertEquals(1, menu.getMenuState());
        assertTrue(visibleTexts(main.findViewById(R.id.person_RightContent)).contains(mobile));

        // A press on the top view closes the whole menu from state 1 and hides the panel.
        press(main.findViewById(R.id.main_top_view));
        settle();
        assertEquals(-1, menu.getMenuState());
        assertEquals(View.GONE, main.findViewById(R.id.person_RightContent).getVisibility());

        press(main.findViewById(R.id.main_iv_person));
        settle();
        assertEquals(0, menu.getMenuState());
        // The back key is sent straight to the activity, and it closes the person centre from
        // state 0.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(-1, menu.getMenuState());
    }

    @Test
    public void changesTheAvatarAndKeepsItForTheNextLogin() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);
        press(main.findViewById(R.id.person_personinfo_head_layout));
        // peek leaves the crop request in the started-activity queue, so pickPicture can still
        // take it and answer it.
        assertEquals(CropImageView.CropMode.CIRCLE,
                shadowOf(main).peekNextStartedActivityForResult().intent.getSerializableExtra("cropMode"));
        String cropped = pickPicture(main);

        // The avatar upload runs after the picked picture comes back, so the test polls the server
        // until the avatar field is no longer empty.
        waitFor("the avatar on the server", () -> !avatarOnServer(mobile).isEmpty());
        assertTrue(cropped.startsWith(main.getFilesDir().getPath()));
        // The server must hold exactly the base64 that ImgHelper makes from the cropped file.
        assertEquals(ImgHelper.encodeImage(cropped), avatarOnServer(mobile));
        waitFor("the new avatar", () -> ((ImageView) main.findViewById(R.id.person_setting_head_iv))
                .getDrawable() instanceof RoundedBitmapDrawable);

        // Logging out and in again shows that the head image comes back after a fresh login, not
        // only from the activity's earlier state.
        openPanel(main, R.id.person_logout_radio);
        press(main.findViewById(R.id.logout_action_tv));
        settle();
        login(main, mobile);
        waitFor("the avatar after login", () -> ((ImageView) main.findViewById(R.id.person_head_iv))
                .getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void changesTheNickname() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);

        press(main.findViewById(R.id.person_personinfo_name_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editname_et)).setText("Lin");
        // A positive press with a non-blank name goes to the server; success shows the "Changed"
        // toast.
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("modify_success", () -> "Changed".equals(toast()));
        // Both the settings row and the person centre header must show the new nickname.
        assertEquals("Lin", text(main, R.id.person_setting_name_tv));
        assertEquals("Lin", text(main, R.id.person_username_tv));
        assertTrue(loginInfo(mobile, PASSWORD).contains("\"nick_name\":\"Lin\""));
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);

        press(main.findViewById(R.id.person_personinfo_name_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editname_et)).setText("  ");
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertEquals("Please check your input", toast());
        // A new user's nickname is their mobile number, and it must stay so.
        assertEquals(mobile, text(main, R.id.person_setting_name_tv));
        assertTrue(loginInfo(mobile, PASSWORD).contains("\"nick_name\":\"" + mobile + "\""));
    }

    @Test
    public void changesTheGender() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);

        press(main.findViewById(R.id.person_personinfo_gender_layout));
        // Item 1 is the second choice in the gender list, and it is expected to read "Female".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("modify_success", () -> "Changed".equals(toast()));
        assertEquals("Female", text(main, R.id.person_setting_gender_tv));
        assertTrue(loginInfo(mobile, PASSWORD).contains("\"sex\":\"Female\""));
    }

    @Test
    public void changesThePasswordForTheNextLogin() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);

        // The old password is the one newUser registered; both new fields match, so the change is
        // sent.
        changePassword(main, PASSWORD, "abc123", "abc123");
        waitFor("modify_success", () -> "Changed".equals(toast()));

        // After logout the login fields are filled by hand with the new password, and logging in
        // shows the server accepted it.
        openPanel(main, R.id.person_logout_radio);
        press(main.findViewById(R.id.logout_action_tv));
        settle();
        ((EditText) main.findViewById(R.id.person_phone_input_et)).setText(mobile);
        ((EditText) main.findViewById(R.id.person_password_input_et)).setText("abc123");
        press(main.findViewById(R.id.person_login_tv));
        waitFor("the login", () -> UserUtil.getInstance().isLogged());
    }

    @Test
    public void aMismatchedOrWrongPasswordIsRefused() throws Exception {
        String mobile = newUser();
        MainActivity main = loggedIn(mobile);
        openPanel(main, R.id.person_personinfo_radio);

        // A mismatch between the two new fields, and an empty old password, are both refused
        // locally with the same toast.
        changePassword(main, PASSWORD, "abc123", "abc124");
        settle();
        assertEquals("Please check your input", toast());
        changePassword(main, "", "abc123", "abc123");
        settle();
        assertEquals("Please check your input", toast());

        // A wrong old password reaches the server and fails there; the original password must
        // still log in.
        changePassword(main, "wrong1", "abc123", "abc123");
        waitFor("modify_fail", () -> "Change failed".equals(toast()));
        assertTrue(loginInfo(mobile, PASSWORD).contains("\"message\":\"success\""));
    }

    @Test
    public void showsAboutAndDialsCustomerService() throws Exception {
        MainActivity main = loggedIn(newUser());
        openPanel(main, R.id.person_about_radio);
        assertEquals("@2016 示例工作室版权所有", text(main, R.id.about_info_tv));

        openPanel(main, R.id.person_contactservice_radio);
        press(main.findViewById(R.id.contact_action_tv));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number filled in, and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Starts the app, passes the guide, opens the person centre and logs in there. */
    static MainActivity loggedIn(String mobile) throws Exception {
        // The guide button is shown only on some starts, so it is pressed only when visible;
        // otherwise it would cover the person button.
        MainActivity main = startApp();
        View guide = main.findViewById(R.id.main_guide_button);
        if (guide.isShown()) {
            press(guide);
            settle();
        }
        press(main.findViewById(R.id.main_iv_person));
        settle();
        // settle runs after login so the login's posts and animations finish before the caller
        // reads the screen.
        login(main, mobile);
        settle();
        return main;
    }

    /** Clicks a radio item of the person centre, which opens the full menu with its panel. */
    static void openPanel(MainActivity main, int radio) throws Exception {
        // settle lets the menu finish sliding before the caller looks inside the panel.
        press(main.findViewById(radio));
        settle();
    }

    /**
     * The image selector as a person uses it: a PNG (a coloured square on white) lies in the
     * Pictures folder; the selector the app started lists it, a tap on its row picks it, and its
     * result goes back to the app. Returns the path of the picture handed back.
     */
    static String pickPicture(Activity activity) throws Exception {
        // A 120 by 80 ARGB bitmap filled blue becomes picture.png in the public Pictures folder,
        // so the selector has exactly one image to list.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet under Robolectric, so it is created; the boolean result is
        // ignored because the file write below fails anyway if it is missing.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This takes and removes the app's pending request, so a caller that peeked at it earlier
        // still finds it here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity selector = launch(request);
        ListView list = findList(selector.getWindow().getDecorView());
        assertNotNull(list);
        // Row 0 is the only picture written above, and a tap on it must finish the selector at
        // once.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(selector.isFinishing());
        Intent result = shadowOf(selector).getResultIntent();
        // receiveResult hands the selector's code and intent back to the activity, as
        // onActivityResult would get them on a device.
        shadowOf(activity).receiveResult(request, shadowOf(selector).getResultCode(), result);
        // The selector returns the chosen paths in the "outputList" extra; only the first is used.
        return result.getStringArrayListExtra("outputList").get(0);
    }

    private static ListView findList(View view) {
        // Depth-first search in child order, returning the first ListView found, or null when the
        // tree has none.
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void changePassword(MainActivity main, String old, String new0, String new1)
            throws InterruptedException {
        // The dialog is read only after the press, so getLatestAlertDialog returns the password
        // dialog just opened.
        press(main.findViewById(R.id.person_personinfo_password_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_editpassword_old_et)).setText(old);
        ((EditText) dialog.findViewById(R.id.dialog_editpassword_new_et0)).setText(new0);
        ((EditText) dialog.findViewById(R.id.dialog_editpassword_new_et1)).setText(new1);
        // Callers settle or wait after this, because the check and any request run after the
        // click.
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Lets the main looper run on for a second (animations and delayed posts finish), and real
     * time pass beyond BaseActivity's 300 ms guard against double clicks.
     */
    static void settle() throws InterruptedException {
        // Main-looper time is advanced by a second; the sleep then adds real time, because the
        // double-click guard measures the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(310);
    }

    /** The text of the latest toast, or null when none was shown. */
    static String toast() {
        // Without the count check, getTextOfLatestToast would be asked for a toast that was never
        // shown.
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
    }

    static String loginInfo(String mobile, String password) throws Exception {
        // The raw JSON reply is returned, and callers search it as text.
        return call("POST", "/Api/User/GetLoginInfo", "user_name=" + mobile + "&password=" + password);
    }

    static int userId(String mobile) throws Exception {
        // The lazy .*? stops at the first "id": field, and the rest is dropped; for
        // {"data":{"id":42,"sex":...}} the result is 42.
        return Integer.parseInt(loginInfo(mobile, PASSWORD).replaceAll("(?s).*?\"id\":(\\d+).*", "$1"));
    }

    private static String avatarOnServer(String mobile) throws Exception {
        return loginInfo(mobile, PASSWORD).replaceAll("(?s).*\"avatar\":\"([^\"]*)\".*", "$1")
                .replace("\\u003d", "=");
    }
}
