/*
 * Drives the app in Robolectric the way a person would, by typing, tapping and reading toasts,
 * against the server object it inherits, and uses the inherited helpers startApp, newUser, call,
 * waitFor and login. The tests check view visibility, saved settings and cached files. restart
 * clears statics before starting again, so anything seen afterwards must come from what the app
 * persisted. The step helpers at the end are static so SignInTest can reuse them. expectToast
 * resets the shadow after each match, so a later toast with the same text is not mistaken for an
 * earlier one.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import cn.welronia.glass.bean.User;
import cn.welronia.glass.ui.activity.ForgetPasswordActivity;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.activity.RegisterActivity;
import cn.welronia.glass.ui.activity.ResetPasswordActivity;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.UserSPUtil;
import cn.welronia.glass.util.UserUtil;

import com.zenrelor.imagecoverflow.CoverFlowView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the saved session, login, register, password reset and logout. */
public class AccountTest extends AppTest {

    @Test
    public void startsWithTheCatalogueAndReadsItBackOnTheNextStart() throws Exception {
        MainActivity main = startApp();
        assertEquals(10, ((CoverFlowView<?>) main.findViewById(R.id.coverflow)).getAdapter().getCount());
        assertFalse(main.getConfigMap().Data.Rims.isEmpty());
        assertTrue(main.getBeanMap().containsKey(main.getConfigMap().Data.Rims.get(0).type));
        // These are the cached catalogue files from the first start; their modification times are
        // kept to prove the next start reads them rather than rewriting them.
        File config = new File(main.getFilesDir(), "zip/config161201.dat");
        File beans = new File(main.getFilesDir(), "zip/beanMap161201.dat");
        long configTime = config.lastModified(), beansTime = beans.lastModified();
        assertTrue(config.exists() && beans.exists());

        // Waits over a second, so a rewrite would change lastModified even where file times have
        // one-second resolution.
        Thread.sleep(1100);
        MainActivity again = restart();
        assertEquals(main.getBeanMap().keySet(), again.getBeanMap().keySet());
        assertEquals(configTime, config.lastModified());
        assertEquals(beansTime, beans.lastModified());
    }

    @Test
    public void resumesTheSavedSessionWithTheServersProfile() throws Exception {
        String mobile = newUser();
        // Logs in on the server directly and cuts the numeric id out of the JSON answer with a
        // regex; the report and profile calls need it.
        String id = call("POST", "/Api/User/GetLoginInfo", "user_name=" + mobile + "&password=" + PASSWORD)
                .replaceAll(".*?\"id\":(\\d+).*", "$1");
        String report = "/Api/Report/UploadEyesReport";
        // One report exists before the app logs in, so the count saved at login must be 1.
        call("POST", report, "user_id=" + id + "&title=r1&base_64=AAAA");
        MainActivity main = startApp();
        login(main, mobile);
        waitFor("the user and report count to be saved",
                () -> {
                    User saved = UserSPUtil.getInstance(main).getUser();
                    return saved != null && saved.getReportsConut() == 1;
                });
        String stored = main.getSharedPreferences("SharedPreUtil", 0).getString(UserSPUtil.KEY_NAME, "");
        // The saved user entry is Base64 text, and decoded it must not contain the password.
        assertFalse("password stored", new String(Base64.decode(stored, 0), "UTF-8").contains(PASSWORD));
        // The name and report count change on the server only after the app saved its copy, so
        // after the restart the screen shows 'Renamed' and 2 only if the app fetched them again.
        call("POST", "/Api/User/ChangeLoginInfo", "id=" + id + "&nick_name=Renamed");
        call("POST", report, "user_id=" + id + "&title=r2&base_64=AAAA");

        MainActivity next = restart();
        assertTrue(UserUtil.getInstance().isLogged());
        openMenu(next);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.person_login_layout).getVisibility());
        assertEquals("Renamed", text(next, R.id.person_username_tv));
        assertTrue(text(next, R.id.person_uploadreport_tv_num).startsWith("2"));
    }

    @Test
    public void logsOutASavedUserTheServerDoesNotKnow() throws Exception {
        // A user id and phone the server has never registered, saved together with the isLogged
        // flag as a leftover session would be.
        User stranger = new User();
        stranger.setId(987654);
        stranger.setUser_name("13900000000");
        Application app = RuntimeEnvironment.getApplication();
        UserSPUtil.getInstance(app).putUser(stranger);
        SPUtil.put(app, "isLogged", true);

        MainActivity main = startApp();
        assertFalse(UserUtil.getInstance().isLogged());
        // The default is true, so reading false proves the flag was written back as false rather
        // than being absent.
        assertFalse((Boolean) SPUtil.get(main, "isLogged", true));
        openMenu(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_login_layout).getVisibility());
    }

    @Test
    public void logsInFromTheMenu() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        type(main, R.id.person_phone_input_et, mobile);
        type(main, R.id.person_password_input_et, PASSWORD);
        click(main, R.id.person_login_tv);
        // The test expects a new user's nickname to equal its mobile number.
        waitFor("the nickname", () -> mobile.equals(text(main, R.id.person_username_tv)));
        assertTrue(main.findViewById(R.id.person_username_tv).isShown());
        waitFor("the report count", () -> text(main, R.id.person_uploadreport_tv_num).startsWith("0"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.person_login_layout).getVisibility());
    }

    @Test
    public void refusesBadLoginInput() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        // Dropping the first digit leaves the number one digit short, which must fail the input
        // check.
        type(main, R.id.person_phone_input_et, mobile.substring(1));
        type(main, R.id.person_password_input_et, PASSWORD);
        click(main, R.id.person_login_tv);
        expectToast(main.getString(R.string.check_input));

        type(main, R.id.person_phone_input_et, mobile);
        type(main, R.id.person_password_input_et, "");
        click(main, R.id.person_login_tv);
        expectToast(main.getString(R.string.check_input));

        // The phone field keeps its text; a wrong password passes the input check and is refused
        // with the login failure toast.
        type(main, R.id.person_password_input_et, "wrong");
        click(main, R.id.person_login_tv);
        expectToast(main.getString(R.string.login_fail));
        assertFalse(UserUtil.getInstance().isLogged());
    }

    @Test
    public void registersWithAnSmsCodeAndThenLogsIn() throws Exception {
        String mobile = newMobile();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.person_register_tv);
        Activity register = launch(started(main, RegisterActivity.class));
        type(register, R.id.register_phone_input_et, mobile);
        click(register, R.id.register_sendcode_tv);
        // The toast only confirms the request; the code itself is read from the server's store, as
        // a person would read it from the SMS.
        expectToast(main.getString(R.string.input_code));

        type(register, R.id.register_password_input_et, "secret1");
        // A prefixed character makes the code wrong, and the server's own message text is expected
        // as the toast.
        type(register, R.id.register_vericode_input_et, "x" + smsCode(mobile));
        click(register, R.id.register_register_tv);
        expectToast("验证码错误");

        type(register, R.id.register_vericode_input_et, smsCode(mobile));
        click(register, R.id.register_register_tv);
        expectToast(main.getString(R.string.registration_success));
        // Registration closes the register screen without logging in, so the login below goes
        // through the menu.
        assertTrue(register.isFinishing());
        assertFalse(UserUtil.getInstance().isLogged());

        type(main, R.id.person_phone_input_et, mobile);
        type(main, R.id.person_password_input_et, "secret1");
        click(main, R.id.person_login_tv);
        waitFor("the login", () -> mobile.equals(text(main, R.id.person_username_tv)));
    }

    @Test
    public void codeRequestsAnswerWithoutTheCode() throws Exception {
        String mobile = newMobile();
        String sms = call("POST", "/Api/User/GetSMSValidateCode", "mobile=" + mobile);
        String oauth = call("GET", "/Api/User/GetOAuthRegisterValidateCode", "mobile=" + mobile);
        assertTrue(sms.contains("\"state\":true") && oauth.contains("\"state\":true"));
        // Neither response body may contain the code that was sent.
        assertFalse(sms.contains(smsCode(mobile)) || oauth.contains(oauthCode(mobile)));
    }

    @Test
    public void registeringAPhoneTwiceShowsTheServersMessage() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.person_register_tv);
        Activity register = launch(started(main, RegisterActivity.class));
        type(register, R.id.register_phone_input_et, mobile);
        click(register, R.id.register_sendcode_tv);
        expectToast(main.getString(R.string.input_code));
        type(register, R.id.register_password_input_et, "secret1");
        type(register, R.id.register_vericode_input_et, smsCode(mobile));
        click(register, R.id.register_register_tv);
        // An already registered number shows the server's message as it is, and the register
        // screen stays open.
        expectToast("该手机号已注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.person_forgetpassword_tv);
        Activity forget = launch(started(main, ForgetPasswordActivity.class));
        // A fresh number that was never registered must be refused with the account-not-exist
        // toast.
        type(forget, R.id.forgetpass_phone_input_et, newMobile());
        click(forget, R.id.forgetpass_sendcode_tv);
        expectToast(main.getString(R.string.account_not_exist));

        type(forget, R.id.forgetpass_phone_input_et, mobile);
        click(forget, R.id.forgetpass_sendcode_tv);
        expectToast(main.getString(R.string.input_code));
        type(forget, R.id.forgetpass_vericode_input_et, smsCode(mobile));
        click(forget, R.id.forgetpass_next_tv);
        Activity reset = launch(started(forget, ResetPasswordActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        type(reset, R.id.resetpass_input_et, "newpass");
        // The confirmation is one letter short, so the input check must fail.
        type(reset, R.id.resetpass_re_input_et, "newpas");
        click(reset, R.id.resetpass_submit_tv);
        expectToast(main.getString(R.string.check_input));
        type(reset, R.id.resetpass_re_input_et, "newpass");
        click(reset, R.id.resetpass_submit_tv);
        expectToast(main.getString(R.string.reset_password_success));
        // Success closes both the reset screen and the forget screen that started it.
        assertTrue(reset.isFinishing() && forget.isFinishing());

        type(main, R.id.person_phone_input_et, mobile);
        type(main, R.id.person_password_input_et, PASSWORD);
        click(main, R.id.person_login_tv);
        // The old password must now be refused.
        expectToast(main.getString(R.string.login_fail));
        type(main, R.id.person_password_input_et, "newpass");
        click(main, R.id.person_login_tv);
        waitFor("the login", () -> UserUtil.getInstance().isLogged());
    }

    @Test
    public void logsOutFromTheFullMenu() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        login(main, mobile);
        openMenu(main);
        logout(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_login_layout).getVisibility());
        assertFalse(main.findViewById(R.id.person_username_tv).isShown());

        MainActivity next = restart();
        assertFalse(UserUtil.getInstance().isLogged());
        openMenu(next);
        assertEquals(View.VISIBLE, next.findViewById(R.id.person_login_layout).getVisibility());
    }

    // ---- steps a person takes, shared with SignInTest ----------------------------------------

    /** Taps the view; first waits out the 300 ms in which a screen drops a second tap. */
    static void click(Activity activity, int id) throws Exception {
        // Idling the main looper runs the work the tap posted, so its effects are visible before
        // the caller checks.
        press(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the sliding menu from the person icon and lets it slide. */
    static void openMenu(MainActivity main) throws Exception {
        click(main, R.id.main_iv_person);
        // Advancing the clock by a second lets the menu finish sliding before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Logs out from the full menu: the Logout item, then its button. */
    static void logout(MainActivity main) throws Exception {
        // The logout radio and then the action button, each followed by a second of looper time
        // for its transition.
        click(main, R.id.person_logout_radio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, R.id.logout_action_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for a toast with this text, then forgets it so the next one can be told apart. */
    static void expectToast(String text) throws Exception {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The next activity the screen started of that class (others started meanwhile are skipped). */
    static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            // Each poll drains every intent started so far and keeps the last one of the wanted
            // class, so a match in one poll can be replaced by a later match in the same poll.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** The code of the latest SMS the stub server sent to the phone (what the person reads). */
    static String smsCode(String mobile) throws Exception {
        // Looks the mobile up in the server's smsCodes map; a number that was never sent a code
        // gives null, and toString then throws NullPointerException.
        return storeMap("smsCodes").get(mobile).toString();
    }

    static String oauthCode(String mobile) throws Exception {
        return storeMap("oauthCodes").get(mobile).toString();
    }

    private static Map<?, ?> storeMap(String name) throws Exception {
        // Two lookups by field name: the server's store, then the named map inside it.
        return field(field(server, "store"), name);
    }

    /**
     * Starts the app again as a new process would: the in-memory user state is gone, and only
     * what the app saved (settings, saved user, files) is left.
     */
    static MainActivity restart() throws Exception {
        // Statics are cleared before startApp, so the new MainActivity cannot see the previous
        // run's in-memory objects.
        resetStatics();
        return startApp();
    }
}
