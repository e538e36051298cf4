/*
 * Robolectric tests that walk a newly registered user from the design studio through model
 * generation, the progress bubbles in wave_layout, download, customisation and try-on, checking
 * views, toasts, dialogs and the objects, materials and colours the produce and wear fragments
 * hand their renderers. Each test builds on openDesignStudio, which sets main and screen, so it
 * must run before any click, idle, id or activityString call. The private helpers model a person's
 * steps: click waits out the tap gap and then runs the main looper, idle advances time one drawn
 * frame at a time, and glFrame runs a scene's queued tasks by hand.
 */
package cn.welronia.glass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.fragment.ProduceFragment;
import cn.welronia.glass.ui.fragment.WearFragment;
import cn.welronia.glass.ui.view.MyWaveView;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import org.junit.Test;
import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.scene.RajawaliScene;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Design studio to 3D model: generate (job 9), the bubbles (10), download (11), customise (12),
 * try on (13), and the first-use guides of the produce and try-on screens. Rajawali draws nothing
 * here, so the checks read what the app's code hands the renderers.
 */
public class ProduceTest extends AppTest {

    /**
     * Set by openDesignStudio; every helper finds views and resources through it, so it stays null
     * until that has run.
     */
    private MainActivity main;
    /**
     * Offscreen 1080x1920 target that idle draws the decor view into on each step, so view
     * animations advance as they would on screen.
     */
    private Bitmap screen;

    @Test
    public void generatesTheModel() throws Exception {
        String mobile = newUser();
        openDesignStudio();
        design("140");
        // Producing while logged out is refused: the check passes if the sliding menu's state is
        // anything but -1, which the assertion message reads as the login menu opening.
        click(R.id.design_bt_produce);
        assertNotEquals("the login menu opens", -1,
                ((SlidingMenu) main.findViewById(R.id.id_slidingmenu)).getMenuState());

        login(main, mobile);
        design("140");
        click(R.id.design_bt_produce);
        MyWaveView bubble = waitForBubble(1);
        // The store list kept by the server for this user must hold the new model, named by the
        // legs' engraving in capitals, AB, though design typed ab.
        String models = call("GET", "/Api/Goods/GetGoodsListInStore",
                "userid=" + UserUtil.getInstance().getUser().getId() + "&pageIndex=1");
        assertTrue(models, models.contains("\"JingTui_Name\":\"AB\""));
        // 211 s of looper time lets the bubble's progress run to the end: the wave level is
        // exactly 1 and the bubble shows 100%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
        assertEquals(1.0f, bubble.getWaveLevelRatio(), 0f);
        assertTrue(visibleTexts(bubble).contains("100%"));
    }

    @Test
    public void managesTheBubbles() throws Exception {
        String mobile = newUser();
        openDesignStudio();
        login(main, mobile);
        // Four rounds fill four bubble slots; each bubble is produced, run to completion, opened
        // and declined, and after the 600 ms shrink its scale is back at 0.13.
        for (int i = 1; i <= 4; i++) {
            design("136");
            click(R.id.design_bt_produce);
            MyWaveView bubble = waitForBubble(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
            // the enlarged full bubble offers the download; cancel shrinks it to its slot
            bubble.performClick();
            dialogButton(DialogInterface.BUTTON_NEGATIVE);
            idle(600);
            assertEquals(0.13f, bubble.getScaleX(), 0.001f);
        }
        // A fifth model is over the limit, so produce only shows the limit toast and adds no
        // bubble.
        design("136");
        click(R.id.design_bt_produce);
        assertEquals(activityString(R.string.reach_model_num_limit), ShadowToast.getTextOfLatestToast());

        ViewGroup waves = main.findViewById(R.id.wave_layout);
        View first = waves.getChildAt(0);
        // A long press asks to delete the model; confirming removes that very view, leaving three
        // of the four bubbles.
        first.performLongClick();
        assertEquals(activityString(R.string.delete_model), title(ShadowAlertDialog.getLatestDialog()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, waves.getChildCount());
        assertEquals(-1, waves.indexOfChild(first));
    }

    @Test
    public void downloadsAndCustomises() throws Exception {
        ProduceFragment produce = openProduce("140");
        assertTrue("the guide shows on the first visit", main.findViewById(R.id.produce_guide).isShown());
        // The produce guide has two pages; once they are gone the download has finished and its
        // toast is the latest one.
        dismissGuide(R.id.produce_guide_button, 2);
        assertEquals(activityString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        // Downloaded files go into a directory named by the fragment's id, which holds
        // glass_lens.obj and a file named by the id itself.
        File dir = new File(Utils.getModelDiskDir(main), "" + produce.id);
        assertTrue(new File(dir, "glass_lens.obj").exists() && new File(dir, "" + produce.id).exists());

        List<Object3D> objects = field(produce, "object3dList");
        // Loading counts as done once the object at index 1 is scaled to 0.045; index 0 is the
        // frame, whose x extent equals the designed 140, and index 2 the lens.
        waitFor("the model", () -> objects.get(1) != null && Math.abs(objects.get(1).getScaleX() - 0.045) < 1e-6);
        assertEquals("the frame is as wide as designed", 140, width(objects.get(0)), 0.01);
        assertEquals(0.045, objects.get(1).getScaleX(), 1e-6);
        assertTrue(width(objects.get(2)) > 100);
        Renderer renderer = field(produce, "renderer");
        glFrame(produce.getScene());

        click(R.id.produce_bottom_colorlayout);
        // Colour buttons produce_rb_color0 to 11 are looked up by name; each must set every
        // renderer material to the matching colour resource colorN.
        for (int i = 0; i < 12; i++) {
            click(id("produce_rb_color" + i));
            int colour = main.getResources().getColor(id("color" + i, "color"));
            for (Material m : this.<List<Material>>field(renderer, "materialList"))
                assertEquals("colour " + i, colour, m.getColor());
        }

        // The dark lens choice sets lensType 2 and hands object 2 to the renderer as its lens;
        // glFrame first lets the scene apply the change.
        click(R.id.produce_bottom_lenslayout);
        click(R.id.produce_righttopgroup_lens_dark);
        glFrame(produce.getScene());
        assertEquals(2, produce.lensType);
        assertEquals(objects.get(2), field(renderer, "mLensObject"));
        // Each of the eight dark tints must set the renderer's lensColor to the resource
        // lencolorAN of the same index.
        for (int i = 0; i < 8; i++) {
            click(id("produce_rightbottom_lens_dark" + i));
            assertEquals("tint " + i, main.getResources().getColor(id("lencolorA" + i, "color")),
                    (int) this.<Integer>field(renderer, "lensColor"));
        }
        click(R.id.produce_righttopgroup_lens_no);
        assertEquals(0, produce.lensType);

        // With degree y chosen and no reports on the server, the report dialog shows its
        // empty-list text and OK leaves the select prompt, so try-on adds no wear fragment.
        click(R.id.produce_leftgroup_degree);
        click(R.id.produce_righttopgroup_degree_y);
        TextView report = main.findViewById(R.id.produce_eyesReport_tv);
        click(R.id.produce_eyesReport_tv);
        Dialog dialog = field(produce, "dialog");
        waitFor("the empty list", () -> dialog.findViewById(R.id.nopicker_tv).isShown());
        // The dialog's OK button also ignores taps within 300 ms of the last one, so the test
        // waits 310 ms before pressing it.
        Thread.sleep(310);
        dialog.findViewById(R.id.reportdialog_ok_bt).performClick();
        assertEquals(activityString(R.string.select_a_report), report.getText().toString());
        click(R.id.produce_bottom_wear);
        assertNull("no try-on without a report", main.getFragmentManager().findFragmentByTag("wear"));

        int user = UserUtil.getInstance().getUser().getId();
        // Two reports are uploaded straight to the server; picker value 1 is the second, whose
        // title the report text must then show.
        call("POST", "/Api/Report/UploadEyesReport", "user_id=" + user + "&title=Left%20myopia&base_64=aGk=");
        call("POST", "/Api/Report/UploadEyesReport", "user_id=" + user + "&title=Reading&base_64=aGk=");
        click(R.id.produce_eyesReport_tv);
        NumberPicker picker = dialog.findViewById(R.id.picker);
        waitFor("the reports", () -> picker.isShown());
        picker.setValue(1);
        Thread.sleep(310);
        dialog.findViewById(R.id.reportdialog_ok_bt).performClick();
        assertEquals("Reading", report.getText().toString());
        click(R.id.produce_bottom_wear);
        assertNotNull(main.getFragmentManager().findFragmentByTag("wear"));
        // With a report chosen try-on opens, and the cart JSON carries degree 1 from the degree y
        // choice.
        assertTrue(produce.getAdd2CartJson(), produce.getAdd2CartJson().contains("\"degree\":1"));
    }

    @Test
    public void triesOnThePhoto() throws Exception {
        ProduceFragment produce = tryOn();
        WearFragment wear = (WearFragment) main.getFragmentManager().findFragmentByTag("wear");

        // In the wear fragment index 1 is the lens; the wait ends once the renderer holds it and
        // has a single material, which must carry colour 7 and tint 3 set in tryOn.
        List<Object3D> objects = field(wear, "object3dList");
        Renderer renderer = field(wear, "renderer");
        waitFor("frame and lens", () -> field(renderer, "mLensObject") == objects.get(1)
                && this.<List<?>>field(renderer, "materialList").size() == 1);
        assertEquals(main.getResources().getColor(R.color.color7),
                this.<List<Material>>field(renderer, "materialList").get(0).getColor());
        assertEquals(main.getResources().getColor(R.color.lencolorA3), (int) this.<Integer>field(renderer, "lensColor"));
        glFrame(wear.getScene());
        Object3D frame = objects.get(0);
        // The start pose is ready when the frame's x equals the fragment's posX, is not zero, and
        // the lens shares it.
        waitFor("the start pose", () -> (float) frame.getX() == (float) field(wear, "posX")
                && objects.get(1).getX() == frame.getX() && frame.getX() != 0);
        double x0 = frame.getX(), scale0 = frame.getScaleX();

        View root = wear.getView();
        // A one-finger drag from x 300 to 500 must move the frame right, with the lens kept at the
        // same x.
        touch(root, MotionEvent.ACTION_DOWN, 300, 500);
        touch(root, MotionEvent.ACTION_MOVE, 400, 500);
        touch(root, MotionEvent.ACTION_MOVE, 500, 500);
        touch(root, MotionEvent.ACTION_UP, 500, 500);
        assertTrue("dragged right", frame.getX() > x0);
        assertEquals(frame.getX(), objects.get(1).getX(), 0);
        Thread.sleep(250);
        // Spreading two fingers from 100 to 400 px apart must enlarge the frame, but its scale
        // never passes 0.08.
        pinch(root, 100, 400);
        assertTrue("pinched larger", frame.getScaleX() > scale0 && frame.getScaleX() <= 0.08 + 1e-6);
        Thread.sleep(250);
        // Two down and up pairs on one spot make a double tap.
        touch(root, MotionEvent.ACTION_DOWN, 500, 500);
        touch(root, MotionEvent.ACTION_UP, 500, 500);
        touch(root, MotionEvent.ACTION_DOWN, 500, 500);
        touch(root, MotionEvent.ACTION_UP, 500, 500);
        // the way back is a Rajawali animation, played by the GL thread: the pose it aims at
        assertEquals("double tap returns", scale0, (float) field(wear, "mScaleFactor"), 1e-6);
        assertEquals(x0, (float) field(wear, "posX"), 1e-6);

        // Back drops the wear fragment; after one scene frame the produce scene holds its three
        // objects again.
        click(R.id.design_bt_back);
        idle(100);
        assertNull(main.getFragmentManager().findFragmentByTag("wear"));
        glFrame(produce.getScene());
        assertEquals("back to customisation, frame, legs and lens", 3, produce.getScene().getNumChildren());

        // second visits: no guides
        click(R.id.design_bt_back);
        idle(200);
        // A second model made by the same user must show neither the produce guide nor the try-on
        // guide.
        produce = generateAndDownload("136");
        assertTrue(main.findViewById(R.id.produce_guide).getVisibility() == View.GONE);
        click(R.id.produce_bottom_colorlayout);
        click(R.id.produce_rb_color1);
        click(R.id.produce_bottom_wear);
        assertTrue(main.findViewById(R.id.wear_guide).getVisibility() == View.GONE);
    }

    @Test
    public void triesOnWithAModelFileMissing() throws Exception {
        ProduceFragment produce = tryOn();
        click(R.id.design_bt_back);
        idle(100);
        File dir = new File(Utils.getModelDiskDir(main), "" + produce.id);
        // Each model file in turn is renamed away, try-on is attempted, and the file is put back,
        // so each round lacks exactly one file.
        for (String part : new String[]{"glass_frame.obj", "glass_lens.obj"}) {
            File file = new File(dir, part), kept = new File(dir, part + ".kept");
            assertTrue(file.renameTo(kept));
            // Clearing the toasts makes sure the checked toast comes from this attempt.
            ShadowToast.reset();
            click(R.id.produce_bottom_wear);
            // A missing file must close the loading dialog and show the fail_get_data toast.
            waitFor(part + " missing: the loading dialog closes", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activityString(R.string.fail_get_data), ShadowToast.getTextOfLatestToast());
            click(R.id.design_bt_back);
            idle(100);
            assertTrue(kept.renameTo(file));
        }
    }

    // ---- steps a person takes ----

    /** A new glass in frame colour 7 and the darkest tint, tried on; the try-on guide is dismissed. */
    private ProduceFragment tryOn() throws Exception {
        ProduceFragment produce = openProduce("136");
        dismissGuide(R.id.produce_guide_button, 2);
        click(R.id.produce_bottom_colorlayout);
        click(R.id.produce_rb_color7);
        click(R.id.produce_bottom_lenslayout);
        click(R.id.produce_righttopgroup_lens_dark);
        click(R.id.produce_rightbottom_lens_dark3);
        click(R.id.produce_bottom_wear);
        assertTrue("the guide shows on the first visit", main.findViewById(R.id.wear_guide).isShown());
        // The try-on guide has a single page.
        dismissGuide(R.id.wear_guide_button, 1);
        return produce;
    }

    private void openDesignStudio() throws Exception {
        main = startApp();
        screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        click(R.id.main_guide_button);
        idle(600);
        click(R.id.main_bottom_edit);
        idle(600);
        // The design studio guide has seven pages.
        dismissGuide(R.id.design_guide_button, 7);
    }

    /** Frame (the one on top, sliders as they are), legs engraved "ab", then the width. */
    private void design(String width) throws Exception {
        // The shell editor is opened only when the edit layout is hidden, so design works both
        // right after the studio opens and after an earlier design.
        if (!main.findViewById(R.id.design_layout_edit).isShown()) {
            click(R.id.design_bt_shell);
            idle(1000);
        }
        click(R.id.design_bt_ok);
        idle(1000);
        click(R.id.design_bt_leg);
        idle(1000);
        ((EditText) main.findViewById(R.id.leg_left_words)).setText("ab");
        click(R.id.design_bt_ok);
        idle(1000);
        // The size dialog is read from the design fragment found by its tag.
        Object design = main.getFragmentManager().findFragmentByTag("design");
        click(R.id.design_bt_size);
        Dialog size = field(design, "dialog");
        ((EditText) size.findViewById(R.id.dialog_et_size)).setText(width);
        Thread.sleep(310);
        size.findViewById(R.id.dialog_bt_done).performClick();
        idle(100);
    }

    private ProduceFragment openProduce(String width) throws Exception {
        String mobile = newUser();
        openDesignStudio();
        login(main, mobile);
        return generateAndDownload(width);
    }

    private ProduceFragment generateAndDownload(String width) throws Exception {
        // The new bubble is the one after all existing ones, so its count is the current child
        // count plus one.
        int bubbles = ((ViewGroup) main.findViewById(R.id.wave_layout)).getChildCount();
        design(width);
        click(R.id.design_bt_produce);
        MyWaveView bubble = waitForBubble(bubbles + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
        bubble.performClick();
        // The positive button of the full bubble's dialog starts the download, which ends on the
        // produce fragment.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the customisation screen", () -> main.getFragmentManager().findFragmentByTag("produce") != null);
        idle(200);
        return (ProduceFragment) main.getFragmentManager().findFragmentByTag("produce");
    }

    private MyWaveView waitForBubble(int count) throws Exception {
        ViewGroup waves = main.findViewById(R.id.wave_layout);
        waitFor("bubble " + count, () -> waves.getChildCount() == count);
        // Bubbles are added in order, so bubble n is child n minus one; for count 1 that is child
        // 0.
        return (MyWaveView) waves.getChildAt(count - 1);
    }

    private void dismissGuide(int button, int pages) {
        for (int i = 0; i < pages; i++) {
            click(button);
            idle(300);
        }
        idle(600);
    }

    /** A tap, 310 ms after the last one: the screens ignore taps that come faster than 300 ms. */
    private void click(int id) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // Rethrown unchecked so click needs no throws clause.
            throw new RuntimeException(e);
        }
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        // AppCompat dialogs show their title in the alertTitle view of the appcompat library.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Lets time pass as the screen shows it, a frame each 16 ms (view animations run on draws). */
    private void idle(long millis) {
        // Time moves in whole 16 ms frames and is rounded up: idle(100) runs seven frames at t 0
        // to 96, 112 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer event whose down time equals its event time; it is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers spread apart from span from to span to, around the screen's middle. */
    private static void pinch(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end of the starting span.
        touch(view, MotionEvent.ACTION_DOWN, 540 - from / 2, 800);
        for (int step = 0; step <= 5; step++) {
            // The span moves in five even steps: for 100 to 400, step 2 gives 220 px, half 110,
            // fingers at 430 and 650.
            float half = (from + (to - from) * step / 5) / 2;
            // Step 0 adds the second pointer, index 1 shifted into the action; later steps are
            // moves.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(twoFingers(down, action, half));
        }
        // Pointer 1 lifts first at the final span, then the first finger lifts alone.
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to / 2));
        touch(view, MotionEvent.ACTION_UP, 540 - to / 2, 800);
    }

    private static MotionEvent twoFingers(long down, int action, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The two pointers, ids 0 and 1, sit symmetrically about x 540 on the line y 800; the
            // shared down time makes every event part of one gesture.
            coords[i].x = 540 + (i == 0 ? -half : half);
            coords[i].y = 800;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Width across x of a loaded model, in its own units (millimetres in the OBJ files). */
    private static double width(Object3D object) {
        FloatBuffer v = object.getGeometry().getVertices();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        // Vertices are packed x, y, z, so a stride of 3 reads each x; an empty buffer gives
        // negative infinity.
        for (int i = 0; i < v.limit(); i += 3) {
            min = Math.min(min, v.get(i));
            max = Math.max(max, v.get(i));
        }
        return max - min;
    }

    /** One frame of the GL thread: the scene runs the tasks queued for it (add/remove children). */
    private static void glFrame(RajawaliScene scene) throws Exception {
        Method tasks = RajawaliScene.class.getDeclaredMethod("performFrameTasks");
        // setAccessible allows the call whatever access the method has.
        tasks.setAccessible(true);
        tasks.invoke(scene);
    }

    private int id(String name) {
        return id(name, "id");
    }

    private int id(String name, String type) {
        // getIdentifier gives 0 for an unknown name, which no view carries.
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }

    private String activityString(int id) {
        return main.getString(id);
    }
}
