/*
 * Shows a 3D eyeglasses model made of frame, leg and optional lens parts that the user can spin,
 * drag, pinch and reset by double tap. Colors come from defaults when no positive property id is
 * passed, or else from a GoodsPropertyHelper callback; both paths end in init, which builds the
 * Rajawali surface and then either parses the OBJ files already on disk or downloads them first.
 * Parsing runs on worker threads, and showObject adds the parts to the renderer once every flag is
 * set. Touch events feed three gesture detectors whose listeners write dx, dy, mScaleFactor and
 * mRotationDegrees, which onTouch then applies to every part.
 */
package cn.welronia.glass.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.GetGoodsProperty;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.DownloadModel;
import cn.welronia.glass.util.helper.GoodsPropertyHelper;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.AnimationGroup;
import org.rajawali3d.animation.ScaleAnimation3D;
import org.rajawali3d.animation.TranslateAnimation3D;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.scene.RajawaliScene;
import org.rajawali3d.surface.IRajawaliSurface;
import org.rajawali3d.surface.RajawaliSurfaceView;
import org.rajawali3d.util.RajLog;

public class ViewModelActivity extends BaseActivity implements View.OnTouchListener,
        DownloadModel.OnDownloadListener, GoodsPropertyHelper.OnGetGoodsPropertyListener {

    /**
     * Created by initGestureDetectors right after init3D registers this activity as the surface's
     * touch listener; onTouch uses all three without null checks.
     */
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;
    private ScaleGestureDetector mScaleDetector;

    @Bind(R.id.viewmodel_back_rl)
    RelativeLayout viewmodelBackRl;
    @Bind(R.id.viewmodel_3d_layout)
    FrameLayout viewmodel3dLayout;

    private ProgressDialog loadModuleDialog;
    private String goodsId;
    private String modelDir;
    private int goodsPropertyId;

    /**
     * Last focus movement reported by MoveListener, already divided by 8; onTouch uses them as
     * rotation degrees for a one-finger drag and as pan steps for multi-finger gestures.
     */
    private float dx = 0.0f;
    private float dy = 0.0f;
    /**
     * mScale0 is the scale every part is added with and returns to on a double tap. mScaleFactor
     * multiplies in each pinch factor, and onTouch clamps it to minScaleFactor..maxScaleFactor
     * before applying it: 0.045 pinched out by 4 gives 0.18, which is applied as 0.16.
     */
    private float mScale0 = .045f;
    private float mScaleFactor = mScale0;
    private float minScaleFactor = .02f;
    private float maxScaleFactor = .16f;
    /**
     * Per-event rotation delta from RotateListener, applied around the Z axis while more than one
     * finger is down.
     */
    private float mRotationDegrees = 0.f;
    /**
     * Accumulated pan in scene units; onTouch sets every part's X to posX and Y to -posY, and a
     * double tap resets both to 0.
     */
    private float posX = 0;
    private float posY = 0;
    /**
     * Divisor that turns dx and dy into pan steps, scaled by screen density so equal finger travel
     * moves the model about as far on any density; with density 2 it is 10, so a focus delta of 80
     * px gives dx 10 and moves the model 1 unit.
     */
    private float moveK = 5f * GlassApp.mDensity;

    /**
     * lastMove is refreshed on every multi-finger event, so lifting fingers within
     * doubleClickDuration after a pinch or drag is not read as a double tap.
     */
    private long lastClick = 0;
    private long lastMove = 0;
    private long animationDuration = 300;
    private long doubleClickDuration = 200;

    private RajawaliScene scene;
    private RajawaliSurfaceView surface;
    private Renderer renderer;
    /**
     * Slot 0 holds the frame, 1 the legs and 2 the lens; init fills it with three nulls so the
     * parse threads can set their own slot by index in any order.
     */
    private ArrayList<Object3D> object3dList = new ArrayList<>();
    private int objectNums = 0;
    private Quaternion originOrientation;
    /**
     * Parse flags are written by the worker threads and read by showObject under the activity's
     * lock.
     */
    private boolean legParsed, lensParsed, frameParsed;
    private boolean legDowned, lensDowned, frameDowned;
    /**
     * A lensColor of 0 means the model has no lens: parseModule then skips the lens file and
     * showObject adds no lens part.
     */
    private int rimColor;
    private int lensColor;
    /**
     * Number of parts expected, 3 with a lens and 2 without; onTouch acts only while the scene's
     * child count equals it, and loops over this many slots of object3dList.
     */
    private int nums;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_model);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        modelDir = Utils.getModelDiskDir(this);
        // getGoodsDetail relies on goodsId and goodsPropertyId, which initParms reads from the
        // launch Bundle.
        getGoodsDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scene stays null when init never ran, for example when the property request fails, so it
        // is checked before clearing.
        if (scene != null) {
            scene.clearChildren();
        }
        // Cancels the OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        NotifyMessageManager.getInstance().sendMsgViewModelDestory();
    }

    public void getGoodsDetail() {
        // Bundle.getInt returns 0 for a missing key, so without a property id the default rim and
        // lens colors with three parts are used at once; otherwise the helper fetches the property
        // and onGetSuccess continues to init.
        if (this.goodsPropertyId <= 0) {
            rimColor = Utils.getColor(R.color.lencolorA2);
            lensColor = Utils.getColor(R.color.shortlencolor);
            nums = 3;
            init();
        } else {
            GoodsPropertyHelper goodsPropertyHelper = new GoodsPropertyHelper(this, this.goodsPropertyId);
            goodsPropertyHelper.setListener(this);
            goodsPropertyHelper.start();
        }
    }

    @Override
    public void onFinish(GoodsPropertyHelper goodsPropertyHelper) {

    }

    @Override
    public void onGetFail() {

    }

    @Override
    public void onGetSuccess(GoodsPropertyHelper goodsPropertyHelper, GetGoodsProperty getGoodsProperty) {
        // rim_color holds three ratios separated by colons, each turned into a 0..255 channel:
        // "1.0:0.5:0.0" becomes opaque (255, 127, 0).
        String[] rgb = getGoodsProperty.Data.rim_color.split(":");
        this.rimColor = Color.argb(255, toChannel(rgb[0]), toChannel(rgb[1]), toChannel(rgb[2]));
        // Starts with no lens and two parts; only lens values 1 and 2 add a lens, and any other
        // value keeps lensColor 0 and nums 2.
        this.lensColor = 0;
        nums = 2;
        if (getGoodsProperty.Data.lens == 1) {
            lensColor = Utils.getColor(R.color.shortlencolor);
            nums = 3;
        } else if (getGoodsProperty.Data.lens == 2) {
            // Known sun-lens color strings map to color resources; any other string is converted
            // channel by channel with alpha 135, giving a partly transparent lens.
            switch (getGoodsProperty.Data.lens_sun_color) {
                case "1.0:1.0:1.0":
                    lensColor = Utils.getColor(R.color.lencolorA0);
                    break;
                case "0.0:0.3922:0.0":
                    lensColor = Utils.getColor(R.color.lencolorA1);
                    break;
                case "0.0:0.0:1.0":
                    lensColor = Utils.getColor(R.color.lencolorA2);
                    break;
                case "1.0:1.0:0.0":
                    lensColor = Utils.getColor(R.color.lencolorA3);
                    break;
                case "0.502:0.0:0.502":
                    lensColor = Utils.getColor(R.color.lencolorA4);
                    break;
                case "1.0:0.2706:0.0":
                    lensColor = Utils.getColor(R.color.lencolorA5);
                    break;
                case "1.0:0.0:1.0":
                    lensColor = Utils.getColor(R.color.lencolorA6);
                    break;
                case "0.7529:0.7529:0.7529":
                    lensColor = Utils.getColor(R.color.lencolorA7);
                    break;
                default:
                    String[] rgbLens = getGoodsProperty.Data.lens_sun_color.split(":");
                    lensColor = Color.argb(135, toChannel(rgbLens[0]), toChannel(rgbLens[1]), toChannel(rgbLens[2]));
            }
            nums = 3;
        }
        init();
    }

    /**
     * Truncates ratio times 255, so "0.5" gives 127 and "1.0" gives 255; a non-numeric string
     * throws NumberFormatException.
     */
    private int toChannel(String ratio) {
        return (int) (255 * Double.parseDouble(ratio));
    }

    private void init() {
        // Placeholders so that object3dList.set with indexes 0 to 2 works; set throws on an index
        // the list does not yet have.
        object3dList.add(null);
        object3dList.add(null);
        object3dList.add(null);
        NotifyMessageManager.getInstance().sendMsgViewModelCreate();
        init3D();
        initGestureDetectors();
    }

    private void initGestureDetectors() {
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(this, new RotateListener());
        mMoveDetector = new MoveGestureDetector(this, new MoveListener());
    }

    private void init3D() {
        RajLog.setDebugEnabled(false);
        renderer = new Renderer(this);
        scene = renderer.getCurrentScene();
        surface = new RajawaliSurfaceView(this);
        // RENDERMODE_WHEN_DIRTY draws frames only when a render is requested rather than
        // continuously, and setTransparent lets the layout behind the surface show through.
        surface.setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        surface.setOnTouchListener(this);
        surface.setFrameRate(60.0);
        surface.setRenderMode(IRajawaliSurface.RENDERMODE_WHEN_DIRTY);
        surface.setTransparent(true);
        surface.setSurfaceRenderer(renderer);
        viewmodel3dLayout.addView(surface);
        // If modelDir/goodsId/goodsId exists, the model is parsed now; otherwise it is downloaded
        // first and parsed from onDownloadSuccess.
        File goodsDir = new File(modelDir + File.separator + goodsId, "" + goodsId);
        if (goodsDir.exists()) {
            parseModule();
        } else {
            downloadModule();
        }
    }

    /**
     * Parses each part on its own thread. Whichever thread finishes last triggers showObject to
     * add the model. The dialog cannot be cancelled; if a parse throws, its flag stays false, the
     * model is never added, and ToastUtil.showLoadFailed closes the dialog and tells the user.
     */
    private void parseModule() {
        loadModuleDialog = new ProgressDialog(this);
        loadModuleDialog.setMessage(Utils.getString(R.string.loading_model));
        loadModuleDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadModuleDialog.setCancelable(false);
        loadModuleDialog.show();
        legParsed = false;
        lensParsed = false;
        frameParsed = false;
        // All part files are read from modelDir/goodsId.
        final String goodsDir = this.modelDir + File.separator + this.goodsId;
        final LoaderOBJ objFrameParser = new LoaderOBJ(this.renderer, new File(goodsDir, "glass_frame.obj"));
        final LoaderOBJ objLegParser = new LoaderOBJ(this.renderer, new File(goodsDir, "glass_leg.obj"));
        new Thread(new Runnable() {
            public void run() {
                try {
                    objFrameParser.parse();
                    object3dList.set(0, objFrameParser.getParsedObject());
                    frameParsed = true;
                    showObject();
                } catch (Exception e) {
                    ToastUtil.showLoadFailed(ViewModelActivity.this, loadModuleDialog);
                }
            }
        }).start();
        new Thread(new Runnable() {
            public void run() {
                try {
                    objLegParser.parse();
                    object3dList.set(1, objLegParser.getParsedObject());
                    legParsed = true;
                    showObject();
                } catch (Exception e) {
                    ToastUtil.showLoadFailed(ViewModelActivity.this, loadModuleDialog);
                }
            }
        }).start();
        // A lens file is parsed only when a lens color was chosen.
        if (lensColor != 0) {
            final LoaderOBJ objLensParser = new LoaderOBJ(this.renderer, new File(goodsDir, "glass_lens.obj"));
            new Thread(new Runnable() {
                public void run() {
                    try {
                        objLensParser.parse();
                        object3dList.set(2, objLensParser.getParsedObject());
                        lensParsed = true;
                        showObject();
                    } catch (Exception e) {
                        ToastUtil.showLoadFailed(ViewModelActivity.this, loadModuleDialog);
                    }
                }
            }).start();
        } else {
            lensParsed = true;
            // Frame and legs may have finished before the flag was set.
            showObject();
        }
    }

    /**
     * Synchronized so that only one caller can see all three flags true at once; clearing
     * legParsed right away turns later calls into no-ops until parseModule runs again, so the
     * parts are added once. The rim color is applied after the frame and legs are added and before
     * the lens, which gets its own lensColor, and the frame's orientation is kept as the target
     * for double-tap resets.
     */
    public synchronized void showObject() {
        if (legParsed && lensParsed && frameParsed) {
            this.legParsed = false;
            renderer.addObject(object3dList.get(0), mScale0);
            renderer.addObject(object3dList.get(1), mScale0);
            renderer.changeColor(rimColor);
            if (this.lensColor != 0)
                renderer.addLensObject(object3dList.get(2), mScale0, lensColor);
            originOrientation = object3dList.get(0).getOrientation();
            scene = renderer.getCurrentScene();
            loadModuleDialog.dismiss();
        }
    }

    private void downloadModule() {
        // goodsId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        DownloadModel downloadModel = new DownloadModel(this, Integer.valueOf(this.goodsId));
        downloadModel.setDownloadListener(this);
        downloadModel.start();
    }

    @Override
    public void onGetPathFail() {

    }

    @Override
    public void onDownloadSuccess(DownloadModel downloadModel) {
        // Exceptions thrown while starting the parse are caught here and dropped; failures inside
        // the parse threads go to ToastUtil.showLoadFailed instead.
        try {
            parseModule();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDownloadFail() {

    }

    @Override
    public void oUnZipFail() {

    }

    @Override
    public void onFinish(DownloadModel downloadModel) {

    }

    @Override
    public void initParms(Bundle parms) {
        // getString returns null and getInt returns 0 when a key is missing.
        goodsId = parms.getString("goodsId");
        goodsPropertyId = parms.getInt("goodsPropertyId");
    }

    @Override
    public void initWidget() {
        viewmodelBackRl.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.viewmodel_back_rl:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to all three detectors first, so their listeners update dx, dy,
        // mScaleFactor and mRotationDegrees before those values are applied below.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        if (scene.getNumChildren() == nums) {
            // A one-finger drag turns every part by -dx degrees about Y and by -dy degrees about
            // X; the rotations accumulate on the current orientation.
            if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < nums; i++) {
                    object3dList.get(i).rotate(0, 1, 0, -dx);
                    object3dList.get(i).rotate(1, 0, 0, -dy);
                }
            } else if (event.getPointerCount() > 1) {
                lastMove = System.currentTimeMillis();
                // Clamping happens before the scale is set, so the applied scale stays within
                // 0.02..0.16 even though ScaleListener keeps multiplying.
                if (mScaleFactor < minScaleFactor) {
                    mScaleFactor = minScaleFactor;
                } else if (mScaleFactor > maxScaleFactor) {
                    mScaleFactor = maxScaleFactor;
                }
                // With dx 4 and moveK 10, posX grows by 0.4.
                posX += dx / moveK;
                posY += dy / moveK;
                for (int i = 0; i < nums; i++) {
                    Object3D object = object3dList.get(i);
                    object.setScale(mScaleFactor);
                    // mRotationDegrees is a per-event delta, so it is applied with rotate as an
                    // increment, while scale and position are set as absolute values.
                    object.rotate(0, 0, 1, -mRotationDegrees);
                    object.setX(posX);
                    // Y is negated because screen y grows downward while the scene's Y axis points
                    // up.
                    object.setY(-posY);
                }
            }
            // On a double tap, each part animates back to the origin and to mScale0 over
            // animationDuration with an accelerating curve.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (doubleClick()) {
                    AnimationGroup animationGroup = new AnimationGroup();
                    ArrayList<TranslateAnimation3D> translateList = new ArrayList<>();
                    ArrayList<ScaleAnimation3D> scaleList = new ArrayList<>();
                    int i = 0;
                    // Animations of an earlier reset are dropped, so only these run.
                    scene.clearAnimations();
                    while (i < nums) {
                        translateList.add(new TranslateAnimation3D(new Vector3()));
                        scaleList.add(new ScaleAnimation3D(new Vector3(mScale0, mScale0, mScale0)));
                        translateList.get(i).setTransformable3D(object3dList.get(i));
                        scaleList.get(i).setTransformable3D(object3dList.get(i));
                        translateList.get(i).setDurationMilliseconds(animationDuration);
                        scaleList.get(i).setDurationMilliseconds(animationDuration);
                        scene.registerAnimation(translateList.get(i));
                        scene.registerAnimation(scaleList.get(i));
                        animationGroup.addAnimation(translateList.get(i));
                        animationGroup.addAnimation(scaleList.get(i));
                        i++;
                    }

                    animationGroup.setInterpolator(new AccelerateInterpolator());
                    animationGroup.play();

                    // Orientation jumps straight back to the saved frame orientation instead of
                    // animating.
                    for (i = 0; i < nums; i++) {
                        object3dList.get(i).setOrientation(originOrientation);
                    }
                    // Resetting these values makes the next gesture start from the reset pose.
                    mScaleFactor = mScale0;
                    posX = 0;
                    posY = 0;
                }
            }
        }
        // Returning true consumes every event so the surface keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * True when this lift comes less than doubleClickDuration after the last recorded one and more
     * than doubleClickDuration after the last multi-finger event: lifts at 1000 and 1150 ms with
     * lastMove at 500 give 150 < 200 and 650 > 200, so true. lastClick is only updated when false
     * is returned.
     */
    private boolean doubleClick() {
        if (System.currentTimeMillis() - lastClick < doubleClickDuration
                && System.currentTimeMillis() - lastMove > doubleClickDuration) {
            return true;
        } else {
            lastClick = System.currentTimeMillis();
            return false;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply across events, so two steps of 1.1 take 0.045 to about 0.054;
            // clamping is left to onTouch.
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Delta since the previous rotate event, not a total angle.
            mRotationDegrees = detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // Dividing by 8 damps movement: a 40 px focus move becomes 5 degrees of rotation for a
            // one-finger drag.
            dx = d.x / 8;
            dy = d.y / 8;
            return true;
        }
    }
}
