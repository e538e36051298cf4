package cn.welronia.glass;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.UserUtil;

import com.lzy.okgo.OkGo;



import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server runs in this JVM on a free port, and the setting
 * glass.host points every address of the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int mobiles;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("glass.host", "http://127.0.0.1:" + server.port());
        }
    }

    /**
     * Each test is a new process: the app's singletons hold nothing from an earlier test, and no
     * request of an earlier test is still under way.
     */
    @Before
    public void newProcess() throws Exception {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        resetStatics();
    }

    static void resetStatics() throws Exception {
        for (String[] f : new String[][]{{"util.UserUtil", "util"}, {"util.UserSPUtil", "s_SharedPreUtil"},
                {"util.UserSPUtil", "s_User"}, {"api.NotifyMessageManager", "INSTANCE"}}) {
            Field field = Class.forName("cn.welronia.glass." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** An 11-digit phone number no other test has used. */
    protected static String newMobile() {
        return String.format("139%08d", ++mobiles);
    }

    /**
     * Arranges an account on the stub server the way RegisterActivity does (code, read from the
     * SMS, then register) and returns its phone; the password is PASSWORD.
     */
    protected static String newUser() throws Exception {
        String mobile = newMobile();
        call("POST", "/Api/User/GetSMSValidateCode", "mobile=" + mobile);
        String code = AccountTest.smsCode(mobile);
        call("POST", "/Api/User/RegisterLoginInfo",
                "mobile=" + mobile + "&password=" + PASSWORD + "&validate_code=" + code);
        return mobile;
    }

    protected static final String PASSWORD = "123456";

    /** One request to the stub server (form parameters in the query or body); its answer. */
    protected static String call(String method, String path, String form) throws Exception {
        boolean body = !method.equals("GET") && !method.equals("DELETE");
        URL url = new URL("http://127.0.0.1:" + server.port() + path
                + (body || form.isEmpty() ? "" : (path.contains("?") ? "&" : "?") + form));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (body) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /**
     * Starts the app from its launcher as a person does: the splash prepares the catalogue, and
     * its Start button opens the home screen, which is returned.
     */
    protected static MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final View start = splash.findViewById(R.id.splash_bt_start);
        waitFor("the splash to finish", () -> start.hasOnClickListeners());
        start.performClick();
        return (MainActivity) launch(shadowOf(splash).getNextStartedActivity());
    }

    /** Logs in from the sliding menu's form, as a person does, and waits until it is done. */
    protected static void login(MainActivity main, String mobile) throws Exception {
        ((EditText) main.findViewById(R.id.person_phone_input_et)).setText(mobile);
        ((EditText) main.findViewById(R.id.person_password_input_et)).setText(PASSWORD);
        main.findViewById(R.id.person_login_tv).performClick();
        waitFor("the login", () -> UserUtil.getInstance().isLogged());
    }

    /** Taps the view, first waiting out the 300 ms (real time) in which the app drops a second tap. */
    protected static void press(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field of the object or of one of its superclasses, private ones included. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Runs the steps without network: every request the app sends fails as with no connection. */
    protected static void offline(Callable<Object> steps) throws Exception {
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        Object online = client.get(OkGo.getInstance());
        client.set(OkGo.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new ConnectException("no network");
        }).build());
        try {
            steps.call();
        } finally {
            client.set(OkGo.getInstance(), online);
        }
    }

    /** Starts the activity the intent names, as Android does, up to resumed and visible. */
    protected static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (where the HTTP answers arrive) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The texts a person sees in this view tree, in order. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
