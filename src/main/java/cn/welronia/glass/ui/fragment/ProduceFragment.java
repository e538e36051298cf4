/*
 * Runs the glasses customization screen. It loads a frame, legs and lens from model files on disk,
 * shows them on a transparent 3D surface, and lets the user rotate, move, scale and recolor them
 * and add a dark lens before trying them on. onCreateView binds the views and calls initSome,
 * whose steps must keep their order: the guide needs the back button, and the model loader reads
 * the guide flag. Three loader threads fill object3dList slots 0 frame, 1 legs and 2 lens, then
 * call showObject, which adds the models once all three are parsed and no guide is showing. Radio
 * listeners write the color, lens and degree state that checkState and the try-on click read to
 * build the cart JSON, and a dialog fetches the user's eye reports with a cache fallback.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.welronia.glass.R;
import cn.welronia.glass.bean.AddToCart;
import cn.welronia.glass.bean.ReportsList;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.render.MyRajawaliSurfaceView;
import cn.welronia.glass.render.MyRajawaliSurfaceView2;
import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.jaouan.compoundlayout.RadioLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * @ Content:定制界面
 */

public class ProduceFragment extends MyBaseFragment implements View.OnTouchListener, RadioGroup.OnCheckedChangeListener, RadioLayoutGroup.OnCheckedChangeListener, WearFragment.onWearListener {
    /**
     * Filled by ProduceFragment$$ViewBinder in onCreateView and set to null in onDestroyView. They
     * are package-private so that binder can assign them.
     */
    @Bind(R.id.produce_bottom_wear)
    LinearLayout produceBottomWear;

    @Bind(R.id.produce_bottom_color)
    TextView produceBottomColor;
    @Bind(R.id.produce_bottom_lens)
    TextView produceBottomLens;
    @Bind(R.id.produce_layout_selectcolor)
    LinearLayout produceLayoutSelectcolor;
    @Bind(R.id.produce_layout_edittens)
    LinearLayout produceLayoutEdittens;
    @Bind(R.id.produce_bottom_colorlayout)
    LinearLayout produceBottomColorlayout;
    @Bind(R.id.produce_bottom_lenslayout)
    LinearLayout produceBottomLenslayout;
    @Bind(R.id.produce_colorgroup0)
    RadioGroup produceColorgroup0;
    @Bind(R.id.produce_colorgroup1)
    RadioGroup produceColorgroup1;
    @Bind(R.id.produce_3d_layout)
    FrameLayout produce3dLayout;
    @Bind(R.id.produce_leftgroup_lens)
    RadioLayout produceLeftgroupLens;
    @Bind(R.id.produce_leftgroup_degree)
    RadioLayout produceLeftgroupDegree;
    @Bind(R.id.produce_leftgroup)
    RadioLayoutGroup produceLeftgroup;
    @Bind(R.id.produce_rightlayout_degree)
    RelativeLayout produceRightlayoutDegree;
    @Bind(R.id.produce_rightlayout_lens)
    RelativeLayout produceRightlayoutLens;
    @Bind(R.id.produce_leftgroup_lens_tv)
    TextView produceLeftgroupLensTv;
    @Bind(R.id.produce_leftgroup_degree_tv)
    TextView produceLeftgroupDegreeTv;
    @Bind(R.id.produce_righttopgroup_degree_no)
    RadioLayout produceRighttopgroupDegreeNo;
    @Bind(R.id.produce_righttopgroup_degree_y)
    RadioLayout produceRighttopgroupDegreeY;
    @Bind(R.id.produce_righttopgroup_degree)
    RadioLayoutGroup produceRighttopgroupDegree;
    @Bind(R.id.produce_righttopgroup_lens_no)
    RadioLayout produceRighttopgroupLensNo;
    @Bind(R.id.produce_righttopgroup_lens_dark)
    RadioLayout produceRighttopgroupLensDark;
    @Bind(R.id.produce_righttopgroup_lens)
    RadioLayoutGroup produceRighttopgroupLens;
    @Bind(R.id.produce_rightbottomlayout_degree_no)
    RelativeLayout produceRightbottomlayoutDegreeNo;
    @Bind(R.id.produce_rightbottomlayout_degree_y)
    RelativeLayout produceRightbottomlayoutDegreeY;
    @Bind(R.id.produce_rightbottomlayout_lens_no)
    RelativeLayout produceRightbottomlayoutLensNo;
    @Bind(R.id.produce_rightbottomlayout_lens_short)
    RelativeLayout produceRightbottomlayoutLensShort;
    @Bind(R.id.produce_rightbottomlayout_lens_dark)
    RelativeLayout produceRightbottomlayoutLensDark;
    @Bind(R.id.produce_righttopgroup_degree_no_tv)
    TextView produceRighttopgroupDegreeNoTv;
    @Bind(R.id.produce_righttopgroup_degree_y_tv)
    TextView produceRighttopgroupDegreeYTv;
    @Bind(R.id.produce_righttopgroup_lens_no_tv)
    TextView produceRighttopgroupLensNoTv;
    @Bind(R.id.produce_righttopgroup_lens_dark_tv)
    TextView produceRighttopgroupLensDarkTv;
    @Bind(R.id.produce_rightbottom_lens_short_normal)
    RadioLayout produceRightbottomLensShortNormal;
    @Bind(R.id.produce_rightbottom_lens_short_resin)
    RadioLayout produceRightbottomLensShortResin;
    @Bind(R.id.produce_rightbottom_lens_short_nodegree)
    RadioLayout produceRightbottomLensShortNodegree;
    @Bind(R.id.produce_rightbottomgroup_lens_short)
    RadioLayoutGroup produceRightbottomgroupLensShort;
    @Bind(R.id.produce_rightbottom_lens_dark0)
    RadioLayout produceRightbottomLensDark0;
    @Bind(R.id.produce_rightbottom_lens_dark1)
    RadioLayout produceRightbottomLensDark1;
    @Bind(R.id.produce_rightbottom_lens_dark2)
    RadioLayout produceRightbottomLensDark2;
    @Bind(R.id.produce_rightbottom_lens_dark3)
    RadioLayout produceRightbottomLensDark3;
    @Bind(R.id.produce_rightbottom_lens_dark4)
    RadioLayout produceRightbottomLensDark4;
    @Bind(R.id.produce_rightbottom_lens_dark5)
    RadioLayout produceRightbottomLensDark5;
    @Bind(R.id.produce_rightbottomgroup_lens_dark)
    RadioLayoutGroup produceRightbottomgroupLensDark;
    @Bind(R.id.produce_eyesReport_tv)
    TextView produceEyesReportTv;
    @Bind(R.id.wear_iv)
    ImageView wearIv;
    @Bind(R.id.produce_guide)
    BGABanner produceGuide;
    @Bind(R.id.produce_guide_button)
    TextView produceGuideButton;

    /**
     * Self reference used as listener and request tag, also inside anonymous classes.
     * cancelTag(thisFragment) stops only the report requests started by this fragment.
     */
    private ProduceFragment thisFragment = this;
    /**
     * Inflated layout. It also receives key events for the back button and takes focus again when
     * the try-on screen closes.
     */
    private View rootView;
    /**
     * The activity's own 3D surface; initSome calls setMyIsOnTop(false) on it before this fragment
     * creates its surface.
     */
    private MyRajawaliSurfaceView mainSurface;
    private ImageView backBt, personBt, cartBt;
    private MainActivity activity;
    private RajawaliScene scene;

    //是否从设计页面进来的
    public boolean isFromDesign;

    /**
     * Goods id of the loaded model. It also names the model subfolder under modelDir and is sent
     * as goods_id in the cart data.
     */
    public int id;
    /**
     * Id taken from the arguments when the screen is not opened from the design screen.
     */
    private int obtainedId;

    //渲染相关
    private Renderer renderer;
    /**
     * Surface created in init3D and added to produce3dLayout; touches on it go to onTouch, the
     * same as touches on the root view.
     */
    private MyRajawaliSurfaceView2 surface;
    /**
     * Always three slots, filled by the loader threads: 0 frame, 1 legs, 2 lens. Loops over the
     * scene's children index this list directly, so the scene must hold these objects in the same
     * order, frame first.
     */
    private ArrayList<Object3D> object3dList;

    //用于手势操作
    private ScaleGestureDetector mScaleDetector;
    private com.almeros.android.multitouch.RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private int screenWidth;
    //线程结束标志位
    private boolean legParsed, lensParsed, frameParsed;
    /**
     * originOrientation is the frame's orientation when the models first appear and is used by the
     * double-tap reset. savedOrientation is stored on try-on and reapplied in reShowObject.
     */
    private Quaternion savedOrientation, originOrientation;
    private Quaternion orientation;
    /**
     * Resources used to look up the frame color named color plus colorIndex.
     */
    private Resources r;
    /**
     * Root folder of the model files; each goods id has its own subfolder holding the three OBJ
     * files.
     */
    private String modelDir;
    //颜色:默认值
    private int mColor = Color.parseColor("#50616D");
    //UI：变换标志和数据
    public int colorIndex = -1;//颜色序号：0-11，未选择时为-1
    /**
     * Current page of the guide banner, 0 or 1, updated by its page listener.
     */
    private int mGuidePosition;
    /**
     * Spinner shown while the models parse, unless the guide is showing; showObject dismisses it.
     */
    private ProgressDialog loadModuleDialog;


    /**
     * Latest per-event finger delta from MoveListener, already divided by 8. A single-finger move
     * turns it into rotation and a multi-finger move turns it into translation.
     */
    private float dx = 0, dy = 0;//移动数据
    //缩放数据
    private float mScale0 = 0.045f;
    private float mScaleFactor = mScale0;
    //最小比例、最大比例
    private float minScaleFactor = 0.02f;
    private float maxScaleFactor = 0.16f;
    //旋转
    private float mRotationDegrees = 0.f;
    /**
     * Accumulated translation. X is applied as is and Y is negated, because screen Y grows
     * downward while scene Y grows upward.
     */
    private double posX = 0.0;
    private double posY = 0.0;
    //移动的灵敏度
    private float moveK = 5 * GlassApp.mDensity;
    //双击归位代码
    private long lastClick = 0;
    /**
     * Time of the last multi-finger event; a tap within 200 ms of it does not count as a double
     * tap.
     */
    private long lastMove = 0;
    /**
     * Length of the double-tap reset animation, in milliseconds.
     */
    private long animationDuration = 300;
    private long doubleClickDuration = 200;
    //加入购物车的数据
    private String add2CartJson;
    //镜片类型与色度:
    public ArrayList<Integer> lensColors;
    public ArrayList<Integer> trueLensColors;//真实镜片颜色
    /**
     * darkLensType 0 to 7 picks the tint and shortLensType 0 to 2 picks the short-lens material.
     * lensType 0 means no lens and 2 means a dark lens; reShowObject also handles 1 with the
     * short-lens color.
     */
    public int darkLensType;
    public int shortLensType;
    public int lensType;
    //度数是否存在以及报告id
    private boolean hasDegree;
    /**
     * Id of the report picked in the dialog, sent with the cart data together with the degree
     * flag.
     */
    private int reportID;
    //Dialog
    private NumberPickerView picker;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView nopickerTv;
    /**
     * Reports from the last parse, in the same order as the picker's displayed titles.
     */
    private List<ReportsList.DataBean> beanList;


    //判断是否是第一次进入本界面
    private boolean isFirst;
    //是否已选择报告
    private boolean reportSelected;

    /**
     * Null until the try-on button has been pressed with a valid selection; after that it holds
     * the cart data captured at that moment.
     */
    public String getAdd2CartJson() {
        return add2CartJson;
    }

    /**
     * Returns the surface created in init3D, which is null before onCreateView has run.
     */
    public MyRajawaliSurfaceView2 getSurface() {

        return surface;
    }

    /**
     * The renderer's current scene; showObject fetches it again after adding the models.
     */
    public RajawaliScene getScene() {
        return scene;
    }

    /**
     * Handles every RadioLayoutGroup on the screen, telling them apart by group id. It reads the
     * checked child from the group itself rather than from checkedId, and the lens cases change
     * the 3D scene right away.
     */
    @Override
    public void onCheckedChanged(RadioLayoutGroup radioLayoutGroup, int checkedId) {
        switch (radioLayoutGroup.getId()) {
            case R.id.produce_leftgroup://镜片/度数选项卡
                switch (radioLayoutGroup.getCheckedRadioLayoutId()) {
                    case R.id.produce_leftgroup_lens://镜片选项选中的时候
                        produceRightlayoutLens.setVisibility(View.VISIBLE);
                        produceRightlayoutDegree.setVisibility(View.INVISIBLE);
                        produceLeftgroupLensTv.setTextColor(Color.WHITE);
                        produceLeftgroupDegreeTv.setTextColor(Utils.getColor(R.color.pink1));
                        break;
                    // Any checked id other than the lens tab is treated as the degree tab.
                    default://度数选项选中的时候
                        produceRightlayoutLens.setVisibility(View.INVISIBLE);
                        produceRightlayoutDegree.setVisibility(View.VISIBLE);
                        produceLeftgroupLensTv.setTextColor(Utils.getColor(R.color.pink1));
                        produceLeftgroupDegreeTv.setTextColor(Color.WHITE);
                        break;
                }
                break;
            case R.id.produce_righttopgroup_degree://度数
                switch (radioLayoutGroup.getCheckedRadioLayoutId()) {
                    case R.id.produce_righttopgroup_degree_no:
                        produceRighttopgroupDegreeNoTv.setTextColor(Color.WHITE);
                        produceRighttopgroupDegreeYTv.setTextColor(Utils.getColor(R.color.pink1));
                        produceRightbottomlayoutDegreeY.setVisibility(View.INVISIBLE);
                        hasDegree = false;//不要度数时
                        // Checked again because turning degree off can allow try-on without a
                        // report.
                        checkState();
                        break;
                    case R.id.produce_righttopgroup_degree_y:
                        produceRighttopgroupDegreeNoTv.setTextColor(Utils.getColor(R.color.pink1));
                        produceRighttopgroupDegreeYTv.setTextColor(Color.WHITE);
                        produceRightbottomlayoutDegreeY.setVisibility(View.VISIBLE);
                        hasDegree = true;
                        checkState();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.produce_righttopgroup_lens://镜片（不要、暗镜）
                switch (radioLayoutGroup.getCheckedRadioLayoutId()) {
                    case R.id.produce_righttopgroup_lens_no:
                        produceRighttopgroupLensNoTv.setTextColor(Color.WHITE);
                        produceRighttopgroupLensDarkTv.setTextColor(Utils.getColor(R.color.pink1));
                        produceRightbottomlayoutLensShort.setVisibility(View.INVISIBLE);
                        produceRightbottomlayoutLensDark.setVisibility(View.INVISIBLE);
                        lensType = 0;
                        // Removes the lens from the scene but keeps it in object3dList, so
                        // choosing a dark lens later can add it back.
                        scene.removeChild(object3dList.get(2));
                        break;
                    case R.id.produce_righttopgroup_lens_dark:
                        produceRighttopgroupLensNoTv.setTextColor(Utils.getColor(R.color.pink1));
                        produceRighttopgroupLensDarkTv.setTextColor(Color.WHITE);
                        produceRightbottomlayoutLensShort.setVisibility(View.INVISIBLE);
                        produceRightbottomlayoutLensDark.setVisibility(View.VISIBLE);
                        // addLens adds the lens only when the scene holds just frame and legs, so
                        // choosing dark twice does not add it twice.
                        lensType = 2;
                        //添加镜片
                        addLens();
                        //设置颜色
                        renderer.changeLensColor(lensColors.get(darkLensType));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.produce_rightbottomgroup_lens_short://短镜的材料
                switch (radioLayoutGroup.getCheckedRadioLayoutId()) {
                    case R.id.produce_rightbottom_lens_short_normal:
                        // Stored as 0 to 2; the try-on click sends it plus one, so normal is sent
                        // as 1, resin as 2 and no-degree as 3.
                        shortLensType = 0;
                        break;
                    case R.id.produce_rightbottom_lens_short_resin:
                        shortLensType = 1;
                        break;
                    case R.id.produce_rightbottom_lens_short_nodegree:
                        shortLensType = 2;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.produce_rightbottomgroup_lens_dark://暗镜的颜色（可选8种）
                switch (radioLayoutGroup.getCheckedRadioLayoutId()) {
                    case R.id.produce_rightbottom_lens_dark0:
                        darkLensType = 0;
                        break;
                    case R.id.produce_rightbottom_lens_dark1:
                        darkLensType = 1;
                        break;
                    case R.id.produce_rightbottom_lens_dark2:
                        darkLensType = 2;
                        break;
                    case R.id.produce_rightbottom_lens_dark3:
                        darkLensType = 3;
                        break;
                    case R.id.produce_rightbottom_lens_dark4:
                        darkLensType = 4;
                        break;
                    case R.id.produce_rightbottom_lens_dark5:
                        darkLensType = 5;
                        break;
                    case R.id.produce_rightbottom_lens_dark6:
                        darkLensType = 6;
                        break;
                    case R.id.produce_rightbottom_lens_dark7:
                        darkLensType = 7;
                        break;
                    default:
                        break;
                }
                //设置颜色
                renderer.changeLensColor(lensColors.get(darkLensType));
                break;
        }
    }

    //场景中只有镜框和镜腿时添加镜片
    private void addLens() {
        // Two children means only frame and legs are in the scene. The lens is added at the live
        // scale with color -1, then given the frame's current orientation and the current position
        // so it lines up after earlier gestures.
        if (scene.getNumChildren() == 2) {
            renderer.addLensObject(object3dList.get(2), mScaleFactor, -1);
            object3dList.get(2).setOrientation(object3dList.get(0).getOrientation());
            object3dList.get(2).setX(posX);
            object3dList.get(2).setY(-posY);
        }
    }

    //颜色
    private long lastTime;

    /**
     * Handles both color RadioGroups. It ignores callbacks with a non-positive id, such as the one
     * fired by check(-1) below, and any callback within 20 ms of the last accepted one.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId <= 0 || System.currentTimeMillis() - lastTime <= 20) {
            return;
        }
        lastTime = System.currentTimeMillis();
        //获得序号
        switch (group.getCheckedRadioButtonId()) {
            // The twelve buttons across both groups map to colorIndex 0 to 11.
            case R.id.produce_rb_color0:
                colorIndex = 0;
                break;
            case R.id.produce_rb_color1:
                colorIndex = 1;
                break;
            case R.id.produce_rb_color2:
                colorIndex = 2;
                break;
            case R.id.produce_rb_color3:
                colorIndex = 3;
                break;
            case R.id.produce_rb_color4:
                colorIndex = 4;
                break;
            case R.id.produce_rb_color5:
                colorIndex = 5;
                break;
            case R.id.produce_rb_color6:
                colorIndex = 6;
                break;
            case R.id.produce_rb_color7:
                colorIndex = 7;
                break;
            case R.id.produce_rb_color8:
                colorIndex = 8;
                break;
            case R.id.produce_rb_color9:
                colorIndex = 9;
                break;
            case R.id.produce_rb_color10:
                colorIndex = 10;
                break;
            case R.id.produce_rb_color11:
                colorIndex = 11;
                break;
        }
        //设置颜色
        mColor = r.getColor(r.getIdentifier("color" + colorIndex, "color", "cn.welronia.glass"));
        renderer.changeColor(mColor);
        //检查是否能跳转下一个界面
        checkState();
        //另一个RadioGroup取消选择
        if (group.getId() == R.id.produce_colorgroup0) {
            // Clears the other group so only one of the twelve colors is checked; the callback
            // this fires carries -1 and returns at the guard above.
            produceColorgroup1.check(-1);
        } else {
            produceColorgroup0.check(-1);
        }
    }

    /**
     * Swaps the try-on image. Try-on is allowed when a color is chosen and either no degree is
     * wanted or a report has been picked. With colorIndex 2, hasDegree true and no report, it
     * shows try_wear; picking a report switches it to btn_wear. The try-on click repeats the same
     * test.
     */
    private void checkState() {
        if (colorIndex != -1 && (!hasDegree || (hasDegree && reportSelected))) {
            wearIv.setImageResource(R.drawable.btn_wear);
        } else {
            wearIv.setImageResource(R.drawable.try_wear);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_produce, null);
        ButterKnife.bind(this, rootView);
        // Touches on the root view drive the same gesture handling as touches on the 3D surface.
        rootView.setOnTouchListener(this);
        // The arguments must be set and contain a from string, or this line throws. For any value
        // other than design, the id argument is read, and it defaults to 0 when absent.
        if (getArguments().getString("from").equals("design")) {
            isFromDesign = true;
        } else {
            obtainedId = getArguments().getInt("id");
        }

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
        // Clears the bound view fields through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Order matters here. initKey and initWidge need activity to be set first. initGuide hides the
     * backBt that initWidge fetched. init3D starts the loader, which reads the isFirst set by
     * initGuide to decide whether to show the loading dialog.
     */
    private void initSome(View v) {
        activity = (MainActivity) getActivity();
        modelDir = Utils.getModelDiskDir(activity);
        // Used to size the report dialog to 60 percent of the screen width.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        mainSurface = activity.getSurface();
        mainSurface.setMyIsOnTop(false);
        initKey(v);
        initWidge();
        initGuide();
        initGesture();
        init3D();
        initDialog();
    }

    private void initGuide() {
        // Defaults to true and is written back as false at once, so the guide appears only on the
        // first visit, even if the screen is left early.
        isFirst = (Boolean) SPUtil.get(activity, "is_first_produce", true);
        if (isFirst) {
            // Back button hidden during the guide; it is shown again when the guide's fade ends.
            backBt.setVisibility(View.INVISIBLE);
            SPUtil.put(activity, "is_first_produce", false);
            showGuide();
        } else {
            produceGuide.setVisibility(View.GONE);
            produceGuideButton.setVisibility(View.GONE);
        }
    }

    /**
     * The banner cannot be swiped, so pages advance only through produceGuideButton, whose clicks
     * are handled in widgetClick.
     */
    private void showGuide() {
        produceGuide.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setImageResource((Integer) model);
                ((ImageView) itemView).setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        //创建数据源
        int[] idArray = new int[]{R.drawable.produce0, R.drawable.produce1};
        // Two pages, produce0 and produce1; the adapter above draws each resource id stretched to
        // fill the page.
        produceGuide.setData(Arrays.asList(idArray[0], idArray[1]), null);
        produceGuide.setOnClickListener(this);
        produceGuide.setAllowUserScrollable(false);
        // Brought to front together with its button so the guide covers the 3D surface and the
        // panels.
        produceGuide.bringToFront();
        produceGuideButton.bringToFront();
        produceGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int currentPosition) {
                mGuidePosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        produceGuideButton.setOnClickListener(this);

    }


    /**
     * Builds the report dialog once. Back and outside touches do not close it, so the cancel and
     * ok buttons are the ways out, and both cancel pending report requests.
     */
    private void initDialog() {
        View dialogLayout = View.inflate(getActivity(), R.layout.dialog_reports, null);
        ((TextView) dialogLayout.findViewById(R.id.reportdialog_add_bt)).setOnClickListener(this);
        ((TextView) dialogLayout.findViewById(R.id.reportdialog_cancel_bt)).setOnClickListener(this);
        ((TextView) dialogLayout.findViewById(R.id.reportdialog_ok_bt)).setOnClickListener(this);
        picker = (NumberPickerView) dialogLayout.findViewById(R.id.picker);
        progressBar = (ProgressBar) dialogLayout.findViewById(R.id.progress_bar);
        nopickerTv = (TextView) dialogLayout.findViewById(R.id.nopicker_tv);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout);
        // Tapping the report label opens the dialog through getReports(false).
        produceEyesReportTv.setOnClickListener(thisFragment);
    }

    private void init3D() {
        // Filled with three nulls first, so each loader thread can set its own index whichever one
        // finishes first.
        object3dList = new ArrayList<>();
        object3dList.add(null);
        object3dList.add(null);
        object3dList.add(null);
        //设置Log日志
        RajLog.setDebugEnabled(false);
        //创建渲染类
        renderer = new Renderer(getActivity());
        scene = renderer.getCurrentScene();
        //创建SurfaceView
        surface = new MyRajawaliSurfaceView2(getActivity());
        surface.setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        surface.setOnTouchListener(thisFragment);
        surface.setFrameRate(60.0);
        // Frames are drawn only when the renderer is asked to, not continuously.
        surface.setRenderMode(IRajawaliSurface.RENDERMODE_WHEN_DIRTY);
        // Transparent, so the layout behind the surface shows around the models.
        surface.setTransparent(true);
        surface.setSurfaceRenderer(renderer);
        produce3dLayout.addView(surface);
        //根据id加载3D物体：如果是从设计页面进来的id动态变化，否则固定
        if (isFromDesign) {
            // Requires the design fragment to be present under the tag design; its current bean
            // supplies the goods id.
            id = ((DesignFragment) activity.getFragmentManager().findFragmentByTag("design")).getWaveViewBean2().goodsId;
        } else {
            id = obtainedId;
        }
        // The id becomes the name of the model subfolder.
        loadObject(id + "");
    }

    //加载模型
    private void loadObject(String id) {
        // Starts three parser threads and returns at once. The dialog is shown only when no guide
        // is showing, and showObject dismisses it.
        loadModuleDialog = new ProgressDialog(activity);
        loadModuleDialog.setMessage(activity.getString(R.string.loading_model));
        loadModuleDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadModuleDialog.setCancelable(false);
        if (!isFirst) {
            loadModuleDialog.show();
        }


        //是否解析完成
        legParsed = false;
        lensParsed = false;
        frameParsed = false;
        //暗片颜色
        lensColors = new ArrayList<Integer>();
        // Eight tints in order lencolorA0 to A7, so darkLensType 0 to 7 indexes them directly;
        // trueLensColors below uses the same order.
        lensColors.add(Utils.getColor(R.color.lencolorA0));
        lensColors.add(Utils.getColor(R.color.lencolorA1));
        lensColors.add(Utils.getColor(R.color.lencolorA2));
        lensColors.add(Utils.getColor(R.color.lencolorA3));
        lensColors.add(Utils.getColor(R.color.lencolorA4));
        lensColors.add(Utils.getColor(R.color.lencolorA5));
        lensColors.add(Utils.getColor(R.color.lencolorA6));
        lensColors.add(Utils.getColor(R.color.lencolorA7));
        //真实镜片颜色
        trueLensColors = new ArrayList<Integer>();
        trueLensColors.add(Utils.getColor(R.color.lencolor0));
        trueLensColors.add(Utils.getColor(R.color.lencolor1));
        trueLensColors.add(Utils.getColor(R.color.lencolor2));
        trueLensColors.add(Utils.getColor(R.color.lencolor3));
        trueLensColors.add(Utils.getColor(R.color.lencolor4));
        trueLensColors.add(Utils.getColor(R.color.lencolor5));
        trueLensColors.add(Utils.getColor(R.color.lencolor6));
        trueLensColors.add(Utils.getColor(R.color.lencolor7));


        //创建眼镜物体parsers，下面开始解析
        final LoaderOBJ legParser = new LoaderOBJ(renderer, new File(modelDir + File.separator + id, "glass_leg.obj"));
        final LoaderOBJ lensParser = new LoaderOBJ(renderer, new File(modelDir + File.separator + id, "glass_lens.obj"));
        final LoaderOBJ frameParser = new LoaderOBJ(renderer, new File(modelDir + File.separator + id, "glass_frame.obj"));

        //镜框
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success it stores the frame in slot 0 and sets its flag before calling
                // showObject, so whichever thread sets the last flag does the adding. On any
                // failure it shows the load-failed message with the dialog, the flag stays false,
                // and no model is shown.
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
        //镜腿
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same steps for the legs, using slot 1.
                try {
                    legParser.parse();
                    object3dList.set(1, legParser.getParsedObject());
                    legParsed = true;
                    showObject();
                } catch (Exception e) {
                    ToastUtil.showLoadFailed(activity, loadModuleDialog);
                }
            }
        }).start();
        //镜片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same steps for the lens, using slot 2.
                try {
                    lensParser.parse();
                    object3dList.set(2, lensParser.getParsedObject());
                    lensParsed = true;
                    showObject();
                } catch (Exception e) {
                    ToastUtil.showLoadFailed(activity, loadModuleDialog);
                }
            }
        }).start();
    }

    //三个模型都解析完且引导结束后，显示镜框和镜腿
    public synchronized void showObject() {
        if (!isFirst && legParsed && lensParsed && frameParsed) {
            // Cleared so a loader thread that also saw every flag set adds nothing a second time.
            legParsed = false;
            // Added at the default scale, which matches mScaleFactor before any pinch.
            renderer.addObject(object3dList.get(0), mScale0);
            renderer.addObject(object3dList.get(1), mScale0);
            // Captured here so a double tap can restore the first orientation.
            originOrientation = object3dList.get(0).getOrientation();
            savedOrientation = orientation;
            scene = renderer.getCurrentScene();
            //三维物体解析完成，关闭加载dialog
            if (loadModuleDialog != null) {
                loadModuleDialog.dismiss();
            }
        }
    }

    //从WearFragment返回
    @Override
    public void onWearRemoved() {
        // Focus returns to the root view so its key listener handles back again.
        rootView.requestFocus();
        backBt.setImageResource(R.drawable.back_btn);
        backBt.setOnClickListener(this);
        reShowObject();
    }

    //重新把物体添加到场景中
    public void reShowObject() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("---", "111");
                    surface.setMyIsOnTop(true);
                    LogUtil.d("---", "222");
                    renderer.addObject(object3dList.get(0), mScaleFactor);
                    LogUtil.d("---", "333");
                    renderer.addObject(object3dList.get(1), mScaleFactor);
                    LogUtil.d("---", "444");
                    renderer.changeColor(mColor);
                    LogUtil.d("---", "555");
                    //镜片添加

                    switch (lensType) {
                        case 0:
                            break;
                        case 1:
                            renderer.addLensObject(object3dList.get(2), mScaleFactor, Utils.getColor(R.color.shortlencolor));
                            break;
                        case 2:
                            renderer.addLensObject(object3dList.get(2), mScaleFactor, lensColors.get(darkLensType));
                    }
                    //位置
                    for (int i = 0; i < scene.getNumChildren(); i++) {
                        object3dList.get(i).setOrientation(savedOrientation);
                        object3dList.get(i).setX(posX);
                        object3dList.get(i).setY(-posY);
                    }
                    LogUtil.d("---", "666");
                } catch (Exception e) {
                }
            }
        }, 20);
    }


    /**
     * Hides the activity's cart and person buttons and shows the back button wired to this
     * fragment; removeSelf undoes this.
     */
    private void initWidge() {
        initColorLayout();
        initBottomButton();
        cartBt = (ImageView) activity.findViewById(R.id.main_iv_cart);
        cartBt.setVisibility(View.INVISIBLE);
        personBt = (ImageView) activity.findViewById(R.id.main_iv_person);
        personBt.setVisibility(View.INVISIBLE);
        backBt = (ImageView) getActivity().findViewById(R.id.design_bt_back);
        backBt.setVisibility(View.VISIBLE);
        backBt.setImageResource(R.drawable.back_btn);
        backBt.setOnClickListener(this);
    }

    private void initColorLayout() {
        // Kept for the by-name lookup of frame colors in the RadioGroup listener.
        r = getActivity().getResources();
        produceColorgroup0.setOnCheckedChangeListener(this);
        produceColorgroup1.setOnCheckedChangeListener(this);

    }

    private Drawable ColorDrawable, ColoredDrawable, LensDrawable, LensedDrawable;

    /**
     * Loads the four bottom-bar drawables off the main thread and sets their bounds, then sends
     * message 0 so mHandler attaches the click and check listeners. Until then the bottom bar and
     * the option groups do not react.
     */
    private void initBottomButton() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ColorDrawable = Utils.getDrawable(R.drawable.three_colors_btn);
                    ColoredDrawable = Utils.getDrawable(R.drawable.three_colors_btn_s);
                    LensDrawable = Utils.getDrawable(R.drawable.xing);
                    LensedDrawable = Utils.getDrawable(R.drawable.xing_s);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // each one gets its minimum size here.
                    ColoredDrawable.setBounds(0, 0, ColoredDrawable.getMinimumWidth(), ColoredDrawable.getMinimumHeight());
                    ColorDrawable.setBounds(0, 0, ColorDrawable.getMinimumWidth(), ColorDrawable.getMinimumHeight());
                    LensDrawable.setBounds(0, 0, LensDrawable.getMinimumWidth(), LensDrawable.getMinimumHeight());
                    LensedDrawable.setBounds(0, 0, LensedDrawable.getMinimumWidth(), LensedDrawable.getMinimumHeight());
                    // Sent only after all four drawables exist, so the panel show and hide methods
                    // never set a null drawable.
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initKey(View v) {
        final SlidingMenu slidingMenu = (SlidingMenu) activity.findViewById(R.id.id_slidingmenu);
        // Focusable in touch mode and focused; otherwise the root view would not receive key
        // events.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is always consumed. During the guide it does nothing; if the sliding menu
                // is open (state other than -1) it closes the menu; otherwise the screen is
                // removed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!isFirst) {
                            if (slidingMenu.getMenuState() != -1) {
                                slidingMenu.closeMenu(slidingMenu.getCurrentPosition());
                            } else {
                                removeSelf();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Restores the activity's buttons, empties the scene, notifies whichever screen opened this
     * one, and removes the fragment. When the activity reports design mode, the fragment tagged
     * design must implement onProduceListener.
     */
    public void removeSelf() {
        cartBt.setVisibility(View.VISIBLE);
        personBt.setVisibility(View.VISIBLE);
        scene.clearChildren();
        if (activity.isDesign()) {
            ((onProduceListener) getActivity().getFragmentManager().findFragmentByTag("design")).onProduceRemoved();
        } else {
            backBt.setVisibility(View.INVISIBLE);
            activity.onProduceRemoved();
        }
        activity.getFragmentManager().beginTransaction().remove(thisFragment).commit();
    }

    /**
     * Callback that tells the design screen this screen has closed.
     */
    public interface onProduceListener {
        void onProduceRemoved();
    }

    private void initGesture() {
        mScaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
        mRotateDetector = new com.almeros.android.multitouch.RotateGestureDetector(activity, new RotateListener());
        mMoveDetector = new MoveGestureDetector(activity, new MoveListener());
    }

    /**
     * Single click handler for the bottom bar, the report dialog, the guide button and the back
     * button.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.reportdialog_add_bt:
                activity.addReport();
                break;
            case R.id.reportdialog_cancel_bt:
                // Stops any report request still running for this fragment, so its callbacks do
                // not refill the dialog after it closes.
                OkGo.getInstance().cancelTag(thisFragment);
                // nopickerTv is visible when loading failed or there are no reports, so the label
                // returns to its prompt and the selection is cleared.
                if (nopickerTv.getVisibility() == View.VISIBLE) {
                    produceEyesReportTv.setText(R.string.select_a_report);
                    reportSelected = false;
                }
                dialog.dismiss();
                break;
            case R.id.reportdialog_ok_bt:
                OkGo.getInstance().cancelTag(thisFragment);
                if (nopickerTv.getVisibility() == View.VISIBLE) {
                    produceEyesReportTv.setText(R.string.select_a_report);
                    reportSelected = false;
                } else {
                    if (picker.getDisplayedValues().length > 0) {
                        // Picker indexes match beanList because the titles were built from it in
                        // order; with three reports and the third picked, reportID is the id of
                        // beanList item 2.
                        reportID = beanList.get(picker.getPickedIndexRelativeToRaw()).id;
                        produceEyesReportTv.setText(picker.getContentByCurrValue());
                        reportSelected = true;
                        checkState();
                    } else {
                        ToastUtil.showToast(activity.getString(R.string.please_select_report));
                        produceEyesReportTv.setText(R.string.select_a_report);
                        reportSelected = false;
                        checkState();
                    }
                }
                dialog.dismiss();
                break;
            case R.id.produce_bottom_wear://试戴：保存方向，清空场景，切换surface层级并显示WearFragment
                // Same test as checkState. It starts WearFragment, keeps the frame's orientation
                // for reShowObject, empties the scene, and records the current selection as cart
                // JSON.
                if (colorIndex != -1 && (!hasDegree || (hasDegree && reportSelected))) {
                    WearFragment wearFragment = new WearFragment();
                    activity.getFragmentManager().beginTransaction().add(R.id.wear_layout, wearFragment, "wear").commit();

                    if (object3dList.get(0) != null) {
                        savedOrientation = object3dList.get(0).getOrientation();
                    }
                    scene.clearChildren();
                    surface.setMyIsOnTop(false);
                    AddToCart addToCart = new AddToCart();
                    addToCart.goods_id = id;
                    addToCart.user_id = UserUtil.getInstance().getUser().getId();
                    addToCart.lens = lensType;
                    // Material is sent one-based: shortLensType 0 to 2 becomes 1 to 3.
                    addToCart.lens_myopic_material = shortLensType + 1;
                    addToCart.degree = hasDegree ? 1 : 0;
                    addToCart.degree_eyes_reportId = reportID;
                    // Colors are sent as r:g:b fractions built by getRGB.
                    addToCart.rim_color = getRGB(mColor);
                    addToCart.lens_sun_color = getRGB(trueLensColors.get(darkLensType));
                    add2CartJson = GsonUtil.parseBeanToJson(addToCart);
                }
                break;
            case R.id.produce_bottom_colorlayout: //颜色
                if (produceLayoutSelectcolor.getVisibility() != View.VISIBLE) {
                    showColorLayout();
                } else {
                    hideColorLayout();
                }
                break;
            case R.id.produce_bottom_lenslayout://镜片
                if (produceLayoutEdittens.getVisibility() != View.VISIBLE) {
                    showLensLayout();
                } else {
                    hideLensLayout();
                }
                break;
            case R.id.produce_eyesReport_tv:
                getReports(false);
                break;
            case R.id.produce_guide_button:
                // On page 0 the button moves to page 1 and changes its text; on page 1 it fades
                // the guide out.
                if (mGuidePosition < 1) {
                    produceGuide.setCurrentItem(mGuidePosition + 1);
                    if (mGuidePosition >= 0) {
                        produceGuideButton.setText(R.string.know);
                    }
                } else {
                    // Listener removed so repeated taps cannot restart the fade.
                    produceGuideButton.setOnClickListener(null);
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(500);
                    produceGuideButton.startAnimation(alpha);
                    produceGuide.startAnimation(alpha);

                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Cleared at the start of the fade so the models appear while the
                            // guide fades. If a loader thread is still parsing, it adds the models
                            // itself when it finishes.
                            isFirst = false;
                            showObject();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            produceGuideButton.setVisibility(View.GONE);
                            produceGuide.setVisibility(View.GONE);
                            backBt.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            case R.id.design_bt_back:
                removeSelf();
                break;
        }
    }

    //rgb
    private String getRGB(int color) {
        // Each channel becomes a fraction rounded to four places; #50616D gives 80/255, 97/255 and
        // 109/255, which is 0.3137:0.3804:0.4275.
        double r = Color.red(color) / 255D;
        double g = Color.green(color) / 255D;
        double b = Color.blue(color) / 255D;
        return get4(r) + ":" + get4(g) + ":" + get4(b);
    }

    //保留四位小数
    private double get4(double v) {
        // new BigDecimal(double) keeps the exact binary value, then HALF_UP rounding to four
        // decimals turns 0.31372549 into 0.3137.
        return new BigDecimal(v).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //得到验光报告列表
    private void getReports(final boolean isAdd) {
        // isAdd false comes from the label tap and opens the dialog. isAdd true comes from
        // refreshReports and only reloads the list in the open dialog. Picker and empty text stay
        // hidden while the spinner runs.
        picker.setVisibility(View.INVISIBLE);
        nopickerTv.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (!isAdd) {
            dialog.show();
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            // Dialog width is 60 percent of the screen width, for example 648 px on a 1080 px
            // screen.
            dialogParams.width = (int) (screenWidth * 0.6);
            dialog.getWindow().setAttributes(dialogParams);
        }
        // Tagged with this fragment so the dialog buttons can cancel it. If the network request
        // fails, the cached response under this user's key is used instead, and cacheTime -1 keeps
        // that cache without expiry.
        OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORTS_LIST + UserUtil.getInstance().getUser().getId())//
                .tag(thisFragment)//
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("/Api/Report/GetReportsList?userid=" + UserUtil.getInstance().getUser().getId())
                .cacheTime(-1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadReports(s, true);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Cached data is still shown, after a warning that the network is
                        // unavailable.
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        loadReports(s, false);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        try {
                            // No network and no cache: the empty text replaces the picker.
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            progressBar.setVisibility(View.INVISIBLE);
                            nopickerTv.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    private void loadReports(String s, boolean success) {
                        try {
                            // After adding a report, cached data is not used; the empty text is
                            // shown instead.
                            if (isAdd && !success) {
                                progressBar.setVisibility(View.INVISIBLE);
                                nopickerTv.setVisibility(View.VISIBLE);
                            } else {
                                beanList = GsonUtil.parseJsonToBean(s, ReportsList.class).Data;
                                if (beanList != null && beanList.size() > 0) {
                                    String[] display = new String[beanList.size()];
                                    for (int i = 0; i < display.length; i++) {
                                        display[i] = beanList.get(i).title;
                                    }
                                    progressBar.setVisibility(View.INVISIBLE);
                                    picker.setVisibility(View.VISIBLE);
                                    if (isAdd) {
                                        // After an add, the last entry is preselected; otherwise
                                        // the list is replaced and the picker keeps its own index.
                                        picker.setDisplayedValuesAndPickedIndex(display, display.length - 1, true);
                                    } else {
                                        picker.refreshByNewDisplayedValues(display);
                                    }
                                } else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    nopickerTv.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void refreshReports() {
        getReports(true);
    }

    private void showLensLayout() {
        // Showing one panel hides the other, so at most one of the color and lens panels is
        // visible.
        hideColorLayout();
        produceLayoutEdittens.setVisibility(View.VISIBLE);
        produceBottomLens.setTextColor(Utils.getColor(R.color.pink1));
        produceBottomLens.setCompoundDrawables(null, LensedDrawable, null, null);
    }

    private void showColorLayout() {
        produceLayoutSelectcolor.setVisibility(View.VISIBLE);
        produceBottomColor.setTextColor(Utils.getColor(R.color.pink1));
        produceBottomColor.setCompoundDrawables(null, ColoredDrawable, null, null);
        hideLensLayout();
    }

    private void hideColorLayout() {
        produceLayoutSelectcolor.setVisibility(View.INVISIBLE);
        produceBottomColor.setTextColor(Utils.getColor(R.color.white_70));
        produceBottomColor.setCompoundDrawables(null, ColorDrawable, null, null);
    }

    private void hideLensLayout() {
        produceLayoutEdittens.setVisibility(View.INVISIBLE);
        produceBottomLens.setTextColor(Utils.getColor(R.color.white_70));
        produceBottomLens.setCompoundDrawables(null, LensDrawable, null, null);
    }

    /**
     * Created on the main thread with the fragment, so message 0 from the drawable thread attaches
     * the listeners on the UI thread. The left tabs, right groups and bottom buttons do nothing
     * until it arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        produceBottomColorlayout.setOnClickListener(thisFragment);
                        produceBottomLenslayout.setOnClickListener(thisFragment);
                        produceBottomWear.setOnClickListener(thisFragment);

                        //left top
                        produceLeftgroup.setOnCheckedChangeListener(thisFragment);
                        //right
                        produceRighttopgroupLens.setOnCheckedChangeListener(thisFragment);
                        produceRighttopgroupDegree.setOnCheckedChangeListener(thisFragment);
                        produceRightbottomgroupLensShort.setOnCheckedChangeListener(thisFragment);
                        produceRightbottomgroupLensDark.setOnCheckedChangeListener(thisFragment);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * A tap counts as double when it comes within 200 ms of the last recorded tap and more than
     * 200 ms after the last multi-finger event. A double does not update lastClick, so taps at 0,
     * 100 and 150 ms count as doubles at both 100 and 150.
     */
    private boolean doubleClick() {
        boolean isDoubleClick = false;
        if (System.currentTimeMillis() - lastClick < doubleClickDuration && System.currentTimeMillis() - lastMove > doubleClickDuration) {//双击
            isDoubleClick = true;
        } else {//非双击
            lastClick = System.currentTimeMillis();
        }
        return isDoubleClick;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies the live scale by each event's factor, so 0.045 pinched by 1.5 becomes
            // 0.0675; onTouch clamps the result.
            mScaleFactor = mScaleFactor * detector.getScaleFactor();
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(com.almeros.android.multitouch.RotateGestureDetector detector) {
            // A per-event delta, not a running total, so onTouch can add it as a further rotation
            // on each event.
            mRotationDegrees = detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // Divided by 8 to slow down both the rotation and the translation derived from it.
            dx = d.x / 8f;
            dy = d.y / 8f;
            return true;
        }
    }

    /**
     * Feeds every event to all three detectors so their listeners update dx, dy, mScaleFactor and
     * mRotationDegrees, then applies those values. One moving finger turns the models about Y and
     * X. Two or more fingers clamp the scale, move the position and turn the models about Z. The
     * event is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 用户旋转缩放，执行此方法()
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        //单指旋转
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Rotation is added on top of the current orientation on each move event.
            for (int i = 0; i < scene.getNumChildren(); i++) {
                object3dList.get(i).rotate(Vector3.Axis.Y, -dx);
                object3dList.get(i).rotate(Vector3.Axis.X, -dy);
            }
        } else if (event.getPointerCount() > 1) {
            lastMove = System.currentTimeMillis();
            if (mScaleFactor < minScaleFactor) {
                mScaleFactor = minScaleFactor;
            } else if (mScaleFactor > maxScaleFactor) {
                mScaleFactor = maxScaleFactor;
            }
            posX += dx / moveK;
            posY += dy / moveK;
            for (int i = 0; i < scene.getNumChildren(); i++) {
                object3dList.get(i).setScale(mScaleFactor);
                // Applied to each object in the scene, which relies on the scene's children and
                // object3dList sharing the same order.
                object3dList.get(i).rotate(Vector3.Axis.Z, -mRotationDegrees);
                object3dList.get(i).setX(posX);
                object3dList.get(i).setY(-posY);
            }
        }
        //双击重置可移动的物体位置
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (doubleClick()) {//双击还原位置
                resetPosition(animationDuration);
            }
        }
        return true;
    }

    /**
     * 重置位置
     */

    private void resetPosition(long duration) {
        // Animates each object in the scene back to the origin and to mScale0 over the given time,
        // with acceleration, but sets the first orientation at once. The fields are reset
        // immediately, so the next gesture starts from the defaults.
        AnimationGroup animationGroup = new AnimationGroup();
        ArrayList<TranslateAnimation3D> animList0 = new ArrayList<TranslateAnimation3D>();
        ArrayList<ScaleAnimation3D> animList1 = new ArrayList<ScaleAnimation3D>();
        // Animations of an earlier reset are dropped, so only these run.
        scene.clearAnimations();
        for (int i = 0; i < scene.getNumChildren(); i++) {
            animList0.add(new TranslateAnimation3D(new Vector3()));
            animList1.add(new ScaleAnimation3D(new Vector3(mScale0, mScale0, mScale0)));
            animList0.get(i).setTransformable3D(object3dList.get(i));
            animList1.get(i).setTransformable3D(object3dList.get(i));
            animList0.get(i).setDurationMilliseconds(duration);
            animList1.get(i).setDurationMilliseconds(duration);
            scene.registerAnimation(animList0.get(i));
            scene.registerAnimation(animList1.get(i));
            animationGroup.addAnimation(animList0.get(i));
            animationGroup.addAnimation(animList1.get(i));
        }
        animationGroup.setInterpolator(new AccelerateInterpolator());
        animationGroup.play();
        for (int i = 0; i < scene.getNumChildren(); i++) {
            // Orientation is not animated; the models jump back to how they looked when first
            // shown.
            object3dList.get(i).setOrientation(originOrientation);
        }
        mScaleFactor = mScale0;
        posX = 0;
        posY = 0;
    }
}
