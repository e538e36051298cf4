/*
 * Signs in with QQ, WeChat and Weibo through the app's SDK screens and checks the binding and
 * registering screens that follow when an identity is not yet linked to an account. Each test
 * opens the menu from a fresh start. It follows the started intents with AccountTest's started and
 * launch, and types and clicks with AccountTest's helpers. Once an identity is bound to a mobile,
 * a second sign-in with the same service must log in at once. assertNoneStarted checks this by
 * draining the started-activity queue and finding no AuthedActvity in it.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.welronia.glass.share.sinaapi.SinaLoginActivity;
import cn.welronia.glass.ui.activity.AuthedActvity;
import cn.welronia.glass.ui.activity.BindActivity;
import cn.welronia.glass.ui.activity.BindRegisterActivity;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;

import static cn.welronia.glass.AccountTest.click;
import static cn.welronia.glass.AccountTest.expectToast;
import static cn.welronia.glass.AccountTest.logout;
import static cn.welronia.glass.AccountTest.oauthCode;
import static cn.welronia.glass.AccountTest.openMenu;
import static cn.welronia.glass.AccountTest.started;
import static cn.welronia.glass.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with QQ, WeChat and Weibo through the SDK stand-ins, each of which approves
 * one stand-in identity; each test uses its own service's identity, unbound until it binds it.
 */
public class SignInTest extends AppTest {

    @Test
    public void bindsTheQqIdentityToAnAccountThenSignsInWithIt() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.login_qq);
        // An unbound QQ identity leads to AuthedActvity, which offers both binding to an existing
        // account and registering a new one.
        Activity authed = launch(started(main, AuthedActvity.class));
        assertEquals("QQ", text(authed, R.id.authed_from));
        assertTrue(authed.findViewById(R.id.authed_bind_auth_tv).isShown());
        assertTrue(authed.findViewById(R.id.authed_regist_by_auth_tv).isShown());

        click(authed, R.id.authed_bind_auth_tv);
        Activity bind = launch(started(authed, BindActivity.class));
        type(bind, R.id.bind_phone_input_et, mobile);
        // With the phone number but no password the bind is refused by the local input check; the
        // wrong password is refused by the password check.
        click(bind, R.id.bind_next_tv);
        expectToast(main.getString(R.string.check_input));
        type(bind, R.id.bind_password_input_et, "wrong");
        click(bind, R.id.bind_next_tv);
        expectToast(main.getString(R.string.check_password));
        assertFalse(UserUtil.getInstance().isLogged());

        type(bind, R.id.bind_password_input_et, PASSWORD);
        click(bind, R.id.bind_next_tv);
        expectToast(main.getString(R.string.bind_success));
        // A correct password binds and logs in, and closes both the bind and the authed screens.
        assertTrue(UserUtil.getInstance().isLogged());
        assertEquals(mobile, text(main, R.id.person_username_tv));
        assertTrue(bind.isFinishing() && authed.isFinishing());

        logout(main);
        // The identity is bound now, so the same button logs straight in with no authed screen.
        click(main, R.id.login_qq);
        waitFor("the QQ login", () -> UserUtil.getInstance().isLogged());
        assertEquals(mobile, text(main, R.id.person_username_tv));
        assertNoneStarted(main, AuthedActvity.class);
    }

    @Test
    public void registersANewAccountFromTheWeChatIdentity() throws Exception {
        String mobile = newMobile();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.login_wechat);
        // WeChat answers through WXEntryActivity, which must be launched before the authed screen
        // is started.
        launch(started(main, WXEntryActivity.class));
        Activity authed = launch(started(main, AuthedActvity.class));
        assertEquals("WeChat", text(authed, R.id.authed_from));
        assertEquals("WeChat Tester", text(authed, R.id.authed_username_tv));

        click(authed, R.id.authed_regist_by_auth_tv);
        Activity register = launch(started(authed, BindRegisterActivity.class));
        type(register, R.id.bindregister_phone_input_et, mobile);
        click(register, R.id.bindregister_sendcode_tv);
        // Sending a code for a mobile with no account asks for the code; the test reads it on the
        // server with oauthCode.
        expectToast(main.getString(R.string.input_code));
        type(register, R.id.bindregister_password_input_et, "secret2");
        // A code with an extra leading character must fail, and the failure toast is the text the
        // server sends back.
        type(register, R.id.bindregister_vericode_input_et, "x" + oauthCode(mobile));
        click(register, R.id.bindregister_bindregister_tv);
        expectToast("验证码错误");
        assertFalse(UserUtil.getInstance().isLogged());

        type(register, R.id.bindregister_vericode_input_et, oauthCode(mobile));
        click(register, R.id.bindregister_bindregister_tv);
        expectToast(main.getString(R.string.regis_bind_success));
        assertTrue(UserUtil.getInstance().isLogged());
        assertEquals("WeChat Tester", text(main, R.id.person_username_tv));
        assertTrue(register.isFinishing() && authed.isFinishing());
        // The new account must take the typed password, secret2, on the server.
        assertTrue(call("POST", "/Api/User/GetLoginInfo", "user_name=" + mobile + "&password=secret2")
                .contains("\"state\":true"));

        logout(main);
        click(main, R.id.login_wechat);
        launch(started(main, WXEntryActivity.class));
        waitFor("the WeChat login", () -> UserUtil.getInstance().isLogged());
        // The second WeChat sign-in must log in as the mobile that was just registered.
        assertEquals(mobile, UserUtil.getInstance().getUser().getMobile());
        assertNoneStarted(main, AuthedActvity.class);
    }

    @Test
    public void signsInWithWeibo() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.login_weibo);
        Activity sina = launch(started(main, SinaLoginActivity.class));
        Activity authed = launch(started(main, AuthedActvity.class));
        assertTrue(sina.isFinishing());
        assertEquals("Weibo", text(authed, R.id.authed_from));
        assertEquals("Weibo Tester", text(authed, R.id.authed_username_tv));
        assertEquals(View.VISIBLE, authed.findViewById(R.id.authed_bind_auth_tv).getVisibility());

        // The Weibo identity is bound through the server API directly, while the authed screen
        // stays open.
        call("POST", "/Api/User/BindOAuth", "type=3&openid=&appKey=5000000001&userName=" + mobile
                + "&password=" + PASSWORD);
        // Leaving the authed screen and trying Weibo again must now log straight in.
        click(authed, R.id.authed_back_rl);
        click(main, R.id.login_weibo);
        launch(started(main, SinaLoginActivity.class));
        waitFor("the Weibo login", () -> UserUtil.getInstance().isLogged());
        assertEquals(mobile, text(main, R.id.person_username_tv));
        assertNoneStarted(main, AuthedActvity.class);
    }

    @Test
    public void aWeChatCodeTheTokenCallRefusesFailsTheSignIn() throws Exception {
        MainActivity main = startApp();
        openMenu(main);
        click(main, R.id.login_wechat);
        Intent answer = started(main, WXEntryActivity.class);
        // The answer is rebuilt from the started intent's extras, so only its code changes.
        SendAuth.Resp resp = new SendAuth.Resp(answer.getExtras());
        resp.code = ""; // refused, as a spent code is: an error body with HTTP 200
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Activity entry = launch(answer.replaceExtras(extras));
        expectToast(main.getString(R.string.authorization_failed));
        // On failure the entry screen finishes and no authed screen follows.
        assertTrue(entry.isFinishing());
        assertNoneStarted(main, AuthedActvity.class);
    }

    private static void assertNoneStarted(Activity from, Class<? extends Activity> type) {
        // Every queued started intent is taken and checked, so the queue is empty afterwards.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            assertFalse(type.getName().equals(i.getComponent().getClassName()));
    }
}
