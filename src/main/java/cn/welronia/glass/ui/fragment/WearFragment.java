/*
 * Shows a 3D glasses model over the user's design picture and lets the user move, pinch-scale and
 * double-tap-reset it, add the product to the cart, share, or pick a new picture. onCreateView
 * binds the views and runs initSome, which reads the produce and design fragments and sets up the
 * back key, buttons, first-run guide, gesture detectors and the Rajawali surface, then starts
 * loading. loadObject parses the frame OBJ, and the lens OBJ when lensType is nonzero, on
 * background threads; each thread calls the synchronized showObject, which hands the models to the
 * renderer once every needed parse is done and the guide is gone. loadFrame then polls the scene
 * on a Timer until the expected child count is reached, applies scale and position, and closes the
 * progress dialog. Touch events feed three detectors whose listeners write dx, dy and
 * mScaleFactor, and onTouch applies those values to the models.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.bean.AddToCartS;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.render.MyRajawaliSurfaceView3;
import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.ui.activity.CartActivity;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.activity.ShareActivity;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;
import com.lzy.okgo.OkGo;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.AnimationGroup;
import org.rajawali3d.animation.ScaleAnimation3D;
import org.rajawali3d.animation.TranslateAnimation3D;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.scene.RajawaliScene;
import org.rajawali3d.surface.IRajawaliSurface;
import org.rajawali3d.util.RajLog;

public class WearFragment extends MyBaseFragment implements View.OnTouchListener {
    /**
     * Kept so that anonymous classes can pass the fragment itself, where their own this would be
     * the inner object.
     */
    private WearFragment fragment = this;
    private MainActivity activity;
    private View rootView;
    private Dialog dialog;
    private ProduceFragment produceFragment;
    private DesignFragment designFragment;
    private Resources resources;
    private int screenWidth;
    /**
     * Slot 0 holds the frame model and slot 1 the lens model; loops over scene children index this
     * list, so scene child i must match slot i.
     */
    private ArrayList<Object3D> object3dList;
    /**
     * Set by the parser threads and read in showObject, which resets frameParsed after use so the
     * models are added only once.
     */
    private boolean frameParsed;
    private boolean lensParsed;
    /**
     * Last focus movement from MoveListener, already divided by 8; onTouch adds them to the
     * position after dividing by moveK.
     */
    private float dx = 0.0f, dy = 0.0f;
    /**
     * Base scale that models are added at and that a double tap returns to; in the design flow
     * loadObject replaces it with the design scale times 0.038615, e.g. 1.3 gives about 0.0502.
     */
    private float mScale0 = 0.0502f;
    private float mScaleFactor = mScale0;
    private float mRotationDegrees = 0.0f;
    /**
     * These bounds are applied only during multi-finger touches.
     */
    private float minScaleFactor = 0.02f;
    private float maxScaleFactor = 0.08f;
    /**
     * originX and originY are where a double tap sends the models; posX and posY track the current
     * spot. Y values are kept in screen direction and negated when set on a model.
     */
    private float originX, originY, posX = 0.0f, posY = 0.0f;
    /**
     * Scales dragging by screen density: at density 3 this is 15, so a dx of 3 moves the model by
     * 0.2.
     */
    private float moveK = 5.0f * GlassApp.mDensity;
    /**
     * lastClick and lastMove are millisecond timestamps read by doubleClick.
     */
    private long lastClick = 0, lastMove = 0, lastTime;
    private long animationDuration = 300;
    private long doubleClickDuration = 200;
    private MyRajawaliSurfaceView3 surface;
    private RajawaliScene scene;
    private int mColor;
    private ArrayList<Integer> lensColors;
    private Renderer renderer;
    private ProgressDialog loadModuleDialog;
    /**
     * Held so onDestroy can cancel polling that has not finished.
     */
    private Timer pollTimer;
    private Quaternion orientation;
    private String modelDir;
    /**
     * True on the first visit: the guide is shown, the loading dialog is not, and showObject adds
     * nothing until the guide button clears it.
     */
    private boolean isFirst;
    /**
     * Names the subfolder of modelDir that holds this product's OBJ files.
     */
    private String goodsId;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;
    @Bind(R.id.wear_camera_iv)
    ImageView wearCamera;
    @Bind(R.id.wear_design_pic)
    ImageView wearDesignPic;
    @Bind(R.id.wear_3d_fl)
    FrameLayout wear3dFl;
    @Bind(R.id.wear_add_cart_iv)
    ImageView wearAddCartIv;
    @Bind(R.id.wear_share_iv)
    ImageView wearShare;
    @Bind(R.id.wear_guide)
    BGABanner wearGuide;
    @Bind(R.id.wear_guide_button)
    TextView wearGuideButton;
    private ImageView backBt;

    public MyRajawaliSurfaceView3 getSurface() {
        return surface;
    }

    public RajawaliScene getScene() {
        return scene;
    }

    public WearFragment() {
        object3dList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wear, null);
        ButterKnife.bind(this, rootView);
        // Touches on the root view also go to onTouch, as well as touches on the 3D surface.
        rootView.setOnTouchListener(this);
        // Must follow ButterKnife.bind, since initSome uses the bound views.
        initSome(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling task if the scene never reached the expected child count.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    private void initSome(View view) {
        // The cast needs a MainActivity host.
        activity = (MainActivity) getActivity();
        modelDir = Utils.getModelDiskDir(activity);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // loadObject reads produceFragment without a null check, so a fragment tagged "produce"
        // must exist; designFragment is read only when produceFragment.isFromDesign is set.
        produceFragment = (ProduceFragment) activity.getFragmentManager().findFragmentByTag("produce");
        designFragment = (DesignFragment) activity.getFragmentManager().findFragmentByTag("design");
        String imgStr = UserUtil.getInstance().getUser().getDesignPic();
        // The picture is loaded only for a non-empty path, and any exception from Glide is
        // swallowed, leaving the view as it was.
        if (imgStr != null && imgStr.length() > 0) {
            try {
                Glide.with(this)
                        .load(new File(imgStr))
                        .placeholder(R.drawable.beautifulgirl)
                        .centerCrop()
                        .into(wearDesignPic);
            } catch (Exception e) {
            }
        }

        resources = getActivity().getResources();

        // Order matters: initWidge looks up backBt before initGuide hides it, and the detectors
        // exist before init3D attaches the surface whose touches use them.
        initKey(view);
        initWidge();
        initGuide();
        initGesture();
        init3D();
    }

    private void initGuide() {
        // The flag defaults to true and is written as false at once, so the guide appears only on
        // the first visit.
        isFirst = (boolean) SPUtil.get(activity, "is_first_wear", true);
        if (isFirst) {
            backBt.setVisibility(View.INVISIBLE);
            wearCamera.setVisibility(View.INVISIBLE);
            SPUtil.put(activity, "is_first_wear", false);
            showGuide();
        } else {
            wearGuide.setVisibility(View.GONE);
            wearGuideButton.setVisibility(View.GONE);
        }
    }

    private void showGuide() {
        wearGuide.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ((ImageView) view).setImageResource((int) model);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        // The guide has a single page.
        wearGuide.setData(Arrays.asList(R.drawable.wear0), null);
        wearGuide.setOnClickListener(this);
        wearGuideButton.setOnClickListener(this);
        wearGuide.bringToFront();
        wearGuideButton.bringToFront();
    }

    private void init3D() {
        // Two nulls reserve slots 0 and 1 so the parser threads can call set on them; slot 1 stays
        // null when no lens is loaded.
        object3dList.add(null);
        object3dList.add(null);
        RajLog.setDebugEnabled(false);
        renderer = new Renderer(getActivity());
        scene = renderer.getCurrentScene();
        surface = new MyRajawaliSurfaceView3(getActivity());
        surface.setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        // The surface shares the fragment's touch handler, so gestures on the model work the same
        // as on the root view.
        surface.setOnTouchListener(fragment);
        surface.setFrameRate(60.0);
        //仅在请求时刷新
        surface.setRenderMode(IRajawaliSurface.RENDERMODE_WHEN_DIRTY);
        //背景透明
        surface.setTransparent(true);
        surface.setSurfaceRenderer(renderer);
        wear3dFl.addView(surface);
        // Loading starts only after the renderer is attached to the surface.
        loadObject();
    }

    private void loadObject() {
        loadModuleDialog = new ProgressDialog(activity);
        loadModuleDialog.setMessage(Utils.getString(R.string.loading_model));
        loadModuleDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadModuleDialog.setCancelable(false);
        // On the first visit the dialog is created but kept hidden behind the guide; loadFrame
        // still dismisses it later.
        if (!isFirst) {
            loadModuleDialog.show();
        }
        lensParsed = false;
        frameParsed = false;
        lensColors = new ArrayList<>();
        lensColors.add(Utils.getColor(R.color.lencolorA0));
        lensColors.add(Utils.getColor(R.color.lencolorA1));
        lensColors.add(Utils.getColor(R.color.lencolorA2));
        lensColors.add(Utils.getColor(R.color.lencolorA3));
        lensColors.add(Utils.getColor(R.color.lencolorA4));
        lensColors.add(Utils.getColor(R.color.lencolorA5));
        // In the design flow the product id and the scale come from the design fragment; otherwise
        // the id comes from the produce fragment and mScale0 keeps its default.
        if (produceFragment.isFromDesign) {
            goodsId = "" + designFragment.getWaveViewBean2().goodsId;
            mScale0 = designFragment.getmScaleFactor() * 0.038615f;
            mScaleFactor = mScale0;
        } else {
            goodsId = "" + produceFragment.id;
        }

        if(produceFragment.lensType!=0) {
            // Reads modelDir/goodsId/glass_lens.obj.
            final LoaderOBJ lensParser = new LoaderOBJ(renderer, new File(modelDir + File.separator + goodsId, "glass_lens.obj"));
            // Parsing runs off the UI thread. If parse throws, the flag stays false, showObject
            // adds nothing for that model, and ToastUtil.showLoadFailed closes the dialog and
            // tells the user.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        lensParser.parse();
                        object3dList.set(1, lensParser.getParsedObject());
                        lensParsed = true;
                        showObject();
                    } catch (Exception e) {
                        ToastUtil.showLoadFailed(activity, loadModuleDialog);
                    }
                }
            }).start();
        }

        // The frame is always parsed, with or without a lens.
        final LoaderOBJ frameParser = new LoaderOBJ(renderer, new File(modelDir + File.separator + goodsId, "glass_frame.obj"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    frameParser.parse();
                    object3dList.set(0, frameParser.getParsedObject());
                    frameParsed = true;
                    showObject();
                } catch (Exception e) {
                    ToastUtil.showLoadFailed(activity, loadModuleDialog);
                }
            }
        }).start();
    }

    /**
     * 在异步解析后按顺序加入场景
     */
    public synchronized void showObject() {
        // While the guide is showing nothing is added; the guide button sets isFirst to false and
        // calls this again, so models parsed during the guide are added then.
        if(!isFirst) {
            // Because the method is synchronized, the two parser threads run it one after the
            // other: whichever finishes first finds the other flag false and does nothing, and the
            // second adds both models.
            if (lensParsed && frameParsed) {//都加载完成时
                // Clearing the flag stops a later call, from the guide button for example, from
                // adding the models a second time.
                frameParsed = false;
                renderer.addLensObject(object3dList.get(1), mScale0, -1);
                // The lens colour comes from produceFragment.lensColors at index darkLensType.
                renderer.changeLensColor(produceFragment.lensColors.get(produceFragment.darkLensType));
                loadFrame();
            }else if(produceFragment.lensType==0&&frameParsed){
                frameParsed = false;
                loadFrame();
            }
        }
    }

    private void loadFrame() {
        renderer.addObject(object3dList.get(0), mScale0);
        // The frame colour resource is found by name, e.g. colorIndex 3 looks up the colour named
        // color3 in the app package.
        int resID = resources.getIdentifier("color" + produceFragment.colorIndex, "color", "cn.welronia.glass");
        renderer.changeColor(resources.getColor(resID));
        scene = renderer.getCurrentScene();
        if (produceFragment.isFromDesign) {
            // Turns the design layout margins into scene coordinates, e.g. a top margin of 510
            // gives 510/102 - 4.56 = 0.44, and a left margin of 201 gives 201/100.5 - 2.4378 =
            // -0.4378; these become the double-tap target too.
            originY = (float) (designFragment.getGlassTopMargin() / 102.0f - 4.56);
            originX = (float) (designFragment.getGlassLeftMargin() / 100.5f - 2.4378);
            posY = originY;
            posX = originX;
        }
        // One scene child is expected for a frame alone and two for frame plus lens, matching what
        // showObject adds.
        final int childCount;
        if (produceFragment.lensType == 0) {
            childCount = 1;
        } else {
            childCount = 2;
        }
        /**每20毫秒轮询一次，直到模型全部加入场景后再缩放放置**/
        final Timer timer = new Timer();
        pollTimer = timer;
        // Runs on the Timer's own thread, first after 10 ms and then every 20 ms. It stops once
        // the scene child count equals childCount, or when the fragment is destroyed.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Scale and position are applied only when every expected model is in the scene,
                // since scaleAndTrans indexes the list by child count.
                if (scene.getNumChildren()== childCount) {
                    scaleAndTrans();
                    timer.cancel();
                    if (loadModuleDialog != null) {
                        loadModuleDialog.dismiss();
                    }
                }
            }
        }, 10, 20);
    }

    private void initWidge() {
        // The back button belongs to the activity's layout, not the fragment's, so it is found
        // through the activity.
        backBt = (ImageView) getActivity().findViewById(R.id.design_bt_back);
        backBt.setOnClickListener(this);
        wearCamera.setOnClickListener(this);
        wearAddCartIv.setOnClickListener(this);
        wearShare.setOnClickListener(this);
    }

    /**
     * 返回键处理
     */
    private void initKey(View view) {
        final SlidingMenu slidingMenu = (SlidingMenu) activity.findViewById(R.id.id_slidingmenu);
        //确保拥有焦点，否则返回键无效
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Any menu state other than -1 makes a back press close the sliding menu;
                    // otherwise the fragment removes itself and notifies produce. Returning true
                    // consumes the press in both cases.
                    if (slidingMenu.getMenuState() != -1) {
                        slidingMenu.closeMenu(slidingMenu.getCurrentPosition());
                    } else {
                        removeSelf(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears the 3D scene, cancels requests tagged with this fragment, removes it, and with
     * needNotify notifies the "produce" fragment. That fragment must implement onWearListener or
     * the cast throws.
     */
    public void removeSelf(boolean needNotify) {
        // Clearing the scene drops the models before the fragment goes away.
        scene.clearChildren();
        OkGo.getInstance().cancelTag(this);
        activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        if (needNotify)
            ((onWearListener) getActivity().getFragmentManager().findFragmentByTag("produce")).onWearRemoved();
    }

    /**
     * 手势识别初始化
     */
    private void initGesture() {
        // The listeners only record values in fields; onTouch reads those values and moves the
        // models.
        mScaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(activity, new RotateListener());
        mMoveDetector = new MoveGestureDetector(activity, new MoveListener());
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.wear_add_cart_iv:
                // Posts the cart JSON built by produceFragment, tagged with this fragment so
                // removeSelf can cancel the request.
                OkGo.post(Urls.SERVER_HOST + Urls.ADD_TO_CART)//
                        .tag(fragment)//
                        .upJson((produceFragment.getAdd2CartJson()))
                        .execute(new StringDialogCallback(activity, Utils.getString(R.string.adding)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                /**cancel Tag**/
                                OkGo.getInstance().cancelTag(fragment);
                                try {
                                    AddToCartS addToCartS = GsonUtil.parseJsonToBean(s, AddToCartS.class);
                                    // Status 0 leads to the cart screen; 100 ms later removeAll
                                    // removes both this fragment and the produce fragment. Any
                                    // other status shows a failure toast.
                                    if (addToCartS.Status == 0) {
                                        startActivity(new Intent(activity, CartActivity.class));
                                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    removeAll();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100);
                                    } else {
                                        //添加到购物车失败
                                        ToastUtil.showToast(Utils.getString(R.string.fail_add_cart));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                OkGo.getInstance().cancelTag(fragment);
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                break;
            case R.id.wear_camera_iv:
                //打开图片选择器
                ImageSelectorActivity.start(getActivity(), 1, ImageSelectorActivity.MODE_SINGLE, true, false, true, 3, CropImageView.CropMode.RATIO_CUSTOM);
                break;
            case R.id.wear_guide_button:
                // Clearing the listener keeps further taps from restarting the fade.
                wearGuideButton.setOnClickListener(null);
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(500);
                wearGuideButton.startAnimation(alpha);
                wearGuide.startAnimation(alpha);
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Models are added as the fade begins rather than after it ends.
                        isFirst = false;
                        showObject();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        wearGuideButton.setVisibility(View.GONE);
                        wearGuide.setVisibility(View.GONE);
                        // Brings back the two controls that initGuide hid on the first visit.
                        backBt.setVisibility(View.VISIBLE);
                        wearCamera.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;
            case R.id.design_bt_back:
                removeSelf(true);
                break;
            case R.id.wear_share_iv: {
                Intent intent = new Intent();
                intent.setClass(activity, ShareActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Removes this fragment without notifying produce, then removes the produce fragment itself.
     */
    public void removeAll() {
        removeSelf(false);
        produceFragment.removeSelf();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Let the gesture detectors inspect all events.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        // A one-finger drag adds the last move delta to the position without changing scale; with
        // dx 3 and moveK 15, posX grows by 0.2 on each move event.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_MOVE) {
            posX += dx / moveK;
            posY += dy / moveK;
            // Loops over scene children, so with only the frame loaded the empty lens slot is
            // never touched.
            for (int i = 0; i < scene.getNumChildren(); i++) {
                object3dList.get(i).setX(posX);
                object3dList.get(i).setY(-posY);
            }
        } else if (event.getPointerCount() > 1) {
            // Recording the time lets doubleClick ignore taps within 200 ms of a multi-finger
            // gesture.
            lastMove = System.currentTimeMillis();
            // The scale is clamped before use, e.g. 0.1 becomes 0.08 and 0.01 becomes 0.02.
            if (mScaleFactor < minScaleFactor) {
                mScaleFactor = minScaleFactor;
            } else if (mScaleFactor > maxScaleFactor) {
                mScaleFactor = maxScaleFactor;
            }
            posX += dx / moveK;
            posY += dy / moveK;
            scaleAndTrans();
        }
        // Because of the short-circuit, doubleClick is checked and lastClick updated only on a
        // finger-up event.
        if (event.getAction() == MotionEvent.ACTION_UP && doubleClick()) {
            AnimationGroup animationGroup = new AnimationGroup();
            ArrayList<TranslateAnimation3D> animList0 = new ArrayList<TranslateAnimation3D>();
            ArrayList<ScaleAnimation3D> animList1 = new ArrayList<ScaleAnimation3D>();
            // Animations of an earlier reset are dropped, so only these run.
            scene.clearAnimations();
            for (int i = 0; i < scene.getNumChildren(); i++) {
                // Each model moves back to the origin and to mScale0 over 300 ms, with Y negated
                // as elsewhere.
                animList0.add(new TranslateAnimation3D(new Vector3(originX, -originY, 0)));
                animList1.add(new ScaleAnimation3D(new Vector3(mScale0, mScale0, mScale0)));
                animList0.get(i).setTransformable3D(object3dList.get(i));
                animList1.get(i).setTransformable3D(object3dList.get(i));

                animList0.get(i).setDurationMilliseconds(animationDuration);
                animList1.get(i).setDurationMilliseconds(animationDuration);

                scene.registerAnimation(animList0.get(i));
                scene.registerAnimation(animList1.get(i));

                animationGroup.addAnimation(animList0.get(i));
                animationGroup.addAnimation(animList1.get(i));
            }
            animationGroup.setInterpolator(new AccelerateInterpolator());
            animationGroup.play();
            // The stored state is set to the animation's end values so the next gesture starts
            // from the reset spot.
            mScaleFactor = mScale0;
            posX = originX;
            posY = originY;
        }
        return true;
    }

    /**
     * 手指操作后同步缩放与放置
     */
    private void scaleAndTrans() {
        // Runs both from onTouch and once from the polling Timer thread.
        for (int i = 0; i < scene.getNumChildren(); i++) {
            object3dList.get(i).setScale(mScaleFactor);
            object3dList.get(i).setX(posX);
            object3dList.get(i).setY(-posY);
        }
    }

    /**
     * 识别用户是否双击
     *
     * @return true if double clicked
     */
    private boolean doubleClick() {
        // True only when this finger-up comes within 200 ms of the last recorded one and more than
        // 200 ms after the last multi-finger move; e.g. ups at 1000 and 1150 with no recent pinch
        // count as a double tap. On true lastClick is left unchanged.
        if ((System.currentTimeMillis() - lastClick < doubleClickDuration) && (System.currentTimeMillis() - lastMove > doubleClickDuration)) {
            return true;
        } else {
            lastClick = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Scaling Listener
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale builds up across events, e.g. 0.0502 times 1.2 gives 0.06024; onTouch applies
            // the clamp afterwards.
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    /**
     * Rotating Listener
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees = detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Moving Listener
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // Each move is reduced eightfold, e.g. a focus shift of 40 px gives dx 5.
            dx = d.x / 8.0f;
            dy = d.y / 8.0f;
            return true;
        }
    }

    /**
     * 试戴界面移除后通知生产界面的接口
     */
    public interface onWearListener {
        void onWearRemoved();
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
