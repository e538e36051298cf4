/*
 * Robolectric tests that drive the "My models" screen, reopening a saved model into customisation,
 * and the share screen, all against the stub server through the AppTest helpers (call, launch,
 * press, waitFor, field, offline). Each test starts with a fresh user. It posts models to the
 * server with makeModel in the form the app sends them, then acts only through taps and synthetic
 * drags. openModel builds on openMyModels, and pullUp builds on drag. Results are awaited with
 * waitFor conditions. Toast checks rely on ShadowToast's global record, which some tests reset
 * between steps.
 */
package cn.welronia.glass;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import cn.welronia.glass.bean.GoodsMake;
import cn.welronia.glass.bean.ModelList;
import cn.welronia.glass.share.sinaapi.SinaShareActivity;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.activity.ShareActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My models", re-opening a model, sharing the app. */
public class ModelShareTest extends AppTest {

    @Test
    public void browsesMyModelsPageAfterPage() throws Exception {
        MainActivity main = loggedIn();
        for (int i = 0; i < 12; i++)
            makeModel("A" + i);
        // Twelve models make one full page and part of a second, if the grid pages by ten as the
        // waits below assume.
        Activity models = openMyModels(main);
        PullToRefreshGridView pull = models.findViewById(R.id.model_gridview);
        GridView grid = pull.getRefreshableView();
        waitFor("the first page", () -> grid.getCount() == 10 && !pull.isRefreshing());
        // "A11" is the last model made and shows on the first page, so the list is newest first.
        assertTrue(visibleTexts(models.getWindow().getDecorView()).contains("A11"));

        pullUp(pull);
        waitFor("the second page", () -> grid.getCount() == 12 && !pull.isRefreshing());
        pullUp(pull);
        // The third page brings nothing, so only the end of refreshing can be awaited. The count
        // stays at 12 and the empty panel stays hidden, because the panel depends on the whole
        // list being empty, not on an empty page.
        waitFor("the empty third page", () -> !pull.isRefreshing());
        assertEquals(12, grid.getCount());
        // Position 11 holds "A0", the oldest model, which confirms the newest-first order across
        // both pages.
        assertEquals("A0", ((ModelList.DataBean) grid.getItemAtPosition(11)).JingTui_Name);
        assertEquals(View.GONE, models.findViewById(R.id.model_empty_rl).getVisibility());
    }

    @Test
    public void showsTheEmptyPanelWithoutModels() throws Exception {
        Activity models = openMyModels(loggedIn());
        View empty = models.findViewById(R.id.model_empty_rl);
        waitFor("the empty panel", () -> empty.isShown());
        assertTrue(visibleTexts(empty).contains("No models yet"));
    }

    @Test
    public void reopensAModelInCustomisation() throws Exception {
        MainActivity main = loggedIn();
        int id = makeModel("OPEN");
        Activity models = openModel(main);
        // Picking a model closes "My models" and hands the model's server id to the fragment
        // tagged "produce".
        assertTrue(models.isFinishing());
        assertEquals(main.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(id, main.getFragmentManager().findFragmentByTag("produce").getArguments().getInt("id"));
        assertTrue(main.findViewById(R.id.produce_bottom_wear).isShown());

        // The first open downloaded the model files. After the reset, a second open that finds
        // them on disk must show no toast at all.
        ShadowToast.reset();
        openModel(main);
        assertEquals("downloaded again", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void recoversFromAnEmptyListAndAFailedPage() throws Exception {
        MainActivity main = loggedIn();
        Activity models = openMyModels(main);
        PullToRefreshGridView pull = models.findViewById(R.id.model_gridview);
        GridView grid = pull.getRefreshableView();
        View empty = models.findViewById(R.id.model_empty_rl);
        // The list is first loaded empty. The models are made afterwards, so only a fresh
        // pull-down can show them.
        waitFor("the empty panel", () -> empty.isShown() && !pull.isRefreshing());
        for (int i = 0; i < 12; i++)
            makeModel("A" + i);
        // A downward drag from 20% to 80% of the height pulls the list down to refresh. Up to ten
        // tries are made, and the loop stops as soon as a refresh starts.
        for (int i = 0; i < 10 && !pull.isRefreshing(); i++)
            drag(pull, 0.2f, 0.8f);
        waitFor("the first page", () -> grid.getCount() == 10 && !pull.isRefreshing());
        assertFalse("the empty panel goes", empty.isShown());

        // The page fails while offline, and the grid keeps its ten rows. The next pull, back
        // online, must still load the second page.
        offline(() -> {
            pullUp(pull);
            waitFor("the failed page", () -> !pull.isRefreshing());
            return null;
        });
        pullUp(pull);
        waitFor("the second page", () -> grid.getCount() == 12 && !pull.isRefreshing());
    }

    @Test
    public void tellsWhenAModelFileIsMissing() throws Exception {
        MainActivity main = loggedIn();
        int id = makeModel("GONE");
        openModel(main);
        // The first open downloaded the files into the model dir under the model's id. Deleting
        // one part makes the next open skip the download and then fail while loading.
        assertTrue(new File(Utils.getModelDiskDir(main) + File.separator + id, "glass_leg.obj").delete());
        openModel(main);
        waitFor("the loading dialog to close", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The message check picks the loading dialog itself rather than any other dialog.
            // String.valueOf keeps a null message from throwing.
            return dialog instanceof ProgressDialog && !dialog.isShowing()
                    && main.getString(R.string.loading_model).equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()));
        });
        assertEquals(main.getString(R.string.fail_get_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheAppEverywhere() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        login(main, mobile);
        press(main.findViewById(R.id.person_share_rl));
        ShareActivity share = (ShareActivity) launch(shadowOf(main).getNextStartedActivity());

        int[] targets = {R.id.share_wechat_iv, R.id.share_moment_iv, R.id.share_qq_iv, R.id.share_qzone_iv,
                R.id.share_sina_iv};
        // Each target that shares should add one share code for this mobile on the server. After
        // target i the count is therefore i + 1, as the shared copy of the count inside the loop
        // asserts.
        for (int i = 0; i < targets.length; i++) {
            ShadowToast.reset();
            press(share.findViewById(targets[i]));
            if (targets[i] == R.id.share_sina_iv) {
                // The Weibo page starts another activity. Its intent is fed back through
                // newIntent, as the answer to that page. The QQ and QZone targets leave nothing
                // for the test to launch.
                ActivityController<SinaShareActivity> sina = Robolectric.buildActivity(SinaShareActivity.class,
                        shadowOf(share).getNextStartedActivity()).setup();
                sina.newIntent(shadowOf(sina.get()).getNextStartedActivity());
            } else if (targets[i] != R.id.share_qq_iv && targets[i] != R.id.share_qzone_iv) {
                launch(shadowOf(share).getNextStartedActivity());
            }
            // The lambda needs an effectively final copy of the loop count.
            int shared = i + 1;
            waitFor("share " + shared, () -> shareCodes(mobile) == shared);
            assertEquals(main.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        }

        press(main.findViewById(R.id.main_iv_cart));
        Activity cart = launch(shadowOf(main).getNextStartedActivity());
        press(cart.findViewById(R.id.cart_share_iv));
        assertEquals(ShareActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        makeModel("WEAR");
        openModel(main);
        // The guide button is pressed twice before the colour and try-on controls are used.
        press(main.findViewById(R.id.produce_guide_button));
        press(main.findViewById(R.id.produce_guide_button));
        press(main.findViewById(R.id.produce_bottom_colorlayout));
        press(main.findViewById(R.id.produce_rb_color0));
        press(main.findViewById(R.id.produce_bottom_wear));
        waitFor("the try-on screen", () -> main.findViewById(R.id.wear_share_iv) != null);
        press(main.findViewById(R.id.wear_share_iv));
        assertEquals(ShareActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeiboPageRestoredWithTheAnswerSharesNoMore() throws Exception {
        // Built without an intent, the Weibo page starts an activity, and that activity's intent
        // is taken as the answer.
        ActivityController<SinaShareActivity> sina = Robolectric.buildActivity(SinaShareActivity.class).setup();
        Intent answer = shadowOf(sina.get()).getNextStartedActivity();
        // The answer is restored with a non-null saved state. The page must then finish without
        // starting another share.
        SinaShareActivity restored = Robolectric.buildActivity(SinaShareActivity.class, answer)
                .setup(new Bundle()).get();
        assertTrue(restored.isFinishing());
        assertNull(shadowOf(restored).getNextStartedActivity());
    }

    private static MainActivity loggedIn() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        login(main, mobile);
        return main;
    }

    /** Arranges a model of the user as DesignFragment sends it, with these left-leg words; its id. */
    private static int makeModel(String words) throws Exception {
        GoodsMake make = new GoodsMake();
        make.UserId = UserUtil.getInstance().getUser().getId();
        make.UserName = UserUtil.getInstance().getUser().getUser_name();
        make.RimId = 1;
        make.RimName = "R1";
        make.LegId = 1;
        make.LegName = "L1";
        for (int i = 0; i < 5; i++)
            make.RimParas.set(i, new GoodsMake.RimParasBean("P_" + "ABCDE".charAt(i), i == 4 ? "145" : "10"));
        make.LegParas.add(new GoodsMake.LegParasBean("P_X", "15"));
        make.LegParas.add(new GoodsMake.LegParasBean("P_Y", "5"));
        make.setPeiShiParas(words, "");
        String answer = call("POST", "/Api/Goods/GoodsMake", GsonUtil.parseBeanToJson(make));
        // The regex keeps the digits after "Data":, so an answer containing "Data":37 gives 37. If
        // there is no match, replaceAll returns the whole answer, and parseInt throws
        // NumberFormatException.
        return Integer.parseInt(answer.replaceAll(".*\"Data\":(\\d+).*", "$1"));
    }

    /** Opens "My models" from the sliding menu and lets its first load start. */
    private static Activity openMyModels(MainActivity main) throws Exception {
        press(main.findViewById(R.id.person_mymodels_tv));
        Activity models = launch(shadowOf(main).getNextStartedActivity());
        // Advancing the main looper by 100 ms runs the posts delayed up to that long.
        shadowOf(models.getMainLooper()).idleFor(Duration.ofMillis(100));
        return models;
    }

    /** Taps the only model in "My models" and waits until it is open for customising; "My models". */
    private static Activity openModel(MainActivity main) throws Exception {
        Activity models = openMyModels(main);
        GridView grid = ((PullToRefreshGridView) models.findViewById(R.id.model_gridview)).getRefreshableView();
        waitFor("the model", () -> grid.getChildCount() > 0);
        // The first child is tapped, so with several models the topmost one is opened.
        press(grid.getChildAt(0));
        // Both conditions are needed, because "My models" finishes before the fragment is
        // attached.
        waitFor("the customisation screen", () -> models.isFinishing()
                && main.getFragmentManager().findFragmentByTag("produce") != null);
        return models;
    }

    /** Drags the grid up until it is at its end and the pull starts loading the next page. */
    private static void pullUp(PullToRefreshGridView pull) {
        for (int i = 0; i < 10 && !pull.isRefreshing(); i++)
            drag(pull, 0.8f, 0.2f);
        // Ten upward drags that never start loading fail the test here.
        assertTrue("pulled up", pull.isRefreshing());
    }

    /** A slow finger drag over the view from one height to another (fractions of its height). */
    private static void drag(View view, float from, float to) {
        // All events share one down time, and their event times are offsets from it.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y * from, 0));
        // Ten moves, 10 ms apart, cover the distance in equal steps. On a view 1000 px high, a
        // drag from 0.8 to 0.2 goes down at 800, then moves through 740, 680 and so on to 200.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x,
                    y * (from + (to - from) * i / 10), 0));
        // held still before lifting, so the grid does not fling on
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_MOVE, x, y * to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, x, y * to, 0));
    }

    /** How many share codes the stub server's share-code host has sent to this mobile. */
    private static int shareCodes(String mobile) throws Exception {
        // The server's store is read by reflection while holding its monitor.
        Object store = field(server, "store");
        synchronized (store) {
            List<String> codes = AppTest.<Map<String, List<String>>>field(store, "shareCodes").get(mobile);
            // A mobile with no entry in the map counts as zero codes.
            return codes == null ? 0 : codes.size();
        }
    }
}
