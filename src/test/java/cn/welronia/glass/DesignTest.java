package cn.welronia.glass;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welronia.glass.bean.GoodsMake;
import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.Utils;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.rajawali3d.Object3D;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.scene.RajawaliScene;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 15, jobs 1 to 8: the home screen's 3D samples and the design studio (guides, frame and
 * leg editors, width, photo background, preview position). The GL thread never draws here, so
 * the 3D checks read what the app hands the renderer; frame() runs the scene's queued tasks as
 * one GL frame would.
 */
@Config(shadows = DesignTest.RealScaleGestureDetector.class)
public class DesignTest extends AppTest {

    /**
     * Robolectric's own shadow of ScaleGestureDetector only records events; this empty one takes
     * its place, so Android's real detector measures the pinches.
     */
    @Implements(ScaleGestureDetector.class)
    public static class RealScaleGestureDetector {
    }

    /** Job 1: the home and design guides show on the first start only. */
    @Test
    public void guidesShowOnceThenNever() throws Exception {
        MainActivity main = start();
        View guide = main.findViewById(R.id.main_guide);
        assertTrue(guide.isShown());
        assertFalse(main.findViewById(R.id.main_iv_person).isShown());
        click(main.findViewById(R.id.main_guide_button));
        idle(600);
        assertFalse(guide.isShown());
        assertTrue(main.findViewById(R.id.main_iv_person).isShown());

        click(main.findViewById(R.id.main_bottom_edit));
        idle(0);
        View designGuide = main.findViewById(R.id.design_guide);
        TextView next = (TextView) main.findViewById(R.id.design_guide_button);
        assertTrue(designGuide.isShown());
        for (int page = 1; page < 7; page++) {
            click(next);
            idle(400);
        }
        assertEquals(main.getString(R.string.know), next.getText().toString());
        click(next);
        idle(600);
        assertFalse(designGuide.isShown());
        assertTrue(main.findViewById(R.id.design_bt_back).isShown());

        MainActivity again = start();
        assertFalse(again.findViewById(R.id.main_guide).isShown());
        click(again.findViewById(R.id.main_bottom_edit));
        idle(0);
        assertFalse(again.findViewById(R.id.design_guide).isShown());
    }

    /** Job 2: the top sample's STL frame and lens go to the renderer; gestures move them. */
    @Test
    public void homeShowsTheTopSampleIn3D() throws Exception {
        MainActivity main = home();
        List<Object3D> shown = frame(main);
        Object3D glass = shown.get(0);
        Object3D lens = shown.get(1);
        assertEquals(196 * 3, glass.getGeometry().getNumVertices());
        assertEquals(80 * 3, lens.getGeometry().getNumVertices());
        assertEquals(0.045, glass.getScaleX(), 1e-6);
        assertTrue(lens.isTransparent());
        assertEquals(0xff2b3135, glass.getMaterial().getColor());

        View surface = main.getSurface();
        Quaternion start = glass.getOrientation().clone();
        touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
        touch(surface, MotionEvent.ACTION_MOVE, 180, 120);
        touch(surface, MotionEvent.ACTION_UP, 180, 120);
        assertFalse(start.equals(glass.getOrientation(), 1e-6));

        touch(surface, MotionEvent.ACTION_DOWN, 100, 300);
        touch(surface, pointerDown(1), 100, 300, 400, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 50, 300, 450, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 50, 300, 1500, 300);
        touch(surface, pointerUp(1), 50, 300, 1500, 300);
        touch(surface, MotionEvent.ACTION_UP, 50, 300);
        assertEquals(0.16, glass.getScaleX(), 1e-6);

        Thread.sleep(250);
        for (int tap = 0; tap < 2; tap++) {
            touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
            touch(surface, MotionEvent.ACTION_UP, 100, 100);
        }
        assertTrue(start.equals(glass.getOrientation(), 1e-6));

        View flow = main.findViewById(R.id.coverflow);
        swipe(flow);
        waitFor("the next sample", () -> frame(main).get(0).getGeometry().getNumVertices() == 100 * 3);
        assertEquals(32 * 3, frame(main).get(1).getGeometry().getNumVertices());
    }

    /** Job 3: the studio opens on the frame editor; back closes the panel, then the studio. */
    @Test
    public void designStudioOpensOnTheFrameEditor() throws Exception {
        MainActivity main = home();
        Fragment design = openDesign(main);
        View panel = main.findViewById(R.id.design_layout_edit);
        assertTrue(panel.isShown());
        assertTrue(main.findViewById(R.id.coverflow0).isShown());
        assertEquals(main.getString(R.string.glass_frame),
                ((TextView) main.findViewById(R.id.design_edit_des_tv)).getText().toString());
        assertTrue(visibleTexts(panel).contains("镜圈宽度"));
        assertTrue(frame(main).isEmpty());

        back(main);
        idle(400);
        assertFalse(panel.isShown());
        assertFalse(design.isHidden());
        back(main);
        idle(0);
        assertTrue(design.isHidden());
        waitFor("the home model", () -> frame(main).size() == 2);
    }

    /** Job 4: a picture from the image selector becomes the design background, also next time. */
    @Test
    public void myPhotoBecomesTheDesignBackground() throws Exception {
        String mobile = newUser();
        MainActivity main = home();
        Thread.sleep(310);
        login(main, mobile);
        openDesign(main);
        ImageView pic = (ImageView) main.findViewById(R.id.design_pic);
        assertFalse(showsLoadedPhoto(pic));
        pickPicture(main, R.id.design_bt_back);
        waitFor("the photo", () -> showsLoadedPhoto(pic));

        Thread.sleep(300);
        MainActivity next = home();
        openDesign(next);
        ImageView again = (ImageView) next.findViewById(R.id.design_pic);
        waitFor("the photo after a new start", () -> showsLoadedPhoto(again));
    }

    /** Job 5: the frame flow and sliders pick one of the allowed values and its part image. */
    @Test
    public void frameIsChosenAndShaped() throws Exception {
        MainActivity main = home();
        Fragment design = openDesign(main);
        swipe(main.findViewById(R.id.coverflow0));
        SeekBar width = (SeekBar) main.findViewById(R.id.shell_seekbar0);
        SeekBar rim = (SeekBar) main.findViewById(R.id.shell_seekbar3);
        width.setProgress(80);
        rim.setProgress(60);
        idle(0);
        assertEquals(Arrays.asList("54", "36", "16", "3.5"), Arrays.asList(text(main, R.id.shell_sliderNumText0),
                text(main, R.id.shell_sliderNumText1), text(main, R.id.shell_sliderNumText2),
                text(main, R.id.shell_sliderNumText3)));
        assertTrue(shows(main, R.id.design_iv_glass, "R2/54_36_16_3.5.png"));

        click(main.findViewById(R.id.design_bt_ok));
        idle(400);
        assertFalse(main.findViewById(R.id.design_layout_edit).isShown());
        assertTrue(shows(main, R.id.design_bt_shell, "images/R2.png"));
        GoodsMake made = (GoodsMake) field(design, "goodsMake");
        assertEquals("R2", made.RimName);
        assertEquals("54", made.RimParas.get(0).CharacterValue);
        assertEquals("3.5", made.RimParas.get(3).CharacterValue);

        click(main.findViewById(R.id.design_bt_shell));
        idle(400);
        assertEquals(80, width.getProgress());
        assertTrue(shows(main, R.id.design_iv_glass, "R2/54_36_16_3.5.png"));
    }

    /** Job 6: the legs shown first, shaped and engraved; the words show in capitals, 10 a side. */
    @Test
    public void legsAreChosenShapedAndEngraved() throws Exception {
        MainActivity main = home();
        Fragment design = openDesign(main);
        click(main.findViewById(R.id.design_bt_editdown));
        idle(400);
        click(main.findViewById(R.id.design_bt_leg));
        idle(400);
        ((SeekBar) main.findViewById(R.id.leg_seekbar0)).setProgress(100);
        idle(0);
        assertEquals("145", text(main, R.id.leg_sliderNumText0));
        assertTrue(shows(main, R.id.design_iv_leftleg, "L1/145_3.png"));
        EditText left = (EditText) main.findViewById(R.id.leg_left_words);
        EditText right = (EditText) main.findViewById(R.id.leg_right_words);
        left.setText("annabcdefghi");
        right.setText("b2");
        idle(0);
        assertEquals("ANNABCDEFG", left.getLayout().getText().toString());

        click(main.findViewById(R.id.design_bt_ok));
        idle(400);
        assertTrue(shows(main, R.id.design_bt_leg, "images/L1.png"));
        GoodsMake made = (GoodsMake) field(design, "goodsMake");
        assertEquals("L1", made.LegName);
        assertEquals("145", made.LegParas.get(0).CharacterValue);
        assertEquals(20, made.PeiShiParas.size());
        assertEquals("B", ((GoodsMake.PeiShiParasBean) made.PeiShiParas.get(10)).CharacterValue);
    }

    /** Job 7: the width dialog fills 136 when empty, refuses 130-150's outside, keeps the rest. */
    @Test
    public void widthIsCheckedAndKept() throws Exception {
        MainActivity main = home();
        Fragment design = openDesign(main);
        click(main.findViewById(R.id.design_bt_editdown));
        idle(400);
        click(main.findViewById(R.id.design_bt_size));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText size = (EditText) dialog.findViewById(R.id.dialog_et_size);
        View done = dialog.findViewById(R.id.dialog_bt_done);
        click(done);
        assertEquals("136", size.getText().toString());
        assertTrue(dialog.isShowing());
        for (String wrong : new String[]{"129", "151"}) {
            size.setText(wrong);
            click(done);
            assertEquals(main.getString(R.string.width_should_between), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        size.setText("150");
        click(done);
        assertFalse(dialog.isShowing());
        assertEquals("150", text(main, R.id.design_bt_size));
        assertEquals("150", ((GoodsMake) field(design, "goodsMake")).RimParas.get(4).CharacterValue);
    }

    /** Job 8: the confirmed frame moves with a drag over the photo, scales with a pinch, resets. */
    @Test
    public void framePreviewIsPlacedOnThePhoto() throws Exception {
        MainActivity main = home();
        openDesign(main);
        click(main.findViewById(R.id.design_bt_ok));
        idle(400);
        View photo = main.findViewById(R.id.design_pic);
        View glass = main.findViewById(R.id.design_iv_glass);
        assertTrue(glass.isShown());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) glass.getLayoutParams();
        int left = place.leftMargin;
        int top = place.topMargin;

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 140);
        touch(photo, MotionEvent.ACTION_UP, 130, 140);
        assertEquals(left + 30, place.leftMargin);
        assertEquals(top + 40, place.topMargin);

        Thread.sleep(250);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 300);
        touch(photo, pointerDown(1), 100, 300, 400, 300);
        touch(photo, MotionEvent.ACTION_MOVE, 50, 300, 450, 300);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 300, 800, 300);
        touch(photo, pointerUp(1), 0, 300, 800, 300);
        touch(photo, MotionEvent.ACTION_UP, 0, 300);
        assertEquals(1.3f * 2, glass.getScaleX(), 0.01);

        Thread.sleep(250);
        for (int tap = 0; tap < 2; tap++) {
            touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
            touch(photo, MotionEvent.ACTION_UP, 100, 100);
        }
        assertEquals(left, place.leftMargin);
        assertEquals(top, place.topMargin);
        assertEquals(1.3f, glass.getScaleX(), 1e-6);
    }

    // ---- helpers ----

    /** Starts the app and leaves the home guide, as a person does; waits for the 3D sample. */
    private static MainActivity home() throws Exception {
        MainActivity main = start();
        click(main.findViewById(R.id.main_guide_button));
        idle(600);
        waitFor("the home model", () -> frame(main).size() == 2);
        return main;
    }

    private static MainActivity start() throws Exception {
        MainActivity main = startApp();
        idle(0);
        return main;
    }

    /** Opens the design studio and goes through its first-use guide; waits for the frame editor. */
    private static Fragment openDesign(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_bottom_edit));
        idle(0);
        View next = main.findViewById(R.id.design_guide_button);
        for (int page = 0; page < 7 && next.isShown(); page++) {
            click(next);
            idle(400);
        }
        idle(600);
        return main.getFragmentManager().findFragmentByTag("design");
    }

    /** Whether the image view shows the picture the app unpacked at this path of its zip folder. */
    private static boolean shows(MainActivity main, int id, String path) {
        Drawable shown = ((ImageView) main.findViewById(id)).getDrawable();
        return shown instanceof BitmapDrawable && new File(Utils.getZipDiskDir(main), path).getPath()
                .equals(shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromPath());
    }

    /**
     * Whether the view shows a picture Glide loaded (faded in over the placeholder the first
     * time, at once from its cache later), not the placeholder or the layout's sample photo.
     */
    private static boolean showsLoadedPhoto(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable)
            shown = ((TransitionDrawable) shown).getDrawable(1);
        return shown instanceof GlideBitmapDrawable;
    }

    /**
     * Puts a photo in the Pictures folder, taps the camera button, picks the photo's
     * row in the image selector and hands its answer back to the home screen.
     */
    private static void pickPicture(MainActivity main, int button) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(main.findViewById(button));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity selector = launch(request);
        ListView rows = find(selector.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle(0);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A tap, a moment after the last one: the screens drop a second tap within 300 ms. */
    private static void click(View view) throws InterruptedException {
        press(view);
        idle(0);
    }

    private static void back(MainActivity main) throws InterruptedException {
        Thread.sleep(310);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the main looper, letting the given time pass (animations, delayed posts). */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home scene's objects after one GL frame has run the tasks the app queued. */
    private static List<Object3D> frame(MainActivity main) throws Exception {
        Renderer renderer = (Renderer) field(main, "renderer");
        RajawaliScene scene = renderer.getCurrentScene();
        Method tasks = RajawaliScene.class.getDeclaredMethod("performFrameTasks");
        tasks.setAccessible(true);
        tasks.invoke(scene);
        return scene.getChildrenCopy();
    }

    /** A left swipe over a cover flow: the next item comes on top. */
    private static void swipe(View flow) {
        float y = flow.getHeight() / 2f;
        float x = flow.getWidth() * 0.7f;
        touch(flow, MotionEvent.ACTION_DOWN, x, y);
        touch(flow, MotionEvent.ACTION_MOVE, x - 100, y);
        touch(flow, MotionEvent.ACTION_UP, x - 100, y);
        idle(250);
    }

    private static int pointerDown(int index) {
        return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static int pointerUp(int index) {
        return MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** One touch event with a finger at each (x, y) pair, dispatched to the view. */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1,
                0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
