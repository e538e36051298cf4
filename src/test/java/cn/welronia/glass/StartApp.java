package cn.welronia.glass;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * README command 3: starts the app as Android does (GlassApp, then the launcher activity of the
 * manifest) against the stub server, lets the splash finish, and shows its screen: the visible
 * texts on standard output and a PNG in target/start/. Then it presses Start and shows the home
 * screen the same way.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The native graphics look up Java's buffer classes once, on first use: let that be on
        // this thread, not on one of the splash's picture threads, where the look-up fails.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View start = splash.findViewById(R.id.splash_bt_start);
        waitFor("the splash to finish", () -> start.hasOnClickListeners());
        show(splash, "splash");

        start.performClick();
        show(launch(shadowOf(splash).getNextStartedActivity()), "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getAbsolutePath());
    }
}
