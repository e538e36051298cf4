package cn.welronia.glass;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.rajawali3d.Object3D;
import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.scene.RajawaliScene;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

    // ---- helpers ----

    /** Starts the app and leaves the home guide, as a person does; waits for the 3D sample. */
    private static MainActivity home() throws Exception {
        MainActivity main = start();
        click(main.findViewById(R.id.main_guide_button));
        idle(600);
        waitFor("the home model", () -> frame(main).size() == 2);
        return main;
    }

    /**
     * Starts the app; on a device the GL thread then creates its surface, where the renderer
     * registers with Rajawali's material manager (Object3D.setMaterial needs it). Here the
     * GL thread never gets a surface, so the test does that one step.
     */
    private static MainActivity start() throws Exception {
        MainActivity main = startApp();
        idle(0);
        MaterialManager.getInstance().registerRenderer((Renderer) field(main, "renderer"));
        return main;
    }

    /** Opens the design studio and goes through its first-use guide; waits for the frame editor. */
    private static Fragment openDesign(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_bottom_edit));
        idle(0);
        View next = main.findViewById(R.id.design_guide_button);
        for (int page = 0; page < 7; page++) {
            click(next);
            idle(400);
        }
        idle(600);
        return main.getFragmentManager().findFragmentByTag("design");
    }

    /** A tap, a moment after the last one: the screens drop a second tap within 300 ms. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
        idle(0);
    }

    private static void back(MainActivity main) {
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

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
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
