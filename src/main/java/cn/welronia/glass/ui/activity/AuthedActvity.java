/*
 * Screen shown after a third-party sign-in, offering to register a new account or bind an existing
 * one to that sign-in. initParms stores the provider type, its user JSON, openid, access token and
 * expiry. init then fills in the provider label and, for types 2 and 3, the avatar and name parsed
 * from that JSON. Tapping register or bind forwards the same five values to BindRegisterActivity
 * or BindActivity. The activity registers itself with NotifyMessageManager, and when told that a
 * bind or a bound registration finished, it closes without its slide-out animation.
 */
package cn.welronia.glass.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.GetLoginInfo;
import cn.welronia.glass.bean.GetWxUserInfo;
import cn.welronia.glass.share.sinaapi.User;
import cn.welronia.glass.util.GsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.okgo.OkGo;

/**
 * 已授权页
 *
 */

public class AuthedActvity extends BaseActivity implements NotifyMessageManager.msgFromBind,NotifyMessageManager.msgFromBindRegister{

    @Bind(R.id.authed_back_rl)
    RelativeLayout authedBackRl;
    @Bind(R.id.authed_head_iv)
    ImageView authedHeadIv;
    @Bind(R.id.authed_from)
    TextView authedFrom;
    @Bind(R.id.authed_username_tv)
    TextView authedUsernameTv;
    @Bind(R.id.authed_regist_by_auth_tv)
    TextView authedRegistByAuthTv;
    @Bind(R.id.authed_bind_auth_tv)
    TextView authedBindAuthTv;


    private String json;
    private String openid;
    /**
     * 1, 2 and 3 select the qq, wechat and weibo labels in init; any other value falls into init's
     * default branch.
     */
    private int type;
    private String accessToken;
    private int expiresIn;

    /**
     * The two bind callbacks clear this so that finish skips the slide-out transition; it stays
     * true for a normal back press or finish.
     */
    private boolean doAnim = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authed);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // This class implements both listener interfaces, so each cast picks which
        // setNotifyMessage2 overload registers it.
        NotifyMessageManager.getInstance().setNotifyMessage2((NotifyMessageManager.msgFromBind) this);
        NotifyMessageManager.getInstance().setNotifyMessage2((NotifyMessageManager.msgFromBindRegister) this);
        // Only types 2 and 3 take an avatar and name from the JSON; type 1 sets just the label.
        // Any other type, including 0 when no "type" extra was given, detaches the register and
        // bind click listeners.
        switch (type) {
            case 1:
                authedFrom.setText(R.string.qq);
                break;
            case 2:
                GetWxUserInfo wxInfo = GsonUtil.parseJsonToBean(json,GetWxUserInfo.class);
                setHeadImage(wxInfo.headimgurl);
                authedUsernameTv.setText(wxInfo.nickname);
                authedFrom.setText(R.string.wechat);
                break;
            case 3:
                User user = User.parse(json);
                setHeadImage(user.profile_image_url);
                authedUsernameTv.setText(user.screen_name);
                authedFrom.setText(R.string.weibo);
                break;
            default:
                authedRegistByAuthTv.setOnClickListener(null);
                authedBindAuthTv.setOnClickListener(null);
                break;
        }
    }

    /**
     * Loads the URL as a bitmap, center-crops it and shows it as a circular drawable in the head
     * view. A failed load shows roundcolor8 instead, and any exception thrown while starting the
     * request is caught and ignored.
     */
    private void setHeadImage(String headUrl){
        try {
            Glide.with(this)
                    .load(headUrl)
                    .asBitmap()
                    .error(R.drawable.roundcolor8)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(authedHeadIv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setResource is overridden so the bitmap is wrapped in a circular
                            // RoundedBitmapDrawable instead of being shown square.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            authedHeadIv.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }catch (Exception e){

        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Missing string extras come back as null and missing int extras as 0.
        json = parms.getString("json");
        openid = parms.getString("openid");
        type = parms.getInt("type");
        accessToken = parms.getString("accessToken");
        expiresIn = parms.getInt("expiresIn");
    }

    @Override
    public void initWidget() {
        authedRegistByAuthTv.setOnClickListener(this);
        authedBindAuthTv.setOnClickListener(this);
        authedBackRl.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Both forward buttons copy the five initParms values under the same keys that
        // BindActivity.initParms reads, then slide the next screen in from the right. This
        // activity is not finished here and stays underneath.
        switch (v.getId()) {
            case R.id.authed_back_rl:
                finish();
                break;
            case R.id.authed_regist_by_auth_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("json", json);
                bundle.putString("openid", openid);
                bundle.putString("accessToken", accessToken);
                bundle.putInt("expiresIn", expiresIn);
                startActivity(BindRegisterActivity.class,bundle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.authed_bind_auth_tv:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", type);
                bundle2.putString("json", json);
                bundle2.putString("openid", openid);
                bundle2.putString("accessToken", accessToken);
                bundle2.putInt("expiresIn", expiresIn);
                startActivity(BindActivity.class,bundle2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (doAnim){
            overridePendingTransition(0, R.anim.slide_out_right);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onBinded(GetLoginInfo.JdataBean myResponse,String inputPass,String phone) {
        // Closing here, after a completed bind, skips the slide-out animation.
        doAnim = false;
        finish();
    }

    @Override
    public void onBindRegistered(GetLoginInfo.JdataBean myResponse,String inputPass,String phone) {
        doAnim = false;
        finish();
    }



}
