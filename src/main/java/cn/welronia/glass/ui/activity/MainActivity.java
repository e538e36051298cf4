/*
 * Hosts the main screen, where a cover-flow strip picks a glasses model. The model's STL shell,
 * plus a lens when it has two parts, is parsed on a worker thread into objectList and shown by the
 * Rajawali renderer. A one-finger drag rotates the model, several fingers scale, twist and move
 * it, and a double tap animates it back to rest. A sliding menu holds the login form and, after
 * login, a personal center whose right pane swaps between pre-inflated views for profile, reports,
 * addresses, about, contact and logout. OkGo requests tagged with the activity update the shared
 * UserUtil user, which saveUser persists off the main thread and mHandler redraws.
 * NotifyMessageManager callbacks tie this screen to the design, produce, wear and model-viewer
 * screens and to third-party login, and they hide or restore the 3D objects as other surfaces take
 * the top.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.wxapi.WxConstants;
import cn.welronia.glass.api.Urls;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.welronia.glass.CallBack.DialogCallback;
import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.adapter.AddressAdapter;
import cn.welronia.glass.adapter.MyCoverFlowAdapter;
import cn.welronia.glass.adapter.UploadReportAdapter;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.AddressList;
import cn.welronia.glass.bean.BaseUserInfo;
import cn.welronia.glass.bean.ChangeLoginInfo;
import cn.welronia.glass.bean.DeleteReport;
import cn.welronia.glass.bean.GetLoginInfo;
import cn.welronia.glass.bean.GetReportsCount;
import cn.welronia.glass.bean.GlassZipBean;
import cn.welronia.glass.bean.GoodsUpdateCheck;
import cn.welronia.glass.bean.LoginByOAuth;
import cn.welronia.glass.bean.MyResponse;
import cn.welronia.glass.bean.ReportDetail;
import cn.welronia.glass.bean.ReportsList;
import cn.welronia.glass.bean.UpdateAddress;
import cn.welronia.glass.bean.User;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.render.MyLoaderSTL;
import cn.welronia.glass.render.MyRajawaliSurfaceView;
import cn.welronia.glass.render.Renderer;
import cn.welronia.glass.share.qqapi.QqLogin;
import cn.welronia.glass.share.sinaapi.SinaLoginActivity;
import cn.welronia.glass.ui.fragment.DesignFragment;
import cn.welronia.glass.ui.fragment.ProduceFragment;
import cn.welronia.glass.ui.fragment.WearFragment;
import cn.welronia.glass.ui.view.SlidingMenu;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ImgHelper;
import cn.welronia.glass.util.LogUtil;
import cn.welronia.glass.util.MainUtil;
import cn.welronia.glass.util.PlistHandler;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserSPUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenrelor.imagecoverflow.CoverFlowView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.isseiaoki.simplecropview.CropImageView;
import com.jaouan.compoundlayout.RadioLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.AnimationGroup;
import org.rajawali3d.animation.ScaleAnimation3D;
import org.rajawali3d.animation.TranslateAnimation3D;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.scene.RajawaliScene;
import org.rajawali3d.surface.IRajawaliSurface;
import org.rajawali3d.util.RajLog;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Besides the usual activity role, this instance listens to the cover flow, to touches on the 3D
 * surface, to the menu's radio group, to clicks in both personal-center list views, to the design
 * and produce fragments, and to six NotifyMessageManager channels. onCreate registers the
 * NotifyMessageManager channels.
 */
public class MainActivity extends BaseActivity implements
        CoverFlowView.CoverFlowListener<MyCoverFlowAdapter>, View.OnTouchListener, DesignFragment.onDesignListener,
        RadioLayoutGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        NotifyMessageManager.msgFromViewModel, NotifyMessageManager.msgFromRequestAuth,
        NotifyMessageManager.msgFromBind,
        NotifyMessageManager.msgFromBindRegister,
        NotifyMessageManager.msgFromWXEntry,
        NotifyMessageManager.msgFromModel,ProduceFragment.onProduceListener {

    @Bind(R.id.id_slidingmenu)
    SlidingMenu slidingMenu;
    @Bind(R.id.main_3d_layout)
    FrameLayout main3dLayout;
    @Bind(R.id.coverflow)
    CoverFlowView mCoverFlowView;
    @Bind(R.id.main_bottom_edit)
    RelativeLayout mainBottomEdit;
    @Bind(R.id.person_login_layout)
    RelativeLayout personLoginLayout;
    @Bind(R.id.person_login_tv)
    TextView personLoginTv;
    @Bind(R.id.person_register_tv)
    TextView personRegisterTv;
    @Bind(R.id.person_forgetpassword_tv)
    TextView personForgetpasswordTv;
    @Bind(R.id.person_phone_input_et)
    EditText personPhoneInputEt;
    @Bind(R.id.person_phone_input_layout)
    RelativeLayout personPhoneInputLayout;
    @Bind(R.id.person_password_input_et)
    EditText personPasswordInputEt;
    @Bind(R.id.person_password_input_layout)
    RelativeLayout personPasswordInputLayout;
    @Bind(R.id.wave_layout)
    RelativeLayout waveLayout;
    @Bind(R.id.person_menu_layout)
    RelativeLayout personMenuLayout;
    @Bind(R.id.person_head_iv)
    ImageView personHeadIv;
    @Bind(R.id.person_head_layout)
    RelativeLayout personHeadLayout;
    @Bind(R.id.person_background_iv)
    ImageView personBackgroundIv;
    @Bind(R.id.person_myorder_tv)
    TextView personMyorderTv;
    @Bind(R.id.person_mymodels_tv)
    TextView myModels;
    @Bind(R.id.person_ordermodel_rl)
    RelativeLayout ordermodelRl;
    @Bind(R.id.person_share_rl)
    RelativeLayout personShareRl;
    @Bind(R.id.person_uploadreport_tv_num)
    TextView personUploadreportTvNum;
    @Bind(R.id.person_items_radiogroup)
    RadioLayoutGroup personItemsRadiogroup;
    @Bind(R.id.person_username_tv)
    TextView personUsernameTv;
    @Bind(R.id.person_items_Rightlayout_top)
    View personItemsRightlayoutTop;
    @Bind(R.id.person_RightContent)
    RelativeLayout personRightContent;
    @Bind(R.id.person_items_Rightlayout_bottom)
    View personItemsRightlayoutBottom;

    @Bind(R.id.person_about_radio)
    RadioLayout personAboutRadio;

    @Bind(R.id.person_address_radio)
    RadioLayout personAddressRadio;

    @Bind(R.id.person_contactservice_radio)
    RadioLayout personContactserviceRadio;

    @Bind(R.id.person_logout_radio)
    RadioLayout personLogoutRadio;

    @Bind(R.id.person_personinfo_radio)
    RadioLayout personPersoninfoRadio;

    @Bind(R.id.person_uploadreport_radio)
    RadioLayout personUploadreportRadio;

    @Bind(R.id.main_top_view)
    View mainTopView;

    @Bind(R.id.person_uploadreport_tv)
    TextView personUploadreportTv;
    @Bind(R.id.person_about_tv)
    TextView personAboutTv;
    @Bind(R.id.person_address_tv)
    TextView personAddressTv;
    @Bind(R.id.person_contactservice_tv)
    TextView personContactserviceTv;
    @Bind(R.id.person_logout_tv)
    TextView personLogoutTv;
    @Bind(R.id.person_personinfo_tv)
    TextView personPersoninfoTv;
    @Bind(R.id.main_iv_person)
    ImageView mainIvPerson;
    @Bind(R.id.main_iv_cart)
    ImageView mainIvCart;
    @Bind(R.id.main_guide)
    BGABanner mainGuide;
    @Bind(R.id.main_guide_button)
    TextView mainGuideButton;
    @Bind(R.id.design_bt_back)
    ImageView designBtBack;
    @Bind(R.id.login_wechat)
    ImageView loginWechat;
    @Bind(R.id.login_weibo)
    ImageView loginWeibo;
    @Bind(R.id.login_qq)
    ImageView loginQQ;
    @Bind(R.id.main_layout)
    RelativeLayout mainLayout;
    @Bind(R.id.design_layout)
    FrameLayout designLayout;
    @Bind(R.id.main_top_background)
    ImageView mainTopBackground;
    /**
     * These fields are created by init3D, which onCreate only posts to the main loop, so they are
     * still null while onCreate runs; clearChildren catches the failure that follows when they are
     * used early.
     */
    private RajawaliScene scene;
    private Renderer renderer;
    private MyRajawaliSurfaceView surface;
    /**
     * Holds the current model: the shell at index 0 and, for two-part models, the lens at index 1.
     * changeObject replaces its contents on a worker thread while holding this list as a lock.
     */
    private ArrayList<Object3D> objectList = new ArrayList<>();
    /**
     * Captured from the shell right after it is placed in the scene; a double tap restores every
     * object to this orientation.
     */
    private Quaternion originOrientation;

    private FragmentManager fragmentManager;

    /**
     * The three detectors only record deltas (rotation, focus movement, scale) into the fields
     * below; onTouch reads those fields and applies them to the objects.
     */
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    /**
     * The latest focus movement from MoveListener, divided by 8. It is used as rotation degrees on
     * one-finger drags and, divided by moveK, as translation on multi-finger gestures.
     */
    private float dx = 0;
    private float dy = 0;
    /**
     * mScale0 is the resting scale that models are added and reset at. mScaleFactor accumulates
     * pinch zoom, and onTouch clamps it to the 0.02 to 0.16 range on multi-finger events; for
     * example, a pinch that pushes it to 0.2 is cut back to 0.16.
     */
    private float mScale0 = 0.045f;
    private float mScaleFactor = mScale0 * 1;
    private float minScaleFactor = 0.02f;
    private float maxScaleFactor = 0.16f;
    private float mRotationDegrees = 0.f;
    /**
     * Accumulated translation of the model in scene units; a double tap puts both back to 0.
     */
    private float posX = 0f;
    private float posY = 0f;
    /**
     * Divisor that turns the scaled focus delta into scene units and grows with screen density. At
     * density 2 it is 10, so a 40 px two-finger shift gives dx = 5 and moves the model 0.5 along
     * x.
     */
    private float moveK = 5f * GlassApp.mDensity;
    /**
     * lastClick holds the time of the last finger lift that did not count as a double tap, and
     * lastMove holds the time of the last multi-finger event; doubleClick compares both against
     * the 200 ms window. animationDuration is the length of the reset animations in milliseconds.
     */
    private long lastClick = 0;
    private long lastMove = 0;
    private long animationDuration = 300;
    private long doubleClickDuration = 200;
    /**
     * True only while clearCheck runs, so that onCheckedChanged resets the colors instead of
     * opening a pane.
     */
    private boolean isClearCheck;
    /**
     * True from the tap on a report row until the image is closed or the load is cancelled. Late
     * network replies are ignored when it is false, and the back key closes the image while it is
     * true.
     */
    private boolean lookingReport;
    /**
     * Cover-flow index of the model now loaded; -1 until the first imageOnTop call.
     */
    private int lastPosition = -1;
    /**
     * True while the design fragment is showing. changeObject then loads objects without putting
     * them in the scene, and onKeyDown swallows every key.
     */
    private boolean isDesign = false;
    /**
     * Label colors of the menu items: white70 when unselected, pink1 when selected.
     */
    private int white70 = Utils.getColor(R.color.white_70);
    private int pink1 = Utils.getColor(R.color.pink1);
    /**
     * Menu label last turned pink1, so the next selection, or a clearCheck, can turn it back to
     * white70.
     */
    private TextView lastCheckedTv;
    //个人中心布局
    private LinearLayout personinfoView;
    /**
     * Right-pane views inflated once by initViews and reused. Only one is attached to
     * personRightContent at a time, because onCheckedChanged removes all views first.
     */
    private LinearLayout uploadReportView;
    private LinearLayout addressView;
    private RelativeLayout newVersionView;
    private RelativeLayout aboutView;
    private RelativeLayout logoutView;
    private RelativeLayout notifyView;
    private RelativeLayout contactView;

    /**
     * Views inside personinfoView that mHandler writes to; they are null until initViews has run.
     */
    private TextView userNameTv;
    private TextView genderTv;
    private ImageView headImageView;

    private PullToRefreshListView reportListView;

    /**
     * Both come from the launch bundle in initParms and are only handed out through getters for
     * other screens to read.
     */
    private HashMap<String, GlassZipBean> beanMap;
    private GoodsUpdateCheck configMap;

    /**
     * Set at logout when the reports list exists, so that the next opening of the reports pane
     * clears the previous user's rows and reloads.
     */
    private boolean needRefreshReport;
    /**
     * reportsIdList keeps report ids in server order, and reportsMap maps each id to its title;
     * UploadReportAdapter reads both. List view positions 2 and up map to reportsIdList index
     * position - 2.
     */
    private ArrayList<Integer> reportsIdList;
    private HashMap<Integer, String> reportsMap;
    private UploadReportAdapter uploadReportAdapter;

    /**
     * Created and registered on the first tap of the WeChat login icon, then reused.
     */
    private IWXAPI api;

    /**
     * Single spinner dialog shared by showDialog and dismissDialog, used by the WeChat login path.
     */
    private ProgressDialog dialog;
    /**
     * Localized gender labels. The index chosen in the gender dialog picks the string that is sent
     * to the server as sex and stored locally.
     */
    final String[] genderArray = new String[]{Utils.getString(R.string.male), Utils.getString(R.string.female), Utils
            .getString(R.string.secrecy)};
    /**
     * State of the address pane. addressList is filled by getAddressList and read by
     * AddressAdapter; addressAddView is the edit form that editAddress inflates each time it is
     * called.
     */
    private PullToRefreshListView addressListView;
    private ArrayList<AddressList.DataBean> addressList;
    private AddressAdapter addressAdapter;
    private LinearLayout addressAddView;

    /**
     * Area picker built anew in each editAddress call; onKeyDown dismisses it first when it is
     * showing.
     */
    private OptionsPickerView pvOptions;
    /**
     * Which list view is in the right pane (0 reports, 1 addresses), so that the item-click
     * handlers shared by both lists know which one fired.
     */
    private int listviewState;
    /**
     * Report title typed in addReport, kept until the image picker returns with requestFrom 2 and
     * the upload reads it.
     */
    private String inputReportName;
    private boolean needRefreshAddress;
    /**
     * Number of parts in the current model, taken from MainUtil.getNumsList() in changeObject.
     * onTouch only moves objects when the scene holds exactly this many children.
     */
    private int objectNums = 100;
    private int pageIndex = 1;
    /**
     * Loaded from preferences in initSome. While it is true, changeObject parses models but leaves
     * them out of the scene, until the guide button fades the guide and addChildren adds them.
     */
    private boolean isfirst = true;

    // 0: avatar, 1: nickname and report count, 2: gender
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Runs on the main thread, so background code can post view updates here. Each
                // case rereads the current user from UserUtil rather than taking data from the
                // message.
                switch (msg.what) {
                    case 0:
                        byte[] bytes = null;
                        try {
                            // The avatar is kept as an encoded string. If decoding fails, bytes
                            // stays null and is still passed to both image views.
                            bytes = ImgHelper.decode(UserUtil.getInstance().getUser().getAvatar());
                        } catch (IOException e) {
                        }
                        setRoundImage(bytes, personHeadIv);
                        // headImageView belongs to the profile pane and may still be null;
                        // setRoundImage skips null views.
                        setRoundImage(bytes, headImageView);
                        break;
                    case 1:
                        personUploadreportTvNum.setText(UserUtil.getInstance().getUser().getReportsConut() + "份");
                        userNameTv.setText(UserUtil.getInstance().getUser().getNick_name());
                        personUsernameTv.setText(UserUtil.getInstance().getUser().getNick_name());
                        break;
                    case 2:
                        // The stored gender may be in Chinese or English, because the server value
                        // and the localized genderArray string can both end up here. Both forms
                        // map to the current locale's label, and any other value is shown as it
                        // is.
                        String sex = UserUtil.getInstance().getUser().getSex().trim();
                        if ("男".equals(sex) || "Male".equals(sex)) {
                            sex = Utils.getString(R.string.male);
                        } else if ("女".equals(sex) || "Female".equals(sex)) {
                            sex = Utils.getString(R.string.female);
                        } else if ("保密".equals(sex) || "Secrecy".equals(sex)) {
                            sex = Utils.getString(R.string.secrecy);
                        }
                        genderTv.setText(sex);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public GoodsUpdateCheck getConfigMap() {
        return configMap;
    }

    public HashMap<String, GlassZipBean> getBeanMap() {
        return beanMap;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Returns the cover-flow index of the model shown, or -1 before the first one has been
     * selected.
     */
    public int getPosition() {
        return lastPosition;
    }

    public MyRajawaliSurfaceView getSurface() {
        return surface;
    }

    public boolean isDesign() {
        return isDesign;
    }

    /**
     * Alias of this activity for anonymous classes, where a bare this would mean the inner object.
     */
    private MainActivity activity = MainActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields bound before super.onCreate, so the bound views already
        // exist while BaseActivity's onCreate runs.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // initSome must read the first-run flag before the cover flow can trigger changeObject,
        // because that flag decides whether loaded models go into the scene. The 3D setup itself
        // is posted to run after onCreate returns.
        initSome();
        initOnThread();
        initGestureDetectors();
        initCoverFlow();
        // Each cast selects the setNotifyMessage overload for one listener interface; the six
        // calls register this activity on six separate channels.
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromViewModel) this);
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromRequestAuth) this);
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromBind) this);
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromBindRegister) this);
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromWXEntry) this);
        NotifyMessageManager.getInstance().setNotifyMessage((NotifyMessageManager.msgFromModel) this);

    }

    /**
     * On first launch the flag is written back as false at once, so the guide appears only once
     * even if the user leaves before tapping through it. The person and cart icons stay hidden
     * until the guide fades.
     */
    private void initSome() {
        fragmentManager = getFragmentManager();
        isfirst = (boolean) SPUtil.get(activity, "is_first_main", true);
        if (isfirst) {
            mainIvCart.setVisibility(View.INVISIBLE);
            mainIvPerson.setVisibility(View.INVISIBLE);
            SPUtil.put(activity, "is_first_main", false);
            initGuide();
        } else {
            mainGuide.setVisibility(View.GONE);
            mainGuideButton.setVisibility(View.GONE);
        }
    }

    private void initGuide() {
        // Each banner model is a drawable resource id that is set directly as the page image,
        // stretched to fill.
        mainGuide.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ((ImageView) view).setImageResource((int) model);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        mainGuide.setData(Arrays.asList(R.drawable.main0), null);
        // This activity is the click listener. The button's tap is handled by the
        // main_guide_button case of widgetClick, which has no case for mainGuide itself.
        mainGuide.setOnClickListener(this);
        mainGuideButton.setOnClickListener(this);
    }

    private void initOnThread() {
        // A 0 ms post runs the 3D and pane setup on a later pass of the main loop, after onCreate
        // and the first layout. An exception here is swallowed, which leaves surface, scene or the
        // panes null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    init3D();
                    initViews();
                } catch (Exception e) {

                }

            }
        }, 0);
    }

    /**
     * The surface renders only when marked dirty and draws transparently over the layout.
     * setMyIsOnTop(true) marks it as the active 3D surface; onActivityResult checks this through
     * MyRajawaliSurfaceView.getMyIsOnTop().
     */
    private void init3D() {
        RajLog.setDebugEnabled(false);
        renderer = new Renderer(activity);
        scene = renderer.getCurrentScene();
        surface = new MyRajawaliSurfaceView(activity);
        surface.setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        // Every touch on the 3D view goes to onTouch, which drives the gesture handling.
        surface.setOnTouchListener(activity);
        surface.setFrameRate(60);
        surface.setRenderMode(IRajawaliSurface.RENDERMODE_WHEN_DIRTY);
        surface.setTransparent(true);
        surface.setSurfaceRenderer(renderer);
        surface.setMyIsOnTop(true);
        main3dLayout.addView(surface);
    }

    /**
     * The panes are inflated with no parent and attached later by onCheckedChanged. The reports
     * and address panes come from the same layout but are separate instances, so each has its own
     * refresh_listview.
     */
    private void initViews() {
        personinfoView = (LinearLayout) View.inflate(activity, R.layout.layout_person_personinfo, null);
        personinfoView.findViewById(R.id.person_personinfo_head_layout).setOnClickListener(activity);
        personinfoView.findViewById(R.id.person_personinfo_name_layout).setOnClickListener(activity);
        personinfoView.findViewById(R.id.person_personinfo_gender_layout).setOnClickListener(activity);
        personinfoView.findViewById(R.id.person_personinfo_password_layout).setOnClickListener(activity);
        headImageView = (ImageView) personinfoView.findViewById(R.id.person_setting_head_iv);
        userNameTv = (TextView) personinfoView.findViewById(R.id.person_setting_name_tv);
        genderTv = (TextView) personinfoView.findViewById(R.id.person_setting_gender_tv);

        uploadReportView = (LinearLayout) View.inflate(activity, R.layout.layout_refresh_listview, null);
        addressView = (LinearLayout) View.inflate(activity, R.layout.layout_refresh_listview, null);
        newVersionView = (RelativeLayout) View.inflate(activity, R.layout.layout_person_newversion, null);
        aboutView = (RelativeLayout) View.inflate(activity, R.layout.layout_person_about, null);
        logoutView = (RelativeLayout) View.inflate(activity, R.layout.layout_person_logout, null);
        notifyView = (RelativeLayout) View.inflate(activity, R.layout.layout_person_notify, null);
        contactView = (RelativeLayout) View.inflate(activity, R.layout.layout_person_contact, null);

    }

    /**
     * The detectors get their events from onTouch and store the results in dx, dy,
     * mRotationDegrees and mScaleFactor.
     */
    private void initGestureDetectors() {
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(this, new RotateListener());
        mMoveDetector = new MoveGestureDetector(this, new MoveListener());
    }

    private void initCoverFlow() {
        MyCoverFlowAdapter adapter = new MyCoverFlowAdapter(this, 10, "m");
        // From now on imageOnTop callbacks from the cover flow drive changeObject, and the first
        // one loads the initial model.
        mCoverFlowView.setAdapter(adapter);
        mCoverFlowView.setCoverFlowListener(this);
    }

    /**
     * Requests tagged with the activity are cancelled so their callbacks do not reach views of a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(activity);
        GlassApp.removeAll();
    }

    /**
     * Both values are read from the launch bundle with unchecked casts; a missing key leaves the
     * field null.
     */
    @Override
    public void initParms(Bundle parms) {
        configMap = (GoodsUpdateCheck) parms.getSerializable("configMap");
        beanMap = (HashMap<String, GlassZipBean>) parms.getSerializable("beanMap");
    }

    /**
     * Wires the click handlers and the sliding-menu state listener. Its four callbacks hide the
     * models when the menu opens, expand the right pane, and restore the models when the main
     * screen is shown again.
     */
    @Override
    public void initWidget() {
        mainBottomEdit.setOnClickListener(this);
        mainIvPerson.setOnClickListener(this);
        mainIvCart.setOnClickListener(this);
        personRegisterTv.setOnClickListener(this);
        personForgetpasswordTv.setOnClickListener(this);

        loginQQ.setOnClickListener(this);
        loginWechat.setOnClickListener(this);
        loginWeibo.setOnClickListener(this);

        personPhoneInputLayout.setOnClickListener(this);
        personPasswordInputLayout.setOnClickListener(this);

        personLoginTv.setOnClickListener(this);

        personMyorderTv.setOnClickListener(this);
        myModels.setOnClickListener(this);
        personShareRl.setOnClickListener(this);

        personItemsRadiogroup.setOnCheckedChangeListener(this);
        slidingMenu.setOnStateChangedListener(new SlidingMenu.OnStateChangedListener() {

            // Opening the small menu hides every model so the menu is not drawn under the 3D view.
            // mainTopView becomes a tap target that closes the menu again. When a user is logged
            // in, the login form is hidden and the personal center is filled.
            @Override
            public void showSmallMenu() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (Object3D object : objectList) {
                                object.setVisible(false);
                            }
                            mainTopView.setVisibility(View.VISIBLE);
                            mainTopView.setOnClickListener(activity);
                            mainIvPerson.bringToFront();
                            if (UserUtil.getInstance().isLogged()) {
                                personLoginLayout.setVisibility(View.INVISIBLE);
                                initPersonCenterData();
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 0);

            }

            @Override
            public void showAllMenu() {

                // Expanding to the full menu slides in the right content pane.
                changToAllMenuLayout();
            }

            @Override
            public void closeSmallMenu() {

            }

            @Override
            public void closeAllMenu() {

            }

            // Back on the main screen the models are shown again and the tap catcher is hidden.
            // For a logged-in user the layout shrinks back and the selection is cleared, so the
            // next opening starts with no pane chosen.
            @Override
            public void onMainShow() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (Object3D object : objectList) {
                                object.setVisible(true);
                            }
                            mainTopView.setVisibility(View.INVISIBLE);
                            mainTopView.bringToFront();
                            waveLayout.bringToFront();
                            if (UserUtil.getInstance().isLogged()) {
                                changToSmallMenuLayout();
                                clearCheck();
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 0);

            }
        });
    }

    /**
     * Setting the flag around clearCheck makes onCheckedChanged take its reset branch, which
     * restores the label color and empties the right pane instead of opening one.
     */
    private void clearCheck() {
        isClearCheck = true;
        personItemsRadiogroup.clearCheck();
        isClearCheck = false;
    }

    /**
     * Shows the widgets of the logged-in menu and queues two handler messages, one redrawing the
     * avatar and one redrawing the name and report count from the current user.
     */
    private void initPersonCenterData() {
        personUploadreportTvNum.setVisibility(View.VISIBLE);
        personHeadLayout.setVisibility(View.VISIBLE);
        personShareRl.setVisibility(View.VISIBLE);

        personUsernameTv.setVisibility(View.VISIBLE);
        ordermodelRl.setVisibility(View.VISIBLE);
        personItemsRadiogroup.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(0);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void widgetClick(View v) {
        // Receives clicks from the main screen, the login form, the personal center and the
        // profile pane, and tells them apart by view id.
        switch (v.getId()) {
            case R.id.main_bottom_edit:
                // The design fragment is found by its tag "design". It is added on the first tap
                // and only shown again on later taps, so its state survives between visits.
                Fragment fragment = fragmentManager.findFragmentByTag("design");
                if (fragment == null) {
                    fragment = new DesignFragment();
                    fragmentManager.beginTransaction().add(R.id
                            .design_layout, fragment, "design").commit();
                } else {
                    fragmentManager.beginTransaction().show(fragment).commit();
                }
                break;


            case R.id.main_iv_person:
                slidingMenu.toggle();
                break;
            case R.id.main_iv_cart:
                // The cart needs a login; without one the tap opens the menu, which holds the
                // login form.
                if (UserUtil.getInstance().isLogged()) {
                    startActivity(CartActivity.class);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                } else {
                    slidingMenu.toggle();
                }
                break;
            case R.id.main_guide_button:
                // Removing the listener keeps a second tap from restarting the fade while it runs.
                mainGuideButton.setOnClickListener(null);
                // A single AlphaAnimation instance fades both the button and the guide, so they
                // vanish together in 500 ms.
                AlphaAnimation alpha = new AlphaAnimation(1f, 0.0f);
                alpha.setDuration(500);
                mainGuideButton.startAnimation(alpha);
                mainGuide.startAnimation(alpha);
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // isfirst is cleared before addChildren, because the models loaded during
                        // the guide were kept out of the scene; addChildren now adds them, or
                        // reloads them when loading has not finished.
                        MainActivity.this.isfirst = false;
                        addChildren();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the fade ends, the guide views are removed from layout and the two
                        // top icons appear.
                        mainGuideButton.setVisibility(View.GONE);
                        mainGuide.setVisibility(View.GONE);
                        mainIvCart.setVisibility(View.VISIBLE);
                        mainIvPerson.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            // The top view is only visible while the menu is open, so tapping it closes the menu.
            case R.id.main_top_view:
                slidingMenu.toggle();
                break;

            case R.id.person_myorder_tv:
                startActivity(OrderActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.person_mymodels_tv:
                startActivity(ModelActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.person_share_rl:
                startActivity(ShareActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;

            //登录页
            case R.id.person_phone_input_layout:
                showInput(personPhoneInputEt);
                break;
            case R.id.person_password_input_layout:
                showInput(personPasswordInputEt);
                break;

            // The login needs a phone entry of exactly 11 characters and a non-empty password; for
            // example, a 10-digit entry only shows the check-input toast and sends nothing.
            case R.id.person_login_tv:
                final String phone = personPhoneInputEt.getText().toString().trim();
                final String pass = personPasswordInputEt.getText().toString().trim();
                if (phone.length() != 11 || pass.length() <= 0) {
                    ToastUtil.showToast(Utils.getString(R.string.check_input));
                    return;
                }
                // The request carries the activity tag, so onDestroy or a later onAuthed cancels
                // it.
                PostRequest request = OkGo.post(Urls.SERVER_HOST + Urls.GET_LOGIN_INFO).tag
                        (activity);
                request.params("user_name", phone);
                request.params("password", pass);
                request.execute(new DialogCallback<MyResponse<GetLoginInfo.JdataBean>>(activity,
                        Utils.getString(R.string.logining)) {
                    @Override
                    public void onSuccess(MyResponse<GetLoginInfo.JdataBean> myResponse, Call call, Response
                            response) {
                        try {
                            // Only a message equal to "success" counts as a login. The typed
                            // password and phone are passed on because the response does not carry
                            // them. A null message throws and is caught below, so nothing happens.
                            if (myResponse.message.equals("success")) {
                                loginSuccessAction(myResponse.jdata, pass, phone);
                            } else {
                                ToastUtil.showToast(Utils.getString(R.string.login_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                    }
                });
                break;


            case R.id.person_register_tv:
                startActivity(RegisterActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.person_forgetpassword_tv:
                startActivity(ForgetPasswordActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.login_qq:
                // The QQ login result comes back through onActivityResult, whose else branch
                // passes it to Tencent.handleResultData.
                QqLogin.getInstance().login(this);
                break;
            case R.id.login_wechat:
                // The spinner is shown before the checks. Each early return dismisses it, and
                // otherwise onWXStartAuth dismisses it.
                showDialog(Utils.getString(R.string.authing));
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, false);
                    api.registerApp(WxConstants.APP_ID);
                }
                // Login stops with a toast when the app is missing or too old to support the API.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(Utils.getString(R.string.not_installed_wechat));
                    dismissDialog();
                    return;
                }
                if (!api.isWXAppSupportAPI()) {
                    ToastUtil.showToast(Utils.getString(R.string.please_update_wechat));
                    dismissDialog();
                    return;
                }

                // The authorization request carries these scopes and the fixed state value; the
                // authorization result is not handled inside this case.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
                req.state = "Glasses";
                api.sendReq(req);
                break;
            case R.id.login_weibo:
                startActivity(SinaLoginActivity.class);
                break;

            case R.id.contact_action_tv:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Logout first ends any pull refresh still running and marks both lists stale, so the
            // next user's data reloads on the next visit.
            case R.id.logout_action_tv:
                if (uploadReportAdapter != null) {
                    reportListView.onRefreshComplete();
                    needRefreshReport = true;
                }
                if (addressAdapter != null) {
                    addressListView.onRefreshComplete();
                    needRefreshAddress = true;
                }
                // The logged flag is stored and the shared user is replaced by an empty User,
                // which saveUser then persists.
                SPUtil.put(this, "isLogged", false);
                UserUtil.getInstance().setLogged(false, this);
                UserUtil.getInstance().setUser(new User());
                saveUser();
                // The menu shrinks back, every logged-in view is hidden, the selection is cleared
                // and the login form returns, with the 17 dp left padding of the small layout.
                slidingMenu.allMenu2SmallMenu();
                personRightContent.setVisibility(View.GONE);
                personItemsRightlayoutTop.setVisibility(View.GONE);
                personItemsRightlayoutBottom.setVisibility(View.GONE);
                personHeadLayout.setVisibility(View.INVISIBLE);
                personShareRl.setVisibility(View.INVISIBLE);

                personUsernameTv.setVisibility(View.INVISIBLE);
                personItemsRadiogroup.setVisibility(View.INVISIBLE);
                clearCheck();
                personMenuLayout.setPadding(Utils.dip2px(this, 17), 0, 0, 0);
                personLoginLayout.setVisibility(View.VISIBLE);
                try {

                    // If the design fragment was never added, the lookup returns null and the call
                    // throws; the catch below ignores it. Otherwise the fragment's wave view is
                    // cleared and its picture reset to the default drawable.
                    DesignFragment clearfragment = (DesignFragment) fragmentManager.findFragmentByTag("design");
                    clearfragment.clearWaveView();
                    clearfragment.setDesignPic(R.drawable.beautifulgirl);
                } catch (Exception e) {

                }
                break;
            case R.id.person_personinfo_head_layout:
                // The image selector opens in single mode with a circular crop. The argument 1
                // matches requestFrom case 1 in onActivityResult, which uploads the avatar.
                ImageSelectorActivity.start(this, 1, ImageSelectorActivity.MODE_SINGLE, true, false, true, 1,
                        CropImageView.CropMode.CIRCLE);
                break;
            case R.id.person_personinfo_name_layout:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle(R.string.change_nickname);
                View dialogView = View.inflate(this, R.layout.dialog_editname, null);
                final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_editname_et);
                editText.setText(UserUtil.getInstance().getUser().getNick_name());
                builder1.setView(dialogView);
                builder1.setPositiveButton(R.string.ok, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final String inputName = editText.getText().toString().trim();
                        if (inputName.length() > 0) {
                            // The profile endpoint takes the whole profile. The current avatar,
                            // id, user_name and sex are resent with the new nick_name, and both
                            // password fields are left empty.
                            PostRequest request = OkGo.post(Urls.SERVER_HOST + Urls.CHANGE_LOGIN_INFO)
                                    .tag(activity);
                            request.params("avatar", UserUtil.getInstance().getUser().getAvatar());
                            request.params("id", UserUtil.getInstance().getUser().getId());
                            request.params("user_name", UserUtil.getInstance().getUser().getUser_name());
                            request.params("nick_name", inputName);
                            request.params("sex", UserUtil.getInstance().getUser().getSex());
                            request.params("password_old", "");
                            request.params("password_new", "");
                            request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                    .modifing)) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    try {
                                        ChangeLoginInfo change = GsonUtil.parseJsonToBean(s,
                                                ChangeLoginInfo.class);
                                        // Status 0 means success. Only then is the local nickname
                                        // changed and saved, and handler message 1 redraws both
                                        // name labels and the report count.
                                        if (change.Status == 0) {
                                            UserUtil.getInstance().getUser().setNick_name(inputName);
                                            saveUser();
                                            mHandler.sendEmptyMessage(1);
                                            ToastUtil.showToast(Utils.getString(R.string
                                                    .modify_success));
                                        } else {
                                            ToastUtil.showToast(Utils.getString(R.string
                                                    .modify_fail));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                                }
                            });
                        } else {
                            // A name that is empty after trimming never reaches the server.
                            ToastUtil.showToast(Utils.getString(R.string.check_input));
                        }
                    }

                });
                builder1.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                builder1.create().show();
                break;
            case R.id.person_personinfo_gender_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);


                builder.setTitle(R.string.pick_gender);
                builder.setItems(genderArray, new DialogInterface.OnClickListener() {
                    // which is the index into genderArray, so the chosen localized label is sent
                    // as sex and, on success, stored locally before handler message 2 redraws the
                    // gender.
                    public void onClick(DialogInterface dialog, final int which) {
                        PostRequest request1 = OkGo.post(Urls.SERVER_HOST + Urls.CHANGE_LOGIN_INFO)
                                .tag(activity);
                        request1.params("avatar", UserUtil.getInstance().getUser().getAvatar());
                        request1.params("id", UserUtil.getInstance().getUser().getId());
                        request1.params("user_name", UserUtil.getInstance().getUser().getUser_name());
                        request1.params("nick_name", UserUtil.getInstance().getUser().getNick_name());
                        request1.params("password_old", "");
                        request1.params("password_new", "");
                        request1.params("sex", genderArray[which]);
                        request1.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .modifing)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    ChangeLoginInfo change = GsonUtil.parseJsonToBean(s,
                                            ChangeLoginInfo.class);
                                    if (change.Status == 0) {
                                        UserUtil.getInstance().getUser().setSex(genderArray[which]);
                                        saveUser();
                                        mHandler.sendEmptyMessage(2);

                                        ToastUtil.showToast(Utils.getString(R.string.modify_success));
                                    } else {
                                        ToastUtil.showToast(Utils.getString(R.string.modify_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    }
                });
                builder.create().show();
                break;
            case R.id.person_personinfo_password_layout:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.change_password);
                final View dialogView2 = View.inflate(this, R.layout.dialog_editpassword, null);
                builder2.setView(dialogView2);
                builder2.setPositiveButton(R.string.ok, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String inputOld = ((EditText) dialogView2.findViewById(R.id
                                .dialog_editpassword_old_et))
                                .getText().toString().trim();
                        final String inputNew0 = ((EditText) dialogView2.findViewById(R.id
                                .dialog_editpassword_new_et0))
                                .getText().toString().trim();
                        String inputNew1 = ((EditText) dialogView2.findViewById(R.id
                                .dialog_editpassword_new_et1))
                                .getText().toString().trim();
                        // The product of the two lengths is 0 when either field is empty; for
                        // example, an empty old password and a 6-character new one give 0 × 6 = 0
                        // and are rejected. The two new-password entries must also match exactly.
                        if (inputOld.length() * inputNew0.length() == 0 || !inputNew0.equals(inputNew1)) {
                            ToastUtil.showToast(Utils.getString(R.string.check_input));
                            return;
                        }
                        PostRequest request = OkGo.post(Urls.SERVER_HOST + Urls.CHANGE_LOGIN_INFO)
                                .tag(activity);
                        request.params("avatar", UserUtil.getInstance().getUser().getAvatar());
                        request.params("id", UserUtil.getInstance().getUser().getId());
                        request.params("user_name", UserUtil.getInstance().getUser().getUser_name());
                        request.params("nick_name", UserUtil.getInstance().getUser().getNick_name());
                        request.params("password_old", inputOld);
                        request.params("password_new", inputNew0);
                        request.params("sex", UserUtil.getInstance().getUser().getSex());
                        request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .modifing)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    ChangeLoginInfo change = GsonUtil.parseJsonToBean(s,
                                            ChangeLoginInfo.class);
                                    if (change.Status == 0) {
                                        // After a successful change the new password is kept in
                                        // the local user and persisted.
                                        UserUtil.getInstance().getUser().setPassword(inputNew0);
                                        saveUser();
                                        ToastUtil.showToast(Utils.getString(R.string
                                                .modify_success));
                                    } else {
                                        ToastUtil.showToast(Utils.getString(R.string
                                                .modify_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    }

                });
                builder2.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                builder2.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when showDialog has never created the dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Creates one spinner on first use that cannot be cancelled by back or outside taps, then only
     * updates its message and shows it again.
     */
    private void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Called once the WeChat authorization has started, which ends the spinner opened by the
     * login_wechat case.
     */
    @Override
    public void onWXStartAuth() {
        dismissDialog();
    }

    /**
     * Copies the password-login response into BaseUserInfo, so the password, bind, register and
     * OAuth paths all finish in baseLoginAction.
     */
    private void loginSuccessAction(GetLoginInfo.JdataBean myResponse, String pass, String phone) {
        BaseUserInfo userInfo = new BaseUserInfo();
        userInfo.id = myResponse.id;
        userInfo.group_id = myResponse.group_id;
        userInfo.avatar = myResponse.avatar;
        userInfo.user_name = myResponse.user_name;
        userInfo.nick_name = myResponse.nick_name;
        userInfo.sex = myResponse.sex;
        baseLoginAction(userInfo, pass, phone);
    }

    /**
     * Writes the account fields into the shared user, starts the report-count request, clears and
     * hides the login form, shows the personal center, and marks the user logged in. saveUser runs
     * last so the stored copy holds all of these changes.
     */
    private void baseLoginAction(BaseUserInfo info, String pass, String phone) {
        UserUtil.getInstance().getUser().setId(info.id);
        UserUtil.getInstance().getUser().setGroup_id(info.group_id);
        UserUtil.getInstance().getUser().setPassword(pass);
        UserUtil.getInstance().getUser().setMobile(phone);
        UserUtil.getInstance().getUser().setAvatar(info.avatar);
        UserUtil.getInstance().getUser().setUser_name(info.user_name);
        UserUtil.getInstance().getUser().setNick_name(info.nick_name);
        UserUtil.getInstance().getUser().setSex(info.sex);
        getOtherInfo(info.id);
        personLoginLayout.setVisibility(View.INVISIBLE);
        personPhoneInputEt.setText("");
        personPasswordInputEt.setText("");
        initPersonCenterData();
        UserUtil.getInstance().setLogged(true, activity);
        saveUser();
    }

    /**
     * Finishes login after a new account has been bound to a third-party identity, in the same way
     * as a password login.
     */
    @Override
    public void onBindRegistered(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        loginSuccessAction(myResponse, inputPass, phone);
    }

    @Override
    public void onBinded(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        loginSuccessAction(myResponse, inputPass, phone);
    }

    /**
     * Every request tagged with this activity is cancelled first. The server is then asked whether
     * this third-party id already belongs to an account.
     */
    @Override
    public void onAuthed(final int type, final String keyid, final String json, final String
            accessToken, final int expiresIn) {
        OkGo.getInstance().cancelTag(this);
        GetRequest request = OkGo.get(Urls.SERVER_HOST + Urls.LOGIN_BY_OAUTH).tag(this);
        request.params("type", type);
        request.params("keyid", keyid);
        request.execute(new StringDialogCallback(this, Utils.getString(R.string.authing)) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoginByOAuth login = GsonUtil.parseJsonToBean(s, LoginByOAuth.class);
                // Status 0 means a known account. It logs in with an empty password and the mobile
                // number the server returns.
                if (login != null && login.Status == 0) {
                    BaseUserInfo userInfo = new BaseUserInfo();
                    userInfo.id = login.Data.id;
                    userInfo.group_id = login.Data.group_id;
                    userInfo.avatar = login.Data.avatar;
                    userInfo.user_name = login.Data.user_name;
                    userInfo.nick_name = login.Data.nick_name;
                    userInfo.sex = login.Data.sex;
                    baseLoginAction(userInfo, "", login.Data.mobile);
                } else {
                    // An unknown id, or a reply that fails to parse, opens AuthedActvity with the
                    // third-party type, id, raw JSON and token data it needs to go on.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("json", json);
                    bundle.putString("openid", keyid);
                    bundle.putString("accessToken", accessToken);
                    bundle.putInt("expiresIn", expiresIn);
                    startActivity(AuthedActvity.class, bundle);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
            }
        });

    }

    /**
     * Asks for the user's report count with a 7 s connection timeout. On success the count is
     * stored and shown; on a bad status or a network error the label is blanked.
     */
    public void getOtherInfo(int id) {
        GetRequest request1 = OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORTS_COUNT + id);
        request1.tag(this);
        request1.connTimeOut(7000L);
        request1.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    GetReportsCount reportsCount = GsonUtil.parseJsonToBean(s, GetReportsCount.class);
                    if (reportsCount != null && reportsCount.Status == 0) {
                        UserUtil.getInstance().getUser().setReportsConut(reportsCount.Data);
                        personUploadreportTvNum.setText(reportsCount.Data + Utils.getString(R.string.fen));
                        UserUtil.getInstance().getUser().setReportsConut(reportsCount.Data);
                        saveUser();
                    } else {
                        personUploadreportTvNum.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                try {
                    ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                    personUploadreportTvNum.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Writes the current user to preferences on a fresh thread each time, so the main thread does
     * not wait for storage. Exceptions in the write are swallowed.
     */
    private void saveUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //更新sp中的user
                    UserSPUtil.getInstance(activity).putUser(UserUtil.getInstance().getUser());
                } catch (Exception e) {

                }

            }
        }).start();
    }

    /**
     * Index of the selected pane set by setTvColor: 0 profile, 1 reports, 2 addresses, 3 about, 4
     * logout, 5 contact. refreshFinish only reattaches a list when its pane is still selected.
     */
    private int checkedPos = -1;

    @Override
    public void onCheckedChanged(RadioLayoutGroup group, int checkedId) {
        // The branch reads the group's checked id rather than the checkedId argument. It empties
        // the right pane and then attaches exactly one pane.
        if (!isClearCheck) {
            personRightContent.removeAllViews();
            switch (group.getCheckedRadioLayoutId()) {
                case R.id.person_personinfo_radio:
                    setTvColor(personPersoninfoTv, 0);
                    personRightContent.addView(personinfoView);
                    // A helper thread posts messages 1 and 2, and mHandler then redraws the name,
                    // report count and gender on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                            mHandler.sendEmptyMessage(2);
                        }
                    }).start();
                    break;
                case R.id.person_uploadreport_radio:
                    setTvColor(personUploadreportTv, 1);
                    listviewState = 0;
                    personRightContent.addView(uploadReportView);
                    // After a logout the previous rows are dropped and a refresh starts. This
                    // block uses reportsIdList, reportsMap and the adapter that the block below
                    // creates the first time the pane opens.
                    if (needRefreshReport) {
                        reportsIdList.clear();
                        reportsMap.clear();
                        uploadReportAdapter.notifyDataSetChanged();
                        reportListView.setRefreshing(true);
                        needRefreshReport = false;
                    }
                    // The list is built on the pane's first opening: a header row for adding
                    // reports, an adapter over the shared id list and title map, and a pull
                    // refresh that calls getReportsList. The first load starts 100 ms later, after
                    // the pane has been attached.
                    if (reportListView == null) {
                        reportListView = (PullToRefreshListView) uploadReportView.findViewById(R.id.refresh_listview);
                        reportListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ListView lv = reportListView.getRefreshableView();
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View headView = View.inflate(this, R.layout.listview_add_head_layout, null);
                        headView.setLayoutParams(layoutParams);
                        lv.addHeaderView(headView);
                        lv.setDivider(null);
                        lv.setOnItemLongClickListener(this);
                        lv.setOnItemClickListener(this);

                        reportsIdList = new ArrayList<>();
                        reportsMap = new HashMap<>();
                        uploadReportAdapter = new UploadReportAdapter(this, reportsIdList, reportsMap);
                        reportListView.setAdapter(uploadReportAdapter);
                        reportListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                getReportsList();
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    reportListView.setRefreshing(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    }

                    break;
                case R.id.person_address_radio:
                    setTvColor(personAddressTv, 2);
                    listviewState = 1;
                    // editAddress hides the list while its form is open, so the list is made
                    // visible again when the pane is reopened.
                    addressView.setVisibility(View.VISIBLE);
                    personRightContent.addView(addressView);
                    if (needRefreshAddress) {
                        addressList.clear();
                        addressAdapter.notifyDataSetChanged();
                        addressListView.setRefreshing(true);
                        needRefreshAddress = false;
                    }
                    // Built on first opening in the same way as the reports list, without a
                    // long-press handler. A pull calls getAddressList, and the first load starts
                    // 100 ms after the pane is attached.
                    if (addressListView == null) {
                        addressListView = (PullToRefreshListView) addressView.findViewById(R.id
                                .refresh_listview);
                        addressListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ListView lv = addressListView.getRefreshableView();
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View headView = View.inflate(this, R.layout.listview_add_head_layout, null);
                        headView.setLayoutParams(layoutParams);
                        lv.addHeaderView(headView);
                        lv.setDivider(null);

                        lv.setOnItemClickListener(this);

                        addressList = new ArrayList<>();
                        addressAdapter = new AddressAdapter(this, addressList);
                        addressListView.setAdapter(addressAdapter);
                        addressListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                getAddressList();
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    addressListView.setRefreshing(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    }
                    break;
                case R.id.person_about_radio:
                    setTvColor(personAboutTv, 3);
                    personRightContent.addView(aboutView);
                    TextView aboutInfoTv = (TextView) aboutView.findViewById(R.id.about_info_tv);
                    aboutInfoTv.setText("@2016 示例工作室版权所有");
                    break;

                case R.id.person_logout_radio:
                    setTvColor(personLogoutTv, 4);
                    personRightContent.addView(logoutView);
                    TextView logoutActionTv = (TextView) logoutView.findViewById(R.id.logout_action_tv);
                    // The action text inside the pane is wired on every selection; its click
                    // reaches the logout_action_tv case of widgetClick.
                    logoutActionTv.setOnClickListener(this);
                    break;
                case R.id.person_contactservice_radio:
                    setTvColor(personContactserviceTv, 5);
                    personRightContent.addView(contactView);
                    TextView contactActionTv = (TextView) contactView.findViewById(R.id.contact_action_tv);
                    contactActionTv.setOnClickListener(this);
                    break;
                default:
                    break;
            }
            // When the menu reports state 0, picking an item expands it with showAllMenu so the
            // chosen pane becomes visible.
            if (slidingMenu.getMenuState() == 0) {
                slidingMenu.showAllMenu();
            }
        } else {
            // Reset branch, reached only from clearCheck: the last pink label goes back to white70
            // and the right pane is emptied.
            if (lastCheckedTv != null) {
                lastCheckedTv.setTextColor(white70);
            }
            personRightContent.removeAllViews();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, and listviewState tells which one fired. Position 1 is
        // the added header row, so a tap on it starts adding a report or an address.
        if (listviewState == 0) {
            if (position == 1) {
                addReport();
            } else if (position > 1) {
                // While a report image loads or is shown, the sliding menu stops responding to
                // slides so that gestures go to the image.
                lookingReport = true;
                slidingMenu.setResponseSlide(false);
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage(Utils.getString(R.string.loading));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog cancels the request by its "report" tag and clears
                        // lookingReport, so a reply that still arrives is ignored.
                        OkGo.getInstance().cancelTag("report");
                        lookingReport = false;
                    }
                });
                dialog.show();

                // Report rows start at position 2, so position - 2 indexes reportsIdList. Details
                // are cached per report id with no expiry (cacheTime -1), and
                // IF_NONE_CACHE_REQUEST serves a cached copy and only goes to the network when
                // none exists.
                GetRequest request = OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORT_DETAIL
                        + reportsIdList.get(position - 2)).tag("report");
                request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
                request.cacheKey(Urls.GET_REPORT_DETAIL + reportsIdList.get(position - 2));
                request.cacheTime(-1);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showReportAction(s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        showReportAction(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                        closePhotoView();
                        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                    }

                    private void showReportAction(String s) {
                        try {
                            // Stays silent when the user has cancelled meanwhile. Otherwise it
                            // decodes the base_64 image, shows it over the menu, and attaches
                            // PhotoViewAttacher for zooming; a tap on the image closes it.
                            if (lookingReport) {
                                ReportDetail reportDetail = GsonUtil.parseJsonToBean(s, ReportDetail.class);
                                Bitmap b = ImgHelper.decodeBitmap(reportDetail.Data.base_64);
                                dialog.dismiss();
                                personBackgroundIv.setImageBitmap(b);
                                personBackgroundIv.setVisibility(View.VISIBLE);
                                PhotoViewAttacher attacher = new PhotoViewAttacher(personBackgroundIv);
                                attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                    @Override
                                    public void onViewTap(View view, float x, float y) {
                                        closePhotoView();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else if (listviewState == 1) {
            // In the address list only the header row reacts, and index -1 tells editAddress to
            // create a new address.
            if (position == 1) {
                editAddress(-1);
            }
        }
    }

    /**
     * The report title is asked for first. Only a non-empty title opens the image picker, whose
     * requestFrom value 2 makes onActivityResult upload the picture under that title.
     */
    public void addReport() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_report2);
        final View dialogView = View.inflate(this, R.layout.dialog_uploadreport, null);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.select_img, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                inputReportName = ((EditText) dialogView.findViewById(R.id.dialog_uploadreport_et))
                        .getText().toString().trim();
                if (!TextUtils.isEmpty(inputReportName)) {
                    ImageSelectorActivity.start(MainActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, false,
                            true, 2, CropImageView.CropMode.RATIO_FREE);
                } else {
                    ToastUtil.showToast(Utils.getString(R.string.input_report_name));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        builder.create().show();
    }

    /**
     * index -1 creates an address; any other value edits addressList[index]. The list is hidden
     * and a fresh form is added on top of it. The final bean collects id and area up front, and
     * the text fields are copied into it when OK is pressed.
     */
    public void editAddress(final int index) {
        final AddressList.DataBean bean = new AddressList.DataBean();
        addressView.setVisibility(View.INVISIBLE);
        addressAddView = (LinearLayout) View.inflate(activity, R.layout.layout_person_address_add, null);
        final TextView areaTv = (TextView) addressAddView.findViewById(R.id.address_add_area_tv);
        final EditText streetEt = (EditText) addressAddView.findViewById(R.id.address_add_street_et);
        final EditText nameEt = (EditText) addressAddView.findViewById(R.id.address_add_name_et);
        final EditText phoneEt = (EditText) addressAddView.findViewById(R.id.address_add_phone_et);
        final EditText zipCodeEt = (EditText) addressAddView.findViewById(R.id.address_add_zipcode_et);
        personRightContent.addView(addressAddView);
        pvOptions = new OptionsPickerView<>(activity);
        // When editing, the id and area are copied into the bean and the fields are prefilled, so
        // the PUT below targets the same record.
        if (index >= 0) {
            AddressList.DataBean dataBean = addressList.get(index);
            bean.id = dataBean.id;
            bean.area = dataBean.area;
            areaTv.setText(dataBean.area);
            streetEt.setText(dataBean.address);
            nameEt.setText(dataBean.accept_name);
            phoneEt.setText(dataBean.mobile);
        }
        // Tapping a row anywhere focuses its field and opens the keyboard, through showInput.
        addressAddView.findViewById(R.id.address_add_street_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(streetEt);
            }
        });
        addressAddView.findViewById(R.id.address_add_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(nameEt);
            }
        });
        addressAddView.findViewById(R.id.address_add_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(phoneEt);
            }
        });
        addressAddView.findViewById(R.id.address_add_zipcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(zipCodeEt);
            }
        });
        // Cancel throws the form away and shows the list again, without sending anything.
        addressAddView.findViewById(R.id.address_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personRightContent.removeView(addressAddView);
                addressView.setVisibility(View.VISIBLE);
            }
        });
        addressAddView.findViewById(R.id.address_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.address = streetEt.getText().toString().trim();
                bean.accept_name = nameEt.getText().toString().trim();
                bean.mobile = phoneEt.getText().toString().trim();
                // Trimmed street, name and phone are copied into the bean; bean.isValid() decides
                // whether a request is sent at all.
                if (bean.isValid()) {
                    if (index < 0) {
                        // A new address is posted with id 0 and is_default 0. On success the form
                        // closes, the list reloads, and the view scrolls to addressList.size() +
                        // 2, which counts the two rows above the data.
                        PostRequest request = OkGo.post(Urls.SERVER_HOST + Urls.ADD_NEW_ADDRESS)
                                .tag(activity);
                        request.params("id", 0);
                        request.params("user_id", UserUtil.getInstance().getUser().getId());
                        request.params("area", bean.area);
                        request.params("address", bean.address);
                        request.params("accept_name", bean.accept_name);
                        request.params("mobile", bean.mobile);
                        request.params("is_default", 0);
                        request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .adding)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    personRightContent.removeView(addressAddView);
                                    addressView.setVisibility(View.VISIBLE);
                                    getAddressList();
                                    addressListView.getRefreshableView().setSelection(addressList.size
                                            () + 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });

                    } else {
                        // An edit is sent as a PUT to the update URL plus the record id. Only
                        // Status 0 closes the form and reloads the list.
                        PutRequest request = OkGo.put(Urls.SERVER_HOST + Urls.UPDATE_ADDRESS
                                + bean.id).tag(activity);
                        request.params("user_id", UserUtil.getInstance().getUser().getId());
                        request.params("area", bean.area);
                        request.params("address", bean.address);
                        request.params("accept_name", bean.accept_name);
                        request.params("mobile", bean.mobile);
                        request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .modifing)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    UpdateAddress updateAddress = GsonUtil.parseJsonToBean(s,
                                            UpdateAddress.class);
                                    if (updateAddress != null && updateAddress.Status == 0) {
                                        personRightContent.removeView(addressAddView);
                                        addressView.setVisibility(View.VISIBLE);
                                        getAddressList();
                                        ToastUtil.showToast(Utils.getString(R.string.modify_success));
                                    } else {
                                        ToastUtil.showToast(Utils.getString(R.string.modify_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(Utils.getString(R.string.check_input));
                }

            }
        });
        addressAddView.findViewById(R.id.address_add_area_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so that it does not cover the picker.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The area plist is parsed from the raw resource each time the picker is opened
                // while not showing. If parsing fails, the array stays empty and the picker gets
                // empty lists.
                if (pvOptions != null && !pvOptions.isShowing()) {
                    SAXParserFactory factorys = SAXParserFactory.newInstance();//获得解析工厂
                    ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>();
                    try {
                        SAXParser saxparser = factorys.newSAXParser();
                        PlistHandler plistHandler = new PlistHandler();
                        saxparser.parse(getResources().openRawResource(R.raw.area_plist), plistHandler);
                        array = (ArrayList) plistHandler.getArrayResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final ArrayList<String> stateList = new ArrayList<>();
                    final ArrayList<ArrayList<String>> cityLiList = new ArrayList<ArrayList<String>>();
                    final ArrayList<ArrayList<ArrayList<String>>> areaLiLiList = new ArrayList<ArrayList<ArrayList
                            <String>>>();
                    // Builds the three linked columns: stateList[i] holds the states,
                    // cityLiList[i][j] the cities, and areaLiLiList[i][j][k] the areas.
                    for (int i = 0; i < array.size(); i++) {
                        stateList.add((String) array.get(i).get("state"));
                        ArrayList<HashMap<String, Object>> citiesList = (ArrayList<HashMap<String, Object>>) array
                                .get(i).get("cities");
                        ArrayList<String> cityList = new ArrayList<>();
                        ArrayList<ArrayList<String>> areaLiList = new ArrayList<ArrayList<String>>();
                        for (int j = 0; j < citiesList.size(); j++) {
                            cityList.add((String) citiesList.get(j).get("city"));
                            ArrayList<String> temp = (ArrayList<String>) citiesList.get(j).get("areas");
                            // A city with no areas gets a single empty entry so the third column
                            // always has something to pick; the joined area then ends in a space,
                            // as in "State City ".
                            if (temp.size() == 0) {
                                temp.add("");
                            }
                            areaLiList.add(temp);
                        }
                        cityLiList.add(cityList);
                        areaLiLiList.add(areaLiList);
                    }
                    // The final true links the columns, so the cities and areas follow the
                    // selected state and city.
                    pvOptions.setPicker(stateList, cityLiList, areaLiLiList, true);
                    pvOptions.setTitle(Utils.getString(R.string.select_area2));
                    pvOptions.setCyclic(false, false, false);
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            try {
                                // Joins the picked state, city and area with single spaces into
                                // bean.area and shows it in black.
                                bean.area = stateList.get(options1) + " "
                                        + cityLiList.get(options1).get(option2) + " " +
                                        areaLiLiList.get(options1).get(option2).get(options3);
                                areaTv.setTextColor(Color.BLACK);
                                areaTv.setText(bean.area);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    pvOptions.show();
                }
            }
        });
    }

    /**
     * Focuses the field and asks the input method service to show the keyboard for it.
     */
    private void showInput(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) (editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                .showSoftInput(editText, 0);
    }

    /**
     * Hides the report image, clears lookingReport and lets the menu respond to slides again.
     */
    private void closePhotoView() {
        personBackgroundIv.setVisibility(View.GONE);
        lookingReport = false;
        slidingMenu.setResponseSlide(true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only report rows (position 2 and up) offer deletion; long presses on the header and on
        // the address list do nothing. Returning true consumes every long press, so no click
        // follows it.
        if (listviewState == 0) {
            if (position >= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.delete_report);
                builder.setPositiveButton(R.string.ok, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The id is read from reportsIdList when the deletion is confirmed, using
                        // the position captured at the long press.
                        DeleteRequest request = OkGo.delete(Urls.SERVER_HOST + Urls.DELETE_REPORT
                                + reportsIdList.get(position - 2)).tag(activity);
                        request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .deleting)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    DeleteReport deleteReport = GsonUtil.parseJsonToBean(s,
                                            DeleteReport.class);
                                    // Status 0 reloads the list, and that reload also updates the
                                    // count label.
                                    if (deleteReport.Status == 0) {
                                        getReportsList();
                                        ToastUtil.showToast(Utils.getString(R.string.delete_success));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                builder.create().show();
            }
        } else if (listviewState == 1) {

        }
        return true;
    }

    private void getReportsList() {
        GetRequest request = OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORTS_LIST
                + UserUtil.getInstance().getUser().getId()).tag(activity);
        // REQUEST_FAILED_READ_CACHE tries the network first and falls back to the cached copy,
        // cached per user id with no expiry, only when the request fails.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.cacheKey(Urls.GET_REPORTS_LIST + UserUtil.getInstance().getUser
                ().getId());
        request.cacheTime(-1);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only a live reply stamps the pull-to-refresh label with the current date and
                // time.
                loadJson(s);
                try {
                    reportListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime
                            (getApplicationContext(), System.currentTimeMillis(), DateUtils
                                    .FORMAT_SHOW_TIME | DateUtils
                                    .FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call) {
                // Cached data is shown after the offline toast, so the user knows the list may be
                // out of date.
                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                loadJson(s);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                refreshFinish();
            }

            // Rebuilds the id list and title map in server order, then updates the count label and
            // the user's stored count. A reply that fails to parse is caught, and the refresh is
            // not finished then.
            private void loadJson(String s) {
                try {
                    ReportsList reportsList = GsonUtil.parseJsonToBean(s, ReportsList.class);
                    reportsIdList.clear();
                    reportsMap.clear();
                    for (ReportsList.DataBean x : reportsList.Data) {
                        reportsIdList.add(x.id);
                        reportsMap.put(x.id, x.title);
                    }
                    personUploadreportTvNum.setText(reportsList.Data.size() + Utils.getString(R.string.fen));
                    UserUtil.getInstance().getUser().setReportsConut(reportsList.Data.size());
                    refreshFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Notifies the adapter and stops the spinner. It then sizes the pane at 80 dp per
            // report plus one row for the header; for example, 3 reports give 80 × 4 = 320 dp. The
            // pane is reattached, and the user saved with the new count, only while the reports
            // pane is still selected.
            private void refreshFinish() {
                try {
                    uploadReportAdapter.notifyDataSetChanged();
                    reportListView.onRefreshComplete();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            personRightContent.getWidth(), Utils.dip2px(activity, 80) * (reportsIdList.size
                            () + 1));
                    if (checkedPos == 1) {
                        personRightContent.removeAllViews();
                        personRightContent.addView(uploadReportView, layoutParams);
                        saveUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getAddressList() {
        GetRequest request = OkGo.get(Urls.SERVER_HOST + Urls.GET_ADDRESS_LIST
                + UserUtil.getInstance().getUser().getId()).tag(activity);
        // Same cache policy as the reports list, keyed by the address list URL and the user id.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.cacheKey(Urls.GET_ADDRESS_LIST + UserUtil.getInstance().getUser
                ().getId());
        request.cacheTime(-1);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                loadJson(s);
                try {
                    addressListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime
                            (getApplicationContext(), System.currentTimeMillis(), DateUtils
                                    .FORMAT_SHOW_TIME | DateUtils
                                    .FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call) {
                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                loadJson(s);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                refreshFinish();
            }

            // Replaces the list contents in place instead of assigning a new list, because
            // AddressAdapter holds this same list object.
            private void loadJson(String s) {
                try {
                    AddressList addressListJson = GsonUtil.parseJsonToBean(s, AddressList.class);
                    addressList.clear();
                    addressList.addAll(addressListJson.Data);
                    refreshFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sizes the pane at 110 dp per address plus 80 dp for the header; for example, 2
            // addresses give 220 + 80 = 300 dp. The pane is reattached only while the address pane
            // (checkedPos 2) is still selected.
            private void refreshFinish() {
                try {
                    addressAdapter.notifyDataSetChanged();
                    addressListView.onRefreshComplete();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            personRightContent.getWidth(), Utils.dip2px(activity, 110) * addressList.size() +
                            Utils.dip2px(activity, 80));
                    if (checkedPos == 2) {
                        personRightContent.removeAllViews();
                        personRightContent.addView(addressView, layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The left padding shrinks from 17 dp to 0 over 400 ms while the right pane slides in from 45%
     * of the parent's width over 350 ms and fades in over 100 ms.
     */
    private void changToAllMenuLayout() {
        ValueAnimator anim = ValueAnimator.ofInt(Utils.dip2px(this, 17), 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                personMenuLayout.setPadding((int) animation.getAnimatedValue(), 0, 0, 0);
            }
        });
        anim.setDuration(400);
        anim.start();
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.45f, Animation.RELATIVE_TO_PARENT,
                0.f, Animation.RELATIVE_TO_PARENT, 0.f, Animation.RELATIVE_TO_PARENT, 0.f);
        translateAnimation.setDuration(350);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        personRightContent.startAnimation(set);
        // The same AnimationSet instance runs on all three views, so the pane and its top and
        // bottom edges move together.
        personItemsRightlayoutTop.startAnimation(set);
        personItemsRightlayoutBottom.startAnimation(set);
        // The views are made visible 5 ms after the animation starts, so they do not show at their
        // final place before the slide begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    personRightContent.setVisibility(View.VISIBLE);
                    personItemsRightlayoutTop.setVisibility(View.VISIBLE);
                    personItemsRightlayoutBottom.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, 5);
        ordermodelRl.setVisibility(View.GONE);
        personUploadreportTvNum.setVisibility(View.GONE);
    }

    /**
     * Undoes changToAllMenuLayout at once, without animation: the right pane goes away, the 17 dp
     * padding returns, and the summary widgets are shown again.
     */
    private void changToSmallMenuLayout() {
        personRightContent.setVisibility(View.GONE);
        personItemsRightlayoutTop.setVisibility(View.GONE);
        personItemsRightlayoutBottom.setVisibility(View.GONE);
        personMenuLayout.setPadding(Utils.dip2px(this, 17), 0, 0, 0);
        ordermodelRl.setVisibility(View.VISIBLE);
        personUploadreportTvNum.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the previous label back to white70, turns the new one pink1, and records which pane
     * index is selected.
     */
    private void setTvColor(TextView tv, int checkedPos) {
        if (lastCheckedTv != null) {
            lastCheckedTv.setTextColor(white70);
        }
        tv.setTextColor(pink1);
        lastCheckedTv = tv;
        this.checkedPos = checkedPos;
    }

    /**
     * Called when the design fragment is hidden; the models are put back into the main scene.
     */
    @Override
    public void onHidden() {
        LogUtil.d("---", "从设计页面返回");
        isDesign = false;
        addChildren();
    }

    /**
     * When objectList does not hold the number of parts that lastPosition needs, for example while
     * a load is still running, the model is reloaded with changeObject. Otherwise the existing
     * objects are added again at the current mScaleFactor, the lens with its model color, and the
     * orientation is recaptured.
     */
    public void addChildren() {
        surface.setMyIsOnTop(true);
        if (objectList.size() != MainUtil.getNumsList().get(lastPosition)) {
            changeObject(lastPosition);
        } else {
            renderer.addObject(objectList.get(0), mScaleFactor);
            if (objectList.size() == 2) {
                renderer.addLensObject(objectList.get(1), mScaleFactor,
                        MainUtil.getColors().get(lastPosition));
            }
            originOrientation = objectList.get(0).getOrientation();
        }
        designBtBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Empties the main scene while designing, so the design screen is not covered by the 3D view.
     */
    @Override
    public void onDesignShow() {
        isDesign = true;
        clearChildren();
    }

    /**
     * Opens the produce fragment for the given id with from set to "model".
     * commitAllowingStateLoss lets the commit go through even after the instance state has been
     * saved, and the 3D scene is cleared first.
     */
    @Override
    public void onGoProduce(int id) {
        ProduceFragment produceFragment = new ProduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "model");
        bundle.putInt("id", id);
        produceFragment.setArguments(bundle);
        activity.clearChildren();
        activity.getFragmentManager().beginTransaction().add(R.id.produce_layout, produceFragment, "produce")
                .commitAllowingStateLoss();
        activity.getSlidingMenu().toggle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("---","onSaveInstanceState");
    }

    /**
     * Restores the models 100 ms after the produce fragment is removed; a failure is swallowed.
     */
    @Override
    public void onProduceRemoved() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    addChildren();
                } catch (Exception e) {

                }

            }
        }, 100);
    }

    /**
     * Empties the scene and marks the main surface as no longer on top. Before init3D has run,
     * scene is null and the exception is ignored.
     */
    public void clearChildren() {
        try {
            scene.clearChildren();
            surface.setMyIsOnTop(false);
        } catch (Exception e) {

        }
    }

    /**
     * When the model viewer opens, the main scene is cleared first, then the wear fragment's
     * scene. If there is no wear fragment, the cast or the null lookup throws and the produce
     * fragment's scene is cleared instead.
     */
    @Override
    public void onViewModelCreate() {
        surface.setMyIsOnTop(false);
        scene.clearChildren();
        try {
            ((WearFragment) (fragmentManager.findFragmentByTag("wear"))).getSurface().setMyIsOnTop(false);
            ((WearFragment) (fragmentManager.findFragmentByTag("wear"))).getScene().clearChildren();
        } catch (Exception e) {
            try {
                ((ProduceFragment) (fragmentManager.findFragmentByTag("produce"))).getSurface().setMyIsOnTop(false);
                ((ProduceFragment) (fragmentManager.findFragmentByTag("produce"))).getScene().clearChildren();
            } catch (Exception e1) {
            }
        }

    }

    /**
     * When the model viewer closes, the same order is tried in reverse: the wear fragment, then
     * the produce fragment. If neither exists, the main surface comes back on top and the current
     * model is reloaded.
     */
    @Override
    public void onViewModelDestory() {
        try {
            ((WearFragment) (fragmentManager.findFragmentByTag("wear"))).getSurface().setMyIsOnTop(true);
            ((WearFragment) (fragmentManager.findFragmentByTag("wear"))).showObject();
        } catch (Exception e) {
            try {
                ((ProduceFragment) (fragmentManager.findFragmentByTag("produce"))).getSurface().setMyIsOnTop(true);
                ((ProduceFragment) (fragmentManager.findFragmentByTag("produce"))).reShowObject();
            } catch (Exception e1) {
                surface.setMyIsOnTop(true);
                changeObject(lastPosition);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image picker results are dispatched by requestFrom: 0 sets the design picture, 1 uploads
        // an avatar, 2 uploads a report, 3 sets the wear and design pictures. Any other result is
        // passed to the QQ handler in the else branch.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            final ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            int requestFrom = data.getIntExtra("requestFrom", -1);
            switch (requestFrom) {
                case 0:
                    mySetDesginPic(images.get(0));
                    break;
                case 1:   // 修改头像
                    try {
                        // The image is encoded before the request is built. An IOException skips
                        // the request and shows the failure toast.
                        final String encodeImage = ImgHelper.encodeImage(images.get(0));
                        PostRequest request = OkGo.post(Urls.SERVER_HOST + Urls.CHANGE_LOGIN_INFO)
                                .tag(activity);
                        request.params("avatar", encodeImage);
                        request.params("id", UserUtil.getInstance().getUser().getId());
                        request.params("user_name", UserUtil.getInstance().getUser().getUser_name());
                        request.params("nick_name", UserUtil.getInstance().getUser().getNick_name());
                        request.params("password_old", "");
                        request.params("password_new", "");
                        request.params("sex", UserUtil.getInstance().getUser().getSex());
                        request.execute(new StringDialogCallback(activity, Utils.getString(R.string
                                .modifing)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    ChangeLoginInfo change = GsonUtil.parseJsonToBean(s,
                                            ChangeLoginInfo.class);
                                    if (change.Status == 0) {
                                        // The encoded string becomes the local avatar, and handler
                                        // message 0 decodes it into both round image views.
                                        UserUtil.getInstance().getUser().setAvatar(encodeImage);
                                        saveUser();
                                        mHandler.sendEmptyMessage(0);

                                    } else {
                                        ToastUtil.showToast(Utils.getString(R.string.modify_fail));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(Utils.getString(R.string.modify_fail));
                    }
                    break;
                case 2:  //添加报告
                    try {
                        PostRequest request1 = OkGo.post(Urls.SERVER_HOST + Urls.UPLOAD_REPORT)
                                .tag(activity);
                        request1.params("user_id", UserUtil.getInstance().getUser().getId());
                        request1.params("title", inputReportName);
                        request1.params("content", "");
                        request1.params("base_64", ImgHelper.encodeImage(images.get(0)));
                        request1.execute(new DialogCallback<MyResponse<Object>>(activity, Utils.getString(R
                                .string.uploading)) {
                            @Override
                            public void onSuccess(MyResponse<Object> myResponse, Call call, Response response) {
                                try {
                                    // When the main 3D surface is on top, the upload came from
                                    // this activity's reports pane, so that list reloads and
                                    // scrolls to its end. Otherwise the produce fragment refreshes
                                    // its own list.
                                    if (MyRajawaliSurfaceView.getMyIsOnTop()) {
                                        getReportsList();
                                        reportListView.getRefreshableView().setSelection
                                                (reportsIdList.size
                                                        () + 2);
                                    } else {
                                        ((ProduceFragment)
                                                (fragmentManager.findFragmentByTag("produce")))
                                                .refreshReports();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(Utils.getString(R.string.upload_report_fail));
                    }
                    break;
                case 3://佩戴效果
                    // The wear preview view is looked up in the whole window, because it lives in
                    // a fragment layout. It shows the picked file centre-cropped, with the default
                    // picture while it loads.
                    final ImageView wearDesignPic = (ImageView) findViewById(R.id.wear_design_pic);
                    Glide.with(this).load(new File(images.get(0))).placeholder(R.drawable.beautifulgirl)
                            .centerCrop().into(wearDesignPic);
                    mySetDesginPic(images.get(0));
                    break;
                default:
                    break;

            }
            // For the two design-picture cases the path is stored in the user and saved off the
            // main thread.
            if (requestFrom == 0|| requestFrom == 3) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserUtil.getInstance().getUser().setDesignPic(images.get(0));
                            saveUser();
                        } catch (Exception e) {

                        }

                    }
                }).start();

            }
        } else {
            // Results other than the image picker go to the QQ SDK, but only once its Tencent
            // instance exists.
            if (QqLogin.getInstance().getTencent() != null) {
                Tencent.handleResultData(data, QqLogin.getInstance().getBaseUiListener());
            }
        }
    }

    /**
     * The design_pic view exists only while the design layout is present. When it is missing, the
     * exception is swallowed and nothing changes.
     */
    private void mySetDesginPic(String imgStr) {
        try {
            ImageView designPic = (ImageView) findViewById(R.id.design_pic);
            Glide.with(this).load(new File(imgStr)).placeholder(R.drawable.beautifulgirl).centerCrop()
                    .into(designPic);
        } catch (Exception e) {

        }
    }

    /**
     * Loads the avatar bytes as a bitmap, shows the default avatar on error, and wraps the result
     * in a circular drawable. A null target view is skipped.
     */
    private void setRoundImage(byte[] image, final ImageView iv) {
        if (iv != null) {
            Glide.with(activity).load(image).asBitmap().error(R.drawable.default_avatar)
                    .centerCrop().into(new BitmapImageViewTarget(iv) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

    }


    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Stores only this event's rotation change, not a running total; onTouch applies it to
            // every object.
            mRotationDegrees = detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The focus movement is divided by 8 to damp it; for example, a 40 px drag gives a
            // delta of 5.
            PointF d = detector.getFocusDelta();
            dx = d.x / 8;
            dy = d.y / 8;
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor accumulates across events; for example, 0.045 × 1.5 = 0.0675. onTouch
            // clamps the result to the allowed range.
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All three detectors see each event first, so the fields they set are current before the
        // code below reads them. Gestures only act when the scene holds exactly objectNums
        // children, which rules out partly loaded models.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        if (scene.getNumChildren() == objectNums) {
            // A one-finger drag rotates each part by -dx degrees about y and -dy degrees about x;
            // for example, a 40 px drag to the right gives dx = 5 and a rotation of -5° about y.
            if ((event.getPointerCount() == 1) && event.getAction() == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < objectNums; i++) {
                    objectList.get(i).rotate(0, 1, 0, -dx);
                    objectList.get(i).rotate(1, 0, 0, -dy);
                }
            } else {
                if (event.getPointerCount() > 1) {
                    // Multi-finger events stamp lastMove so that the lift ending a pinch is not
                    // read as a double tap. The scale is clamped here, the translation accumulates
                    // by dx / moveK, and y is negated because screen y points down while scene y
                    // points up.
                    lastMove = System.currentTimeMillis();
                    if (mScaleFactor < minScaleFactor) {
                        mScaleFactor = minScaleFactor;
                    } else if (mScaleFactor > maxScaleFactor) {
                        mScaleFactor = maxScaleFactor;
                    }
                    posX += (dx / moveK);
                    posY += (dy / moveK);
                    for (int i = 0; i < objectNums; i++) {
                        Object3D object = objectList.get(i);
                        object.setScale(mScaleFactor);
                        object.rotate(0, 0, 1, -mRotationDegrees);
                        object.setX(posX);
                        object.setY(-posY);
                    }
                }
            }

            // double tap resets position, scale and orientation
            if (event.getAction() == MotionEvent.ACTION_UP && doubleClick()) {
                // Each part gets a move to the origin and a scale to mScale0, both lasting
                // animationDuration. They are registered with the scene and played as one group
                // with an accelerating interpolator.
                AnimationGroup animationGroup = new AnimationGroup();
                ArrayList<TranslateAnimation3D> animList0 = new ArrayList<>();
                ArrayList<ScaleAnimation3D> animList1 = new ArrayList<>();
                // Animations of an earlier reset are dropped, so only these run.
                scene.clearAnimations();
                int i;
                for (i = 0; i < objectNums; i++) {
                    animList0.add(new TranslateAnimation3D(new Vector3()));
                    animList1.add(new ScaleAnimation3D(new Vector3(mScale0, mScale0, mScale0)));

                    animList0.get(i).setTransformable3D(objectList.get(i));
                    animList1.get(i).setTransformable3D(objectList.get(i));
                    animList0.get(i).setDurationMilliseconds(animationDuration);
                    animList1.get(i).setDurationMilliseconds(animationDuration);
                    scene.registerAnimation(animList0.get(i));
                    scene.registerAnimation(animList1.get(i));
                    animationGroup.addAnimation(animList0.get(i));
                    animationGroup.addAnimation(animList1.get(i));
                }
                animationGroup.setInterpolator(new AccelerateInterpolator());
                animationGroup.play();
                // The orientation jumps back at once rather than animating. A null
                // originOrientation is ignored for each part.
                for (i = 0; i < objectNums; i++) {
                    try {
                        objectList.get(i).setOrientation(originOrientation);
                    } catch (Exception ignored) {
                    }
                }
                // The gesture state is reset along with the objects, so the next pinch or move
                // starts from rest.
                mScaleFactor = mScale0;
                posX = 0;
                posY = 0;
            }
        }
        return true;
    }

    /**
     * Returns true when this lift comes less than 200 ms after the last recorded lift and no
     * multi-finger event happened in the last 200 ms. A true result does not update lastClick; for
     * example, with lifts at 1000, 1150 and 1300 ms only the second counts, since 1300 - 1000 =
     * 300.
     */
    private boolean doubleClick() {
        boolean b;
        b = ((System.currentTimeMillis() - lastClick) < doubleClickDuration) && ((System
                .currentTimeMillis() - lastMove) > doubleClickDuration);
        if (!b) {
            lastClick = System.currentTimeMillis();
        }
        return b;
    }

    @Override
    public void imageOnTop(CoverFlowView<MyCoverFlowAdapter> view, final int position, float
            left, float top, float right, float bottom) {
        // Reloads only when the top cover actually changes, so repeat callbacks for the same
        // position do nothing.
        if (position != lastPosition) {
            lastPosition = position;
            changeObject(position);
        }
    }

    /**
     * Parses the model on a new thread so the main thread is not blocked. The lens is parsed only
     * for two-part models, and objectList is swapped only after parsing succeeds, so a parse
     * failure leaves the old objects in place.
     */
    public void changeObject(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One loader at a time replaces the shared list and objectNums.
                synchronized (objectList) {
                    try {
                        // objectNums changes before the scene does, so onTouch ignores gestures
                        // until the posted update puts the new parts in the scene.
                        objectNums = MainUtil.getNumsList().get(position);
                        final MyLoaderSTL shellParser = new MyLoaderSTL(getResources(), MainUtil
                                .getStlList
                                        ().get(position));
                        shellParser.parse();
                        if (objectNums == 2) {
                            MyLoaderSTL lensParser = new MyLoaderSTL(getResources(), MainUtil.getLensList()
                                    .get
                                            (position));
                            lensParser.parse();
                            objectList.clear();
                            objectList.add(shellParser.getParsedObject());
                            objectList.add(lensParser.getParsedObject());
                        } else {
                            objectList.clear();
                            objectList.add(shellParser.getParsedObject());
                        }
                        // During the first-run guide the parts are only loaded; addChildren puts
                        // them in the scene after the guide fades.
                        if (!isfirst) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // While the design screen is showing, the scene is left alone;
                                    // onHidden later calls addChildren to show the loaded parts.
                                    if (!isDesign) {
                                        scene.clearChildren();
                                        // The shell replaces the scene contents at mScale0 and the
                                        // lens is added with its model's color. The new shell's
                                        // orientation is kept for the double-tap reset.
                                        renderer.setObject(objectList.get(0), mScale0);
                                        if (objectList.size() > 1) {
                                            renderer.addLensObject(objectList.get(1), mScale0, MainUtil
                                                    .getColors().get(position));
                                        }
                                        originOrientation = objectList.get(0).getOrientation();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    @Override
    public void topImageClicked(CoverFlowView<MyCoverFlowAdapter> view, int position) {

    }

    @Override
    public void invalidationCompleted() {

    }

    @Override
    public void coverflowTouchStarted() {

    }

    @Override
    public void coverflowStoped() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While designing, every key is consumed and back only calls myRequestFocus on the design
        // fragment.
        if (isDesign) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ((DesignFragment) (fragmentManager.findFragmentByTag("design"))).myRequestFocus();
            }
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes the topmost layer first, in this order: the area picker, the address
                // form, a report image, and then an open menu.
                if (pvOptions != null && pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    return true;
                } else if (addressView.getVisibility() != View.VISIBLE) {
                    personRightContent.removeView(addressAddView);
                    addressView.setVisibility(View.VISIBLE);
                    return true;
                } else if (lookingReport) {
                    closePhotoView();
                    return true;
                } else if (slidingMenu.getMenuState() != -1) {
                    slidingMenu.closeMenu(slidingMenu.getCurrentPosition());
                    return true;
                } else {
                    // With nothing left to close, back sends the user to the home screen, and this
                    // activity is not finished.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

}
