/*
 * Lets the user build a pair of glasses: a frame picked from one cover flow ('Rims' entries), legs
 * picked from another ('Legs'), each tuned with seekbars whose positions map onto value lists held
 * in GlassZipBean objects, plus a width typed into a dialog. The frame preview image sits over a
 * photo and can be dragged, pinched and double-tapped back to where it started. Once frame, legs
 * and width are all confirmed, the produce button posts a GoodsMake JSON to the server, and the
 * returned goods id becomes a MyWaveView bubble that fills over time, can be enlarged, can be
 * downloaded through DownloadModel and finally opens ProduceFragment. Start-up runs initSeekbar on
 * a worker thread, which posts handler message 0; only that message opens the frame editor,
 * preselects a leg and installs the seekbar listeners. The beanMap taken from the activity holds
 * each part's saved slider state and is serialized to disk whenever the edit panel closes and when
 * the fragment is destroyed.
 */
package cn.welronia.glass.ui.fragment;

import cn.welronia.glass.api.Urls;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;
import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.adapter.MyCoverFlowAdapter2;
import cn.welronia.glass.bean.GlassZipBean;
import cn.welronia.glass.bean.GoodsMake;
import cn.welronia.glass.bean.GoodsMakeS;
import cn.welronia.glass.bean.GoodsUpdateCheck;
import cn.welronia.glass.bean.WaveViewBean;
import cn.welronia.glass.bean.WaveViewBean2;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.render.MyRajawaliSurfaceView;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.ui.view.MyWaveView;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.AllCapTransformation;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.SeekbarUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.DownloadModel;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.bumptech.glide.Glide;
import com.zenrelor.imagecoverflow.CoverFlowView;
import com.isseiaoki.simplecropview.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Besides the clicks routed to widgetClick, it receives top-item and scroll callbacks from both
 * cover flows, raw touches on designPic while a frame is shown, a callback when ProduceFragment
 * goes away, and the results of model downloads.
 */
public class DesignFragment extends MyBaseFragment implements CoverFlowView.CoverFlowListener<MyCoverFlowAdapter2>, View.OnTouchListener, ProduceFragment.onProduceListener, DownloadModel.OnDownloadListener {

    /**
     * The generated ViewBinder fills these fields from onCreateView, and they are null again after
     * onDestroyView.
     */
    @Bind(R.id.design_pic)
    ImageView designPic;
    @Bind(R.id.design_bt_shell)
    ImageView designBtShell;
    @Bind(R.id.design_bt_produce)
    ImageView designBtProduce;
    @Bind(R.id.design_bt_size)
    TextView designBtSize;
    @Bind(R.id.design_bt_leg)
    ImageView designBtLeg;
    @Bind(R.id.design_bt_editdown)
    ImageView designBtdown;
    @Bind(R.id.design_bt_ok)
    ImageView designBtOk;
    @Bind(R.id.design_edit_des_tv)
    TextView designDesTv;
    @Bind(R.id.coverflow0)
    CoverFlowView coverflow0;
    @Bind(R.id.coverflow1)
    CoverFlowView coverflow1;
    @Bind(R.id.design_layout_edit)
    RelativeLayout designLayoutEdit;
    @Bind(R.id.design_layout_slider0)
    LinearLayout designLayoutSlider0;
    @Bind(R.id.design_iv_glass)
    ImageView designImgGlass;
    @Bind(R.id.design_iv_leftleg)
    ImageView designIvLeftleg;
    @Bind(R.id.design_iv_Rightleg)
    ImageView designIvRightleg;
    @Bind(R.id.design_iv_leg)
    LinearLayout designIvLeg;
    @Bind(R.id.shell_sliderDesText0)
    TextView shellSliderDesText0;
    @Bind(R.id.shell_seekbar0)
    SeekBar shellSeekbar0;
    @Bind(R.id.shell_sliderNumText0)
    TextView shellSliderNumText0;
    @Bind(R.id.shell_sliderDesText1)
    TextView shellSliderDesText1;
    @Bind(R.id.shell_seekbar1)
    SeekBar shellSeekbar1;
    @Bind(R.id.shell_sliderNumText1)
    TextView shellSliderNumText1;
    @Bind(R.id.shell_sliderDesText2)
    TextView shellSliderDesText2;
    @Bind(R.id.shell_seekbar2)
    SeekBar shellSeekbar2;
    @Bind(R.id.shell_sliderNumText2)
    TextView shellSliderNumText2;
    @Bind(R.id.shell_sliderDesText3)
    TextView shellSliderDesText3;
    @Bind(R.id.shell_seekbar3)
    SeekBar shellSeekbar3;
    @Bind(R.id.shell_sliderNumText3)
    TextView shellSliderNumText3;
    @Bind(R.id.leg_left_words)
    EditText legLeftWords;
    @Bind(R.id.leg_right_words)
    EditText legRightWords;
    @Bind(R.id.leg_sliderText0)
    TextView legSliderText0;
    @Bind(R.id.leg_seekbar0)
    SeekBar legSeekbar0;
    @Bind(R.id.leg_sliderNumText0)
    TextView legSliderNumText0;
    @Bind(R.id.leg_sliderText1)
    TextView legSliderText1;
    @Bind(R.id.leg_seekbar1)
    SeekBar legSeekbar1;
    @Bind(R.id.leg_sliderNumText1)
    TextView legSliderNumText1;
    @Bind(R.id.design_layout_slider1)
    LinearLayout designLayoutSlider1;
    @Bind(R.id.design_guide)
    BGABanner designGuide;
    @Bind(R.id.design_guide_button)
    TextView designGuideButton;

    /**
     * Root of the inflated layout. It carries the key listener, so it must hold focus for the back
     * key to reach this fragment.
     */
    private View theView;
    private MainActivity activity;
    /**
     * Screen y of the cart icon plus 3 pixels; shrunk wave bubbles rest at this height.
     */
    private int toY;
    private int screenWidth, screenHeight;
    /**
     * Alias for this instance, used wherever anonymous classes need the fragment as a listener, a
     * Glide owner or a request tag.
     */
    private DesignFragment thisFragment = DesignFragment.this;
    private ImageView backBt;
    private ImageView mainIvCart;
    private ImageView mainIvPerson;
    // FragmentManager用来导航fragment的activity：
    private FragmentManager fragmentManager;
    private Resources resources = null;
    private boolean hasShell = false;//是否已经配置了镜框
    private boolean hasLeg = false;//是否已经配置了镜腿
    private boolean hasSize = false;//是否已经设置了尺寸
    private Dialog dialog;//用于设置尺寸的dialog
    private WindowManager.LayoutParams dialogParams;//dialog的wlp
    private EditText sizeDialogSize;//dialog中的尺寸输入框
    private int currentShellPos = 1;//当前镜框类型位置
    private int currentLegPos = 1;//当前镜腿类型位置
    private String zipDir;//用于保存glassZip解压后的图片资源的目录
    private String modelDir;//用于保存3D模型的目录
    private String baseShellPicPath;//当前镜框的图片所在目录
    private String baseLegPicPath;//当前镜腿的图片所在目录
    private int editMode; //0-指示正在对镜框进行编辑，1-指示正在对镜腿编辑
    private RelativeLayout.LayoutParams lp;//被缩放的图片的wlp
    /**
     * firstWaveX is the screen x of the slot for bubble index 0, one xGap to the left of the cart
     * icon. xGap is the distance from the cart icon to the person icon, and each later bubble
     * steps further left by that amount (see getIX).
     */
    private int firstWaveX;
    private int xGap;
    private int statusBarHeight;

    /**
     * The frame preview starts at this scale and returns to it on a double tap; pinches multiply
     * mScaleFactor on top of it.
     */
    private float mScale0 = 1.3f;
    private float mScaleFactor = mScale0;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    /**
     * Integer.MAX_VALUE marks the preview margins as not yet computed. The first frame edit in
     * translateIn replaces it with centred values and copies those into margin for the double-tap
     * reset.
     */
    private int glassLeftMargin = Integer.MAX_VALUE;
    private int glassTopMargin;
    private int glassRightMargin = Integer.MAX_VALUE;
    private int glassBottomMargin;
    private boolean hasLarge;
    private int d0;
    private int d1;
    private int d2;
    /**
     * Millisecond timestamps for double-tap detection: the last two touch-down times, and the last
     * up that did not count as a double tap.
     */
    private long lastDown = 0;
    private long lastLastDown = 0;
    private long lastClick = 0;
    private long doubleClickDuration = 200;
    /**
     * Left, top, right and bottom margins, captured the first time the frame editor opens; a
     * double tap restores them.
     */
    private int[] margin = new int[4];
    private GoodsMake goodsMake;
    private List<SeekBar> shellSeekbars = new ArrayList<>();
    private List<TextView> shellSliderNumTexts = new ArrayList<>();
    private List<TextView> shellSliderDesTexts = new ArrayList<>();
    private List<SeekBar> legSeekbars = new ArrayList<>();
    private List<TextView> legSliderNumTexts = new ArrayList<>();
    private String currentShellName;
    private String currentLegName;
    /**
     * Stays empty until initSeekbar builds the real path from zipDir and Urls.BEANMAP_NAME.
     */
    private String shellMapPath = "";
    /**
     * Starts at -1 so the first imageOnTop call is always handled. Both cover flows share this
     * value; setView resets it, so the flow just shown always reports its top item.
     */
    private int lastPosition = -1;
    /**
     * Holds two parallel lists: waveViewList[i] is the bubble for the goods id at idList[i], so
     * every add or remove must change both lists at the same index.
     */
    private WaveViewBean waveViewBean = new WaveViewBean();
    /**
     * Receives the goods id of the bubble whose model was downloaded; toProduceFragment reads it,
     * and it is also exposed through the getter.
     */
    private WaveViewBean2 waveViewBean2 = new WaveViewBean2();
    private RelativeLayout waveLayout;
    /**
     * The most recently created bubble. setWaveProgress animates this field, so it must be
     * assigned before that call.
     */
    private MyWaveView waveView;
    private int[] waveStartLoaction;
    /**
     * Index in waveViewList of the enlarged bubble, or -1 when every bubble is shrunk into its
     * slot.
     */
    private int currentWaveViewIndex = -1;
    /**
     * Once this is true, waveStartLoaction is not read again, so the first enlarged bubble's
     * screen position is reused as the enlarge position for every later bubble.
     */
    private boolean hasGetWaveStartLoaction = false;
    /**
     * True while a bubble is enlarged; in that state the back key does nothing.
     */
    private boolean hasWaveView = false;
    private boolean changeLegWords = true;
    private TranslateAnimation translateAnimation;
    private boolean isFirst;
    private int mGuidePosition;

    private MyRajawaliSurfaceView mainSurface;
    /**
     * supposedImageIndex is the activity's position to show in the frame cover flow.
     * shouldChangeIndex says that position has not been applied yet, and setView clears it once it
     * has.
     */
    private boolean shouldChangeIndex;
    private int supposedImageIndex;
    /**
     * A 240dp square centred in the wave layout; every new bubble is added with these layout
     * params.
     */
    private RelativeLayout.LayoutParams lp0;
    private View mainTopView;
    public WaveViewBean2 getWaveViewBean2() {
        return waveViewBean2;
    }
    /**
     * Left margin of the frame preview in pixels; it is Integer.MAX_VALUE until the frame editor
     * has opened once.
     */
    public int getGlassLeftMargin() {
        return glassLeftMargin;
    }
    public int getGlassTopMargin() {
        return glassTopMargin;
    }
    /**
     * Current pinch scale of the preview; it starts at 1.3.
     */
    public float getmScaleFactor() {
        return mScaleFactor;
    }

    /**
     * The host activity must implement this interface. initSome and onHiddenChanged cast
     * getActivity() to it, so any other host throws ClassCastException.
     */
    public interface onDesignListener {
        void onDesignShow();

        void onHidden();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * ProduceFragment calls this when it closes. Focus returns to theView so the back key works
     * again, and the top-left button goes back to its camera role.
     */
    @Override
    public void onProduceRemoved() {
        myRequestFocus();
        backBt.setImageResource(R.drawable.camera);
        backBt.setOnClickListener(this);
    }
    public void myRequestFocus() {
        theView.requestFocus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's XML layout params are not applied
        // here; the fragment manager attaches the returned view.
        theView = inflater.inflate(R.layout.fragment_design, null);
        ButterKnife.bind(this, theView);
        // A clickable root consumes touches that no child handles, so those touches do not reach
        // views beneath the fragment.
        theView.setClickable(true);
        initSome(theView);
        return theView;
    }
    /**
     * Runs on the UI thread each time the view is created. It fetches shared activity views,
     * decides whether to show the guide, measures icon positions for bubble placement, then starts
     * the worker that loads slider data. The dialog, gestures, back key and click listeners are
     * wired last, while that worker may still be running.
     */
    private void initSome(View view) {
        activity = (MainActivity) getActivity();
        LogUtil.d("---", "waveViewList的size5__" + waveViewBean.waveViewList.size());
        backBt = (ImageView) getActivity().findViewById(R.id.design_bt_back);
        mainIvCart = (ImageView) activity.findViewById(R.id.main_iv_cart);
        mainIvPerson = (ImageView) activity.findViewById(R.id.main_iv_person);
        backBt.setImageResource(R.drawable.camera);
        backBt.setVisibility(View.VISIBLE);
        //第一次进入应用时,显示引导页----------------------
        isFirst = (Boolean) SPUtil.get(activity, "is_first_design", true);
        if (isFirst) {
            SPUtil.put(activity, "is_first_design", false);
            //引导期间不需要其他操作
            backBt.setVisibility(View.INVISIBLE);
            mainIvCart.setVisibility(View.INVISIBLE);
            mainIvPerson.setVisibility(View.INVISIBLE);
            initGuide();
        } else {
            designGuide.setVisibility(View.GONE);
            designGuideButton.setVisibility(View.GONE);
        }
        //第一次进入应用时,显示引导页----------------------
        zipDir = Utils.getZipDiskDir(activity);//配置文件保存地址
        modelDir = GlassApp.modelDir;//模型文件下载地址
        goodsMake = new GoodsMake();
        // Remembers which frame index the activity points at; setView applies it the first time
        // the frame cover flow is shown.
        supposedImageIndex = activity.getPosition();
        shouldChangeIndex = true;
        waveLayout = (RelativeLayout) activity.findViewById(R.id.wave_layout);
        mainTopView = activity.findViewById(R.id.main_top_view);
        int homeWidth = Utils.dip2px(activity, 240.0f);
        lp0 = new RelativeLayout.LayoutParams(homeWidth, homeWidth);
        lp0.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        statusBarHeight =Utils.getStatusBarHeight(activity);

        // Both positions are screen coordinates. Example: a cart at x=900 and a person icon at
        // x=980 give xGap=80 and firstWaveX=820; toY is the cart's y plus 3.
        int[] positionL = new int[2];
        int[] positionR = new int[2];
        mainIvCart.getLocationOnScreen(positionL);
        mainIvPerson.getLocationOnScreen(positionR);
        toY = positionL[1] + 3;
        xGap = positionR[0] - positionL[0] ;
        firstWaveX = positionL[0] - xGap;
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        fragmentManager = activity.getFragmentManager();
        mainSurface = activity.getSurface();
        ((onDesignListener) getActivity()).onDesignShow();
        resources = getResources();
        // Slider data loads off the UI thread, and initSeekbar hands control back to the UI
        // through mHandler. If the user has a saved design photo path, it is loaded through
        // setDesignPic, which also posts to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initSeekbar();
                    String imgStr = UserUtil.getInstance().getUser().getDesignPic();
                    if (null!=imgStr&&imgStr.length()>0){
                        File f = new File(imgStr);
                        setDesignPic(f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        initDialog();
        initGesture();
        initKey(view);
        initWidge();
    }
    /**
     * Accepts any model Glide can load (a File in this class) and always switches to the UI thread
     * first. Exceptions thrown while starting the load are swallowed.
     */
    public void setDesignPic(final Object bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Glide.with(thisFragment).load(bitmap)
                            .placeholder(R.drawable.beautifulgirl)
                            .centerCrop()
                            .into(designPic);
                }catch (Exception e){

                }
            }
        });
    }
    /**
     * Builds seven full-bleed pages. User swiping is turned off, so the page changes only through
     * the guide button, and mGuidePosition mirrors the selected page for that button's logic.
     */
    private void initGuide() {
        List<View> views = new ArrayList<View>();
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design0, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design1, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design2, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design3, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design4, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design5, ImageView.ScaleType.FIT_XY));
        views.add(BGABannerUtil.getItemImageView (activity, R.drawable.design6, ImageView.ScaleType.FIT_XY));
        designGuide.setData(views);
        designGuide.setOnClickListener(this);
        designGuide.setAllowUserScrollable(false);
        designGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                mGuidePosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        designGuideButton.setOnClickListener(this);
    }


    /**
     * onTouch feeds every event to both detectors. They only update mScaleFactor and the margins;
     * onTouch then applies the result.
     */
    private void initGesture() {
        mScaleDetector = new ScaleGestureDetector(this.getActivity(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(this.getActivity(), new MoveListener());
    }

    /**
     * The dialog is built once and reused. Its done button is handled in widgetClick, and touching
     * outside the dialog does not cancel it.
     */
    private void initDialog() {
        View dialogLayout = View.inflate(this.getActivity(), R.layout.dialog_size, null);
        ((TextView) dialogLayout.findViewById(R.id.dialog_bt_done)).setOnClickListener(this);
        sizeDialogSize = (EditText) dialogLayout.findViewById(R.id.dialog_et_size);
        dialog = new Dialog(this.getActivity(), R.style.dialog);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void initWidge() {
        backBt.setOnClickListener(this);
        intiClick0(thisFragment);
        initClick1(thisFragment);
    }


    /**
     * Passing null instead of this fragment removes the listeners; translateIn and translateOut do
     * this so the ok and down buttons ignore taps while the panel is sliding.
     */
    private void initClick1(DesignFragment thisFragment) {
        designBtdown.setOnClickListener(thisFragment);
        designBtOk.setOnClickListener(thisFragment);
    }

    /**
     * The main button row follows the same pattern: its listeners are null while the edit panel is
     * open or moving, and are set to this fragment once the panel has slid out.
     */
    private void intiClick0(DesignFragment thisFragment) {
        designBtShell.setOnClickListener(thisFragment);
        designBtLeg.setOnClickListener(thisFragment);
        designBtSize.setOnClickListener(thisFragment);
        designBtProduce.setOnClickListener(thisFragment);
    }
    /**
     * Back is consumed on every key-down. It first closes an open sliding menu. Otherwise, unless
     * the guide or an enlarged bubble is showing, it closes the edit panel through the down button
     * or hides the fragment. While the guide or an enlarged bubble is showing, the key is
     * swallowed and nothing happens. Other keys, and every key-up, are passed on.
     */
    private void initKey(View v) {
        final SlidingMenu slidingMenu = (SlidingMenu) activity.findViewById(R.id.id_slidingmenu);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (slidingMenu.getMenuState() != -1) {
                            slidingMenu.closeMenu(slidingMenu.getCurrentPosition());
                        } else if (!isFirst && !hasWaveView) {
                            if (designLayoutEdit.getVisibility() == View.VISIBLE) {
                                designBtdown.performClick();
                            } else {
                                hideFragment();
                            }
                        }
                    } else {
                        consumed = false;
                    }
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
    }

    /**
     * Calls setMyIsOnTop(true) on the activity's surface before hiding. The fragment must have
     * been added with the tag "design" for the lookup to find it.
     */
    private void hideFragment() {
        mainSurface.setMyIsOnTop(true);
        fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("design")).commit();
    }

    /**
     * The one dispatcher for every view that registered this fragment as its click listener, keyed
     * by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bt_done:
                String sizeStr = sizeDialogSize.getText().toString().trim();
                // An empty width is filled in as 136 and the dialog stays open, so the user must
                // press done again to accept it.
                if (TextUtils.isEmpty(sizeStr)) {
                    sizeDialogSize.setText("136");
                    return;
                } else if (sizeStr.length() > 0) {
                    // Accepted widths run from 130 to 150 inclusive. For example, 128 or 151 shows
                    // the range toast and keeps the dialog open, while 140 passes.
                    if (Integer.valueOf(sizeStr) < 130 || Integer.valueOf(sizeStr) > 150) {
                        ToastUtil.showToast(activity.getString(R.string.width_should_between));
                        return;
                    }
                }
                if (dialog != null) {
                    designBtSize.setBackgroundResource(R.drawable.size_btn_s);
                    designBtSize.setText(sizeStr);
                    dialog.dismiss();
                    hasSize = true;
                    // Slot 4 of RimParas holds the width, after the frame parameters in slots 0 to
                    // 3. set replaces an existing entry, so RimParas must already hold at least
                    // five entries.
                    goodsMake.RimParas.set(4, new GoodsMake.RimParasBean(SeekbarUtil.getRimParamsNames().get(4), sizeStr));
                    checkState();
                }
                break;
            case R.id.design_bt_shell:
                // editMode is set before translateIn because both the slide-in and its end handler
                // branch on it.
                editMode = 0;
                translateIn();
                // 滚动到指定位置
                setView(coverflow0, "Rims", activity.getString(R.string.glass_frame));
                break;
            case R.id.design_bt_produce:
                // Does nothing until frame, legs and width are all confirmed. A logged-out user
                // gets the sliding menu instead, and a new model is requested only while fewer
                // than four bubbles exist.
                if (hasShell && hasLeg && hasSize) {
                    if (!UserUtil.getInstance().isLogged()) {
                        activity.getSlidingMenu().toggle();
                    } else {
                        if (waveViewBean.waveViewList.size() < 4) {
                            goodsMake.UserId = UserUtil.getInstance().getUser().getId();
                            goodsMake.UserName = UserUtil.getInstance().getUser().getUser_name();
                            System.out.println(GsonUtil.parseBeanToJson(goodsMake));
                            addGlass(GsonUtil.parseBeanToJson(goodsMake));
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.reach_model_num_limit));
                        }
                    }
                }
                break;
            case R.id.design_bt_size:
                dialog.show();
                // The width override is written back to the window attributes after show; on a
                // 1080-pixel-wide screen it comes to 648 pixels.
                dialogParams = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                dialogParams.width = (int) (screenWidth * 0.6);
                dialog.getWindow().setAttributes(dialogParams);
                break;
            case R.id.design_bt_leg:
                editMode = 1;
                translateIn();
                // 滚动到指定位置
                setView(coverflow1, "Legs", activity.getString(R.string.glass_legs));
                break;
            case R.id.design_bt_editdown:
                btDownAction();
                break;
            case R.id.design_bt_ok:
                // Confirming takes two presses. If the current part's slider panel is hidden, the
                // first press only shows it. When the panel is visible, the press copies the
                // part's saved values into goodsMake, marks the part done and closes the panel.
                if (editMode == 0) {
                    if (designLayoutSlider0.getVisibility() == View.VISIBLE) {
                        GlassZipBean bean = beanMap.get(currentShellName);
                        goodsMake.RimId = configureMap.Data.Rims.get(currentShellPos).id;
                        goodsMake.RimName = currentShellName;
                        // bean.savedParams holds the value strings last shown by setProgressText.
                        // Frame values overwrite the RimParas slots in order, so the width in slot
                        // 4 survives as long as the frame has at most four parameters.
                        for (int i = 0; i < bean.paramSets.size(); i++) {
                            goodsMake.RimParas.set(i, new GoodsMake.RimParasBean(SeekbarUtil.getRimParamsNames().get(i), bean.savedParams.get(i) + ""));
                        }
                        designBtShell.setBackgroundResource(R.drawable.btn_background);
                        // The frame button then shows the chosen frame's thumbnail from
                        // zipDir/images/<type>.png.
                        designBtShell.setImageBitmap(BitmapFactory.decodeFile(zipDir + "/images/" + configureMap.Data.Rims.get(currentShellPos).type + ".png"));
                        hasShell = true;
                        btDownAction();
                    } else {
                        designLayoutSlider0.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (designLayoutSlider1.getVisibility() == View.VISIBLE) {
                        GlassZipBean bean = beanMap.get(currentLegName);
                        goodsMake.LegId = configureMap.Data.Legs.get(currentLegPos).id;
                        goodsMake.LegName = currentLegName;
                        // Leg parameters are rebuilt from scratch each time, unlike frame
                        // parameters, which overwrite their slots in place.
                        goodsMake.LegParas.clear();
                        for (int i = 0; i < bean.paramSets.size(); i++) {
                            goodsMake.LegParas.add(new GoodsMake.LegParasBean(SeekbarUtil.getLegParamsNames().get(i), bean.savedParams.get(i) + ""));
                        }
                        goodsMake.setPeiShiParas(legLeftWords.getText().toString(), legRightWords.getText().toString());
                        // The typed words are also stored in the leg's bean, so they are written
                        // to disk along with beanMap.
                        beanMap.get(currentLegName).savedWords.set(0, legLeftWords.getText().toString());
                        beanMap.get(currentLegName).savedWords.set(1, legRightWords.getText().toString());
                        designBtLeg.setBackgroundResource(R.drawable.btn_background);
                        designBtLeg.setImageBitmap(BitmapFactory.decodeFile(zipDir + "/images/" + configureMap.Data.Legs.get(currentLegPos).type + ".png"));
                        hasLeg = true;
                        btDownAction();
                    } else {
                        designLayoutSlider1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.design_guide_button:
                // Pages are numbered 0 to 6. Below page 6 the button advances one page, and
                // pressing it on page 5 moves to page 6 and changes the label. On page 6 the guide
                // fades out over 500 ms.
                if (mGuidePosition < 6) {
                    designGuide.setCurrentItem(mGuidePosition + 1);
                    if (mGuidePosition >= 5) {
                        designGuideButton.setText(R.string.know);
                    }
                } else {
                    // The listener is removed first so that repeated presses during the fade do
                    // nothing; when the fade ends, both guide views are gone and the top buttons
                    // return.
                    designGuideButton.setOnClickListener(null);
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(500);
                    designGuideButton.startAnimation(alpha);
                    designGuide.startAnimation(alpha);
                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            designGuideButton.setVisibility(View.GONE);
                            designGuide.setVisibility(View.GONE);
                            backBt.setVisibility(View.VISIBLE);
                            mainIvCart.setVisibility(View.VISIBLE);
                            mainIvPerson.setVisibility(View.VISIBLE);
                            // Clearing isFirst lets the back key act normally again.
                            isFirst = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                break;
            case R.id.design_bt_back:
                // Here the top-left button acts as a camera, opening ImageSelectorActivity to pick
                // a single image.
                ImageSelectorActivity.start(this.getActivity(), 1, ImageSelectorActivity.MODE_SINGLE, true, false, true, 0, CropImageView.CropMode.RATIO_CUSTOM);
                break;
        }
    }

    /**
     * Every close of the edit panel also writes beanMap to disk, so slider state is saved at each
     * close.
     */
    private void btDownAction() {
        translateOut();
        saveShellBeanMap();
    }

    private void toProduceFragment() {
        ProduceFragment produceFragment = new ProduceFragment();
        Bundle bundle = new Bundle();
        // When the top-left button is hidden, the "model" branch runs: it clears the activity's
        // children and passes the downloaded goods id from waveViewBean2. Otherwise only
        // from=design is passed. The new fragment goes into produce_layout with the tag "produce",
        // which downloadOrCancel later looks up.
        if (backBt.getVisibility() != View.VISIBLE) {
            activity.clearChildren();
            bundle.putString("from", "model");
            bundle.putInt("id", waveViewBean2.goodsId);
        } else {
            bundle.putString("from", "design");
        }
        produceFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.produce_layout, produceFragment, "produce").commit();
    }

    /**
     * The request is tagged with this fragment so downloadOrCancel can cancel it through
     * cancelTag. The response parses to GoodsMakeS: Status 0 means success and Data is the new
     * goods id, which resets the design buttons and starts a bubble. Any other status shows the
     * failure toast, and parse errors are only printed.
     */
    private void addGlass(String json) {
       ((PostRequest) OkGo.post(Urls.SERVER_HOST + Urls.GOODS_MAKE)
                .tag(thisFragment)
               .upJson(json))
                .execute(new StringDialogCallback(activity, activity.getString(R.string.generating)) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GoodsMakeS goodsMakeS = GsonUtil.parseJsonToBean(s, GoodsMakeS.class);
                            if (goodsMakeS.Status == 0) {
                                LogUtil.d("----", "goodsId__" + goodsMakeS.Data);
                                resetState();
                                addWaveProgress(goodsMakeS.Data);
                            } else {
                                ToastUtil.showToast(activity.getString(R.string.fail_generate_model));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network error only shows a toast; the confirmed parts stay as they
                        // were, so produce can be pressed again.
                        ToastUtil.showToast(activity.getString(R.string.network_unavailable));
                    }
                });
    }

    /**
     * Undoes the three confirmations and restores the default icons and width label. beanMap and
     * goodsMake keep their contents, so confirming again starts from the last values.
     */
    private void resetState() {
        hasShell = false;
        hasLeg = false;
        hasSize = false;
        designBtProduce.setImageResource(R.drawable.botton_produce);
        designBtShell.setImageResource(R.drawable.botton_shell);
        designBtShell.setBackgroundResource(0);
        designBtLeg.setImageResource(R.drawable.botton_leg);
        designBtLeg.setBackgroundResource(0);
        designBtSize.setBackgroundResource(R.drawable.size_btn);
        designBtSize.setText(R.string.width);
    }

    /**
     * A new bubble starts enlarged in the centre of the wave layout, with mainTopView shown to
     * catch clicks. Its list index becomes the current index before its listeners are attached and
     * its fill animation starts.
     */
    private void addWaveProgress(int goodsId) {
        hasWaveView = true;
        waveView = new MyWaveView(activity);
        waveLayout.addView(waveView, lp0);
        mainTopView.setVisibility(View.VISIBLE);
        mainTopView.setOnClickListener(this);

        waveViewBean.waveViewList.add(waveView);
        waveViewBean.idList.add(goodsId);
        currentWaveViewIndex = waveViewBean.waveViewList.size() - 1;
        setWaveViewClickListener(waveView);
        setWaveViewLongClickListener(waveView);
        setWaveProgress();
    }

    /**
     * A long press offers deletion only when no bubble is enlarged and this one is full (ratio
     * 1.0). It always consumes the press, so no click follows it.
     */
    private void setWaveViewLongClickListener(MyWaveView myWaveView) {
        myWaveView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((currentWaveViewIndex == -1) && (((MyWaveView) v).getWaveLevelRatio() == 1.0f)) {
                    deleteOrNot(v);
                }
                return true;
            }
        });
    }

    private void setWaveViewClickListener(MyWaveView waveView) {
        waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a bubble is enlarged, only that bubble reacts: a full one offers download
                // and a partial one shrinks back. With none enlarged, a partial bubble grows from
                // its slot to the stored start position and a full one offers download directly.
                // Clicks on other bubbles while one is enlarged are ignored.
                if (currentWaveViewIndex == -1 || (waveViewBean.waveViewList.indexOf(v) == currentWaveViewIndex)) {
                    if (currentWaveViewIndex != -1) {
                        // The start position is read from the enlarged bubble only the first time.
                        if (!hasGetWaveStartLoaction) {
                            waveStartLoaction = new int[2];
                            v.getLocationOnScreen(waveStartLoaction);
                        }
                        if (((MyWaveView) v).getWaveLevelRatio() == 1.0f) {
                            downloadOrCancel(v);
                        } else {
                            smallWaveView(((MyWaveView) v));
                        }
                    } else {
                        if (((MyWaveView) v).getWaveLevelRatio() != 1.0f) {
                            mainTopView.setVisibility(View.VISIBLE);
                            currentWaveViewIndex = waveViewBean.waveViewList.indexOf(v);
                            // Scales the bubble from 0.13 up to 1.0, moving it from its slot at
                            // (getIX(index), toY).
                            waveViewAnimate(new int[]{getIX(currentWaveViewIndex), toY}, waveStartLoaction, ((MyWaveView) v), 0.13f, 1.0f);
                        } else {
                            downloadOrCancel(v);
                        }
                    }
                }
            }
        });
    }
    /**
     * A null view skips the animation but still resets the enlarged state; onDownloadSuccess
     * relies on this after the bubble has already been removed.
     */
    private void smallWaveView(MyWaveView v) {
        if (v != null) {
            waveViewAnimate(waveStartLoaction, new int[]{getIX(currentWaveViewIndex), toY}, v, 1.0f, 0.13f);
        }
        mainTopView.setVisibility(View.INVISIBLE);
        currentWaveViewIndex = -1;
        hasGetWaveStartLoaction = true;
        hasWaveView = false;
    }
    /**
     * Confirming removes the bubble and its id without keeping the id; cancelling leaves
     * everything as it was.
     */
    private void deleteOrNot(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.delete_model);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LogUtil.d("---", "waveViewList的size3__" + waveViewBean.waveViewList.size());
                waveViewRemovedAnimate(v, false);
                LogUtil.d("---", "waveViewList的size4__" + waveViewBean.waveViewList.size());

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    private void waveViewRemovedAnimate(View v, boolean isSave) {
        LogUtil.d("---", "waveViewList的size2__" + waveViewBean.waveViewList.size());
        // The index must be read before the view leaves the list, because it also locates the id
        // in idList; with isSave the id is copied to waveViewBean2 first. Bubbles after the
        // removed one slide right by xGap into the freed slots: removing index 1 of three moves
        // the bubble at getIX(2) to getIX(1).
        int indexOf = waveViewBean.waveViewList.indexOf(v);
        waveLayout.removeView(v);
        if (isSave) {
            waveViewBean2.goodsId = waveViewBean.idList.get(indexOf);
        }
        waveViewBean.waveViewList.remove(v);
        waveViewBean.idList.remove(indexOf);
        for (int i = indexOf; i < waveViewBean.waveViewList.size(); i++) {
            int[] position0 = new int[2];
            waveViewBean.waveViewList.get(i).getLocationOnScreen(position0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(waveViewBean.waveViewList.get(i), "x",
                    new float[]{position0[0], position0[0] + xGap}).setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Removes every bubble from the layout and empties both parallel lists together;
     * currentWaveViewIndex is left unchanged.
     */
    public void clearWaveView() {
        for (MyWaveView i : waveViewBean.waveViewList) {
            waveLayout.removeView(i);
        }
        waveViewBean.waveViewList.clear();
        waveViewBean.idList.clear();
    }

    private void downloadOrCancel(final View v) {
        // Any pending produce request tagged with this fragment is cancelled before the user is
        // asked.
        OkGo.getInstance().cancelTag(thisFragment);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.try_wear);
        if (mainIvPerson.getVisibility() != View.VISIBLE) {
            builder.setMessage(activity.getString(R.string.change_model_edit));
        } else {
            builder.setMessage(activity.getString(R.string.download_wear_model));
        }
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Fragment wearFragment = fragmentManager.findFragmentByTag("wear");
                if (wearFragment == null) {
                    Fragment produceFragment = fragmentManager.findFragmentByTag("produce");
                    if (produceFragment != null) {
                        ((ProduceFragment) produceFragment).removeSelf();
                    }
                } else {
                    ((WearFragment) wearFragment).removeAll();
                }
                LogUtil.d("---", "waveViewList的size0__" + waveViewBean.waveViewList.size());
                Integer id = waveViewBean.idList.get(waveViewBean.waveViewList.indexOf(v));
                DownloadModel downloadModel = new DownloadModel(activity, id);
                downloadModel.setDownloadListener(thisFragment);
                downloadModel.setWaveView(v);
                downloadModel.start();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LogUtil.d("---", "waveViewList的size1__" + waveViewBean.waveViewList.size());
                // Cancel shrinks the bubble only if one is enlarged; a download prompt opened from
                // a slot leaves the bubble where it is.
                if (currentWaveViewIndex != -1) {
                    smallWaveView(((MyWaveView) v));
                    LogUtil.d("---", "waveViewList的size12__" + waveViewBean.waveViewList.size());
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onGetPathFail() {

    }

    @Override
    public void onDownloadFail() {

    }

    @Override
    public void oUnZipFail() {

    }

    @Override
    public void onDownloadSuccess(DownloadModel downloadModel) {
        // The order matters. Removing with isSave stores the goods id in waveViewBean2 before
        // toProduceFragment reads it, and smallWaveView(null) clears the enlarged state without
        // animating the removed view. Exceptions are swallowed.
        try {
            waveViewRemovedAnimate(downloadModel.getWaveView(), true);
            smallWaveView(null);
            toProduceFragment();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish(DownloadModel downloadModel) {

    }

    /**
     * Moves and scales a bubble over 500 ms. Pivot 0,0 makes scaling grow from the top-left
     * corner, so the x and y targets are the bubble's corner. y subtracts the status bar height
     * and adds 10 pixels when turning screen positions into layout positions. Growing (scale1 >
     * scale0) sets hasWaveView, and shrinking clears it.
     */
    private void waveViewAnimate(int[] loactionFrom, int[] loactionTo, MyWaveView myWaveView, float scale0, float scale1) {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(myWaveView, "x", new float[]{loactionFrom[0], loactionTo[0]});
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(myWaveView, "y", new float[]{
                loactionFrom[1]-statusBarHeight+10, loactionTo[1]-statusBarHeight+10});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(myWaveView, "scaleX", new float[]{scale0, scale1});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(myWaveView, "scaleY", new float[]{scale0, scale1});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator, scaleXAnimator, scaleYAnimator);
        myWaveView.setPivotX(0);
        myWaveView.setPivotY(0);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
        myWaveView.invalidate();
        if(scale1>scale0){
            hasWaveView = true;
        }else{
            hasWaveView = false;
        }
    }

    /**
     * Fills the newest bubble linearly from 0 to 1 over 210000 ms, which is 3.5 minutes. Click
     * handlers treat a ratio of 1.0 as ready to download or delete.
     */
    private void setWaveProgress() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(waveView, "waveLevelRatio", new float[]{0.0f, 1.0f});
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(210000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    /**
     * Returns the slot x for bubble index i, stepping left. With firstWaveX=820 and xGap=80, index
     * 0 sits at 820 and index 2 at 660.
     */
    private int getIX(int i) {
        return firstWaveX - xGap * i;
    }

    /**
     * For OnTouchListener
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, then the preview is redrawn with whatever they changed.
        // Returning true keeps the rest of the gesture coming to this listener.
        mScaleDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        setGlass();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down moves the previous down time into lastLastDown, which doubleClick uses to
            // check that the tap pair began recently.
            lastLastDown = lastDown;
            lastDown = System.currentTimeMillis();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean hasDoubleClicked = doubleClick();
            // A double tap restores the margins captured when the frame editor first opened and
            // the starting scale of 1.3.
            if (hasDoubleClicked) {
                glassLeftMargin = margin[0];
                glassTopMargin = margin[1];
                glassRightMargin = margin[2];
                glassBottomMargin = margin[3];
                mScaleFactor = mScale0;
                setGlass();
            }
        }
        return true;
    }

    /**
     * A drag moves the preview by shifting opposite margins by the same delta, so the preview's
     * laid-out size does not change.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            move(detector.getFocusDelta());
            return true;
        }

        private void move(PointF delta) {
            int dx = (int) delta.x;
            int dy = (int) delta.y;
            glassLeftMargin = glassLeftMargin + dx;
            glassRightMargin = glassRightMargin - dx;
            glassTopMargin = glassTopMargin + dy;
            glassBottomMargin = glassBottomMargin - dy;
            // The top margin is capped at screenWidth, and once capped the bottom margin is
            // recomputed from the screen height, that cap and the status bar. Example: width 1080,
            // height 1920 and status bar 60 give a bottom margin of 1920-1080-1080-60 = -300.
            if (glassTopMargin >= screenWidth) {
                glassTopMargin = screenWidth;
                glassBottomMargin = screenHeight - glassTopMargin - screenWidth - statusBarHeight;
            }
        }
    }


    /**
     * Applies the scale and margins to designImgGlass. lp is created on the first frame edit in
     * translateIn, which handler message 0 triggers before any frame selection calls this method.
     */
    private void setGlass() {
        designImgGlass.setScaleX(mScaleFactor);
        designImgGlass.setScaleY(mScaleFactor);
        lp.setMargins(glassLeftMargin, glassTopMargin, glassRightMargin, glassBottomMargin);
        designImgGlass.setLayoutParams(lp);
    }

    private void setView(CoverFlowView coverflow, String key, String des) {
        designDesTv.setText(des);
        lastPosition = -1;
        // Each flow gets its adapter and listener only the first time it is shown, and the leg
        // flow also gets upper-case display of the leg words at that point.
        if (coverflow.getAdapter() == null) {
            MyCoverFlowAdapter2 adapter = new MyCoverFlowAdapter2(getActivity(), configureMap, key);
            coverflow.setAdapter(adapter);
            coverflow.setCoverFlowListener(thisFragment);
            if (coverflow == coverflow1) {
                legLeftWords.setTransformationMethod(new AllCapTransformation(true));
                legRightWords.setTransformationMethod(new AllCapTransformation(true));
            }
        }
        if (coverflow == coverflow0) {
            coverflow0.setVisibility(View.VISIBLE);
            coverflow1.setVisibility(View.GONE);
            // The activity's frame index is applied once per change; later openings keep the flow
            // wherever the user left it.
            if (shouldChangeIndex) {
                coverflow0.setSelection(supposedImageIndex);
                shouldChangeIndex = false;
            }
        } else {
            coverflow1.setVisibility(View.VISIBLE);
            coverflow0.setVisibility(View.GONE);
        }
    }

    private void translateIn() {
        // The main buttons stay detached for as long as the panel is open. In frame mode the first
        // call centres the preview: for a 1080-pixel screen and a 600-pixel image, the left and
        // right margins are 240, the top margin comes from the XML layout, and these starting
        // values are stored for the double-tap reset. In leg mode the top-left button is hidden
        // and does nothing.
        intiClick0(null);
        if (editMode == 0) {
            if (glassLeftMargin == Integer.MAX_VALUE) {
                glassLeftMargin = (screenWidth - designImgGlass.getWidth()) / 2;
                glassRightMargin = glassLeftMargin;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams params
                        = (ViewGroup.MarginLayoutParams) designImgGlass.getLayoutParams();
                glassTopMargin = params.topMargin;
                glassBottomMargin = screenHeight - designImgGlass.getHeight() - glassTopMargin - statusBarHeight;
                margin[0] = glassLeftMargin;
                margin[1] = glassTopMargin;
                margin[2] = glassRightMargin;
                margin[3] = glassBottomMargin;
            }
        } else {
            backBt.setVisibility(View.INVISIBLE);
            backBt.setOnClickListener(null);
        }
        designLayoutEdit.setVisibility(View.VISIBLE);
        // Slides the panel up from one parent height below into place over 300 ms. The sliders,
        // preview touch and ok/down buttons become active only when the slide ends.
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.accelerate_decelerate_interpolator));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (editMode == 0) {
                    designLayoutSlider0.setVisibility(View.VISIBLE);
                    designPic.setOnTouchListener(thisFragment);
                    designImgGlass.setVisibility(View.VISIBLE);
                } else {
                    designLayoutSlider1.setVisibility(View.VISIBLE);
                    designPic.setVisibility(View.INVISIBLE);
                    designPic.setOnTouchListener(null);
                    designImgGlass.setVisibility(View.GONE);
                    designIvLeg.setVisibility(View.VISIBLE);
                }
                initClick1(thisFragment);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        designLayoutEdit.startAnimation(translateAnimation);
    }

    private void translateOut() {
        // Reverse slide. While it runs, the ok/down buttons are detached. At its start the current
        // slider panel hides, leg mode restores the top-left button and clears the words, and
        // checkState may light the produce button. Only at the end is the panel gone and the main
        // row active again, and the preview stays draggable only if a frame has been confirmed.
        initClick1(null);
        designPic.setVisibility(View.VISIBLE);
        if (!hasShell) {
            designPic.setOnTouchListener(null);
            designImgGlass.setVisibility(View.INVISIBLE);
        }
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.accelerate_decelerate_interpolator));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (editMode == 0) {
                    designLayoutSlider0.setVisibility(View.INVISIBLE);
                } else {
                    backBt.setVisibility(View.VISIBLE);
                    backBt.setOnClickListener(thisFragment);
                    designLayoutSlider1.setVisibility(View.INVISIBLE);
                    designIvLeg.setVisibility(View.GONE);
                    legLeftWords.setText("");
                    legRightWords.setText("");
                }
                checkState();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designLayoutEdit.setVisibility(View.GONE);
                if (hasShell) {
                    designPic.setOnTouchListener(thisFragment);
                    designImgGlass.setVisibility(View.VISIBLE);
                }
                intiClick0(thisFragment);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        designLayoutEdit.startAnimation(translateAnimation);
    }

    private void checkState() {
        // Only ever turns the produce icon on; resetState is what turns it back off.
        if (hasShell && hasLeg && hasSize) {
            designBtProduce.setImageResource(R.drawable.btn_produce);
        }
    }

    /*
    * For CoverFlowView.CoverFlowListener<MyCoverFlowAdapter2>
    * */
    @Override
    public void imageOnTop(CoverFlowView<MyCoverFlowAdapter2> coverFlowView, int position, float left, float top, float right, float bottom) {
        // Callbacks repeat for the same top item, so only a change of position updates state.
        // Whichever flow is visible decides whether the position refers to a frame or a leg.
        if (position != lastPosition) {
            lastPosition = position;
            if (coverflow0.getVisibility() == View.VISIBLE) {
                shellOnTop(position);
            } else {
                legOnTop(position);
            }
        }
    }

    private void legOnTop(int position) {
        changeLegWords = false;
        // An index into configureMap's leg list. Its type is the key into beanMap and the folder
        // name for leg images.
        currentLegPos = position;
        currentLegName = configureMap.Data.Legs.get(position).type;
        updateLegBean(legSeekbars);
    }

    private void shellOnTop(int position) {
        currentShellPos = position;
        // parameter_names supplies the slider labels, so a frame may have at most four names, one
        // per bound label.
        List<String> desTextsList = configureMap.Data.Rims.get(position).parameter_names;
        for (int i = 0; i < desTextsList.size(); i++) {
            shellSliderDesTexts.get(i).setText(desTextsList.get(i));
        }
        currentShellName = configureMap.Data.Rims.get(position).type;
        updateShellBean(shellSeekbars);
    }

    @Override
    public void topImageClicked(CoverFlowView<MyCoverFlowAdapter2> coverFlowView, int position) {
    }

    @Override
    public void invalidationCompleted() {
    }

    @Override
    public void coverflowTouchStarted() {
        // The ok button ignores clicks from the moment a flow is touched until it stops, so a
        // confirmation has to wait for the flow to settle.
        designBtOk.setOnClickListener(null);
    }

    @Override
    public void coverflowStoped() {
        designBtOk.setOnClickListener(thisFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes beanMap one last time. The write runs on its own thread and may finish after the
        // fragment is destroyed.
        saveShellBeanMap();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            LogUtil.d("---", "waveViewList的size7__" + waveViewBean.waveViewList.size());
            ((onDesignListener) getActivity()).onDesignShow();
            backBt.setImageResource(R.drawable.camera);
            backBt.setVisibility(View.VISIBLE);

            // On each reshow, the activity's frame index is compared with the last one applied,
            // and any change is queued for setView. Clicking the shell button then reopens the
            // frame editor.
            int position = activity.getPosition();
            if (position != supposedImageIndex) {
                supposedImageIndex = position;
                shouldChangeIndex = true;
            }
            designBtShell.performClick();
        } else {
            ((onDesignListener) getActivity()).onHidden();
        }
    }

    private boolean doubleClick() {
        boolean isDouble;
        // A tap counts as double when this up comes within 200 ms of the last single-tap up and
        // within 300 ms of the previous down. Example: down at 0 and up at 80 record lastClick 80;
        // then down at 150 (lastLastDown 0) and up at 230 give gaps of 150 and 230, both in range,
        // so it is a double tap. A double tap leaves lastClick unchanged.
        if (System.currentTimeMillis() - lastClick < doubleClickDuration && System.currentTimeMillis() - lastLastDown < doubleClickDuration * 1.5) {
            isDouble = true;
        } else {
            lastClick = System.currentTimeMillis();
            isDouble = false;
        }
        return isDouble;
    }

    /**
     * Serializes the whole beanMap to shellMapPath on a new thread for each call, so GlassZipBean
     * must be Serializable for the write to succeed. Before initSeekbar sets the path it is empty,
     * so the file cannot be opened and the exception is only printed.
     */
    private void saveShellBeanMap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(shellMapPath));
                    out.writeObject(beanMap);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Keyed by part type name, a rim's or a leg's type. Each GlassZipBean holds that part's
     * parameter lists and the saved progress and value for each slider.
     */
    private HashMap<String, GlassZipBean> beanMap;
    private BitmapFactory.Options bitmapOpts;
    /**
     * Server configuration: its Data.Rims and Data.Legs lists supply, by position, the cover
     * flows' entries, ids, labels and thumbnail names.
     */
    private GoodsUpdateCheck configureMap;
    /**
     * Runs on the worker thread started by initSome. The lists are filled in slider order, 0 to 3
     * for frames and 0 to 1 for legs, so list index i must match parameter index i. The seekbars
     * stay disabled until a part is loaded. Any exception is swallowed, and in that case message 0
     * is not sent.
     */
    private void initSeekbar() {
        try {
            bitmapOpts = new BitmapFactory.Options();
            // ARGB_4444 uses half the memory per pixel of ARGB_8888 for the part images decoded
            // later.
            bitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            beanMap = activity.getBeanMap();
            configureMap = activity.getConfigMap();
            shellMapPath = zipDir + File.separator + Urls.BEANMAP_NAME;

            shellSeekbarEnbaled(false);
            legSeekbarEnbaled(false);
            shellSliderDesTexts.add(shellSliderDesText0);
            shellSliderDesTexts.add(shellSliderDesText1);
            shellSliderDesTexts.add(shellSliderDesText2);
            shellSliderDesTexts.add(shellSliderDesText3);

            shellSeekbars.add(shellSeekbar0);
            shellSeekbars.add(shellSeekbar1);
            shellSeekbars.add(shellSeekbar2);
            shellSeekbars.add(shellSeekbar3);

            shellSliderNumTexts.add(shellSliderNumText0);
            shellSliderNumTexts.add(shellSliderNumText1);
            shellSliderNumTexts.add(shellSliderNumText2);
            shellSliderNumTexts.add(shellSliderNumText3);

            legSeekbars.add(legSeekbar0);
            legSeekbars.add(legSeekbar1);

            legSliderNumTexts.add(legSliderNumText0);
            legSliderNumTexts.add(legSliderNumText1);

            // Hands off to the UI thread once the data and lists are ready.
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
        }
    }

    private void updateShellBean(List<SeekBar> seekbars) {
        // Sets this frame's image folder before anything can call showDesignedPic, then replays
        // each saved progress. The text and preview are updated directly, and setProgress may also
        // fire the seekbar listener once listeners exist.
        baseShellPicPath = zipDir + File.separator + currentShellName;
        shellSeekbarEnbaled(false);
        GlassZipBean bean = beanMap.get(currentShellName);
        for (int i = 0; i < bean.paramSets.size(); i++) {
            int progress = bean.savedProgress.get(i);
            updateProgressText(progress, i, bean, shellSliderNumTexts);
            seekbars.get(i).setProgress(progress);
        }
        shellSeekbarEnbaled(true);
    }

    private void updateLegBean(List<SeekBar> seekbars) {
        baseLegPicPath = zipDir + File.separator + currentLegName;
        legSeekbarEnbaled(false);
        GlassZipBean bean = beanMap.get(currentLegName);
        for (int i = 0; i < bean.paramSets.size(); i++) {
            int progress = bean.savedProgress.get(i);
            updateProgressText(progress, i, bean, legSliderNumTexts);
            seekbars.get(i).setProgress(progress);
        }
        legSeekbarEnbaled(true);
    }

    private void updateProgressText(int progress, int i, GlassZipBean bean, List<TextView> sliderNumTexts) {
        // Maps progress to one of the parameter's n values. step is 50/(n-1), and the index is
        // (progress+step)/(2*step) truncated, which rounds progress/(2*step) to the nearest whole
        // number. For n=3 step is 25: progress 0-24 picks index 0, 25-74 picks index 1, and 75-100
        // picks index 2. For n=1 step is infinite, the division gives NaN, and the cast yields
        // index 0.
        float step = 50.0f / (bean.lengthList.get(i) - 1);
        final String str = bean.paramLists.get(i).get((int) ((progress + step) / (2.0f * step)));
        // savedProgress is written here, while savedParams is written later, on the UI thread.
        bean.savedProgress.set(i, progress);
        setProgressText(i, bean, str, sliderNumTexts);
    }

    private void setProgressText(final int i, final GlassZipBean bean, final String str, final List<TextView> sliderNumTexts) {
        // On the UI thread, shows the value, stores it as the saved parameter and redraws the
        // matching part image.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sliderNumTexts.get(i).setText(str);
                bean.savedParams.set(i, str);
                showDesignedPic(bean);
            }
        });
    }

    private void showDesignedPic(GlassZipBean bean) {
        // A bean with four parameters is treated as a frame and drawn into the preview. Any other
        // count is treated as a leg: its image fills the left view and a mirrored copy fills the
        // right. A picture name containing "null" is skipped, leaving the previous image in place.
        if (bean.paramSets.size() == 4) {
            if(!bean.getPicName().contains("null")) {
                designImgGlass.setImageBitmap(BitmapFactory.decodeFile(baseShellPicPath + File.separator + bean.getPicName(), bitmapOpts));
                setGlass();
            }
        } else {
            if(!bean.getPicName().contains("null")) {
                Bitmap bitmap = BitmapFactory.decodeFile(baseLegPicPath + File.separator + bean.getPicName(), bitmapOpts);
                designIvLeftleg.setImageBitmap(bitmap);
                designIvRightleg.setImageBitmap(convertBmp(bitmap));
            }
        }
    }

    public Bitmap convertBmp(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // The result is a new bitmap of the same size, drawn with filtering.
        matrix.postScale(-1, 1); // 镜像水平翻转
        Bitmap convertBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return convertBmp;
    }

    private void shellSeekbarEnbaled(final boolean enabled) {
        // Posted to the UI thread because some callers run on the worker thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shellSeekbar0.setEnabled(enabled);
                shellSeekbar1.setEnabled(enabled);
                shellSeekbar2.setEnabled(enabled);
                shellSeekbar3.setEnabled(enabled);
            }
        });
    }

    private void legSeekbarEnbaled(final boolean enabled) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                legSeekbar0.setEnabled(enabled);
                legSeekbar1.setEnabled(enabled);
            }
        });
    }

    /**
     * Created along with the fragment, so it runs on the looper of the thread that constructed the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        // Message 0 opens the frame editor, preselects leg index 1 (matching
                        // currentLegPos) and installs the listeners last, so the progress restores
                        // made before this point do not reach them.
                        designBtShell.performClick();
                        legOnTop(1);
                        setSeekbarListener();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setSeekbarListener() {
        // Each listener has a fixed slider index and looks up the bean by the current part name
        // when it fires, so switching parts points the same seekbars at the new bean.
        shellSeekbar0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressText(progress, 0, beanMap.get(currentShellName), shellSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shellSeekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressText(progress, 1, beanMap.get(currentShellName), shellSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shellSeekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressText(progress, 2, beanMap.get(currentShellName), shellSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shellSeekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressText(progress, 3, beanMap.get(currentShellName), shellSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        legSeekbar0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeLegWords = false;
                updateProgressText(progress, 0, beanMap.get(currentLegName), legSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        legSeekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeLegWords = false;
                updateProgressText(progress, 1, beanMap.get(currentLegName), legSliderNumTexts);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The scale listener, implementing raw pinch-to-scale.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The scale is cumulative and unbounded: two pinches of 1.2 take 1.3 to about 1.87.
            // setGlass applies it when onTouch finishes handling the event.
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }
}
