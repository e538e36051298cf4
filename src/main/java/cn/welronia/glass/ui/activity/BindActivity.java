/*
 * Binds a third-party sign-in to an existing account through two chained requests. initParms
 * receives the provider type, its user JSON, openid, access token and expiry from the previous
 * screen. When next is tapped with a non-empty phone and password, login posts them to the login
 * endpoint, and only a "success" reply leads to bind. bind picks the nickname and avatar out of
 * the provider JSON and posts everything to the OAuth-bind endpoint. A Status of 0 notifies
 * NotifyMessageManager and closes the screen; one progress dialog spans both requests, and the
 * outcomes handled in the callbacks dismiss it.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.BindOAuth;
import cn.welronia.glass.bean.GetLoginInfo;
import cn.welronia.glass.bean.GetWxUserInfo;
import cn.welronia.glass.share.qqapi.QqUser;
import cn.welronia.glass.share.sinaapi.User;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class BindActivity extends BaseActivity  {
    @Bind(R.id.bind_back_rl)
    RelativeLayout bindBackRl;
    @Bind(R.id.bind_phone_input_et)
    EditText bindPhoneInputEt;
    @Bind(R.id.bind_password_input_et)
    EditText bindPasswordInputEt;
    @Bind(R.id.bind_next_tv)
    TextView bindNextTv;


    /**
     * Trimmed inputs captured when next is tapped; both requests and the success notification
     * reuse them.
     */
    private String phone;
    private String inputPassword;

    private String json;
    /**
     * Starts empty, but initParms overwrites it, possibly with null; bind empties it again for
     * type 3.
     */
    private String openid = "";
    private int type;
    private String accessToken;
    private int expiresIn;

    /**
     * The login reply is kept from login so that bind's success branch can pass its jdata on.
     */
    private GetLoginInfo myResponse;
    private String userName;
    private ProgressDialog dialog;

    private String headimgurl;
    private String nickname;

    /**
     * Sent with every bind request; only type 3 sets it, to the user's idstr.
     */
    private String appKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

    }


    @Override
    public void initParms(Bundle parms) {
        json = parms.getString("json");
        openid = parms.getString("openid");
        type = parms.getInt("type");
        accessToken = parms.getString("accessToken");
        expiresIn = parms.getInt("expiresIn");
    }

    @Override
    public void initWidget() {
        bindBackRl.setOnClickListener(this);
        bindNextTv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bind_back_rl:
                finish();
                break;
            case R.id.bind_next_tv:
                phone = bindPhoneInputEt.getText().toString().trim();
                inputPassword = bindPasswordInputEt.getText().toString().trim();
                // The product of the two lengths is zero when either field is empty, so 11 and 0
                // give 0. Both fields must therefore keep at least one character after trimming.
                if (!(phone.length()*inputPassword.length()==0)) {
                    login();
                } else {
                    ToastUtil.showToast(Utils.getString(R.string.check_input));
                }
                break;

        }
    }

    private void login(){
        dialog = new ProgressDialog(this);
        // Modal spinner: neither back nor an outside touch dismisses it, so it stays until a
        // callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(Utils.getString(R.string.account_bind)+"...");
        dialog.show();

        // Earlier requests tagged with this activity are cancelled first, so a previous login or
        // bind cannot still deliver a callback.
        OkGo.getInstance().cancelTag(this);
        OkGo.post(Urls.SERVER_HOST + Urls.GET_LOGIN_INFO)
                .tag(this)
                .connTimeOut(8000)
                .params("user_name",phone)
                .params("password",inputPassword)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // A null message or an unparsable body throws inside the try and is
                            // reported through netError, like a network failure.
                            myResponse  =  GsonUtil.parseJsonToBean(s, GetLoginInfo.class);
                            if(myResponse.message.equals("success")){
                                userName = myResponse.jdata.user_name;
                                bind();
                            }else{
                                // Any message other than "success" is treated as a wrong phone or
                                // password.
                                dialog.dismiss();
                                ToastUtil.showToast(Utils.getString(R.string.check_password));
                            }
                        }catch (Exception e){
                            netError();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        netError();
                    }
                });

    }

    private void bind() {
        // For an unlisted type, nickname and headimgurl keep their previous values (null on first
        // use) and openid stays as passed in.
        switch (type) {
            case 1:
                QqUser qqUser = GsonUtil.parseJsonToBean(json,QqUser.class);
                nickname = qqUser.nickname;
                headimgurl = qqUser.figureurl_qq_2;
                break;
            case 2:
                GetWxUserInfo wxInfo = GsonUtil.parseJsonToBean(json,GetWxUserInfo.class);
                nickname = wxInfo.nickname;
                headimgurl = wxInfo.headimgurl;
                break;
            case 3:
                User user = User.parse(json);
                // Type 3 sends an empty openid and identifies the user by idstr in appKey instead.
                openid = "";
                appKey = user.idstr;
                nickname = user.screen_name;
                headimgurl = user.profile_image_url;
                break;
        }
        // add_time is the device's current local time in a year, month, day, then
        // hours:minutes:seconds pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        String add_time = formatter.format(curDate);
        OkGo.post(Urls.SERVER_HOST + Urls.BIND_OAUTH)
                .tag(this)
                .connTimeOut(8000)
                .params("type",type)
                .params("openid",openid)
                .params("appKey",appKey)
                .params("access_token",accessToken)
                .params("expires_in",expiresIn)
                .params("nickname",nickname)
                .params("headimgurl",headimgurl)
                .params("add_time", add_time)
                .params("userName", userName)
                .params("password", inputPassword)
                .params("validate_code", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            BindOAuth auth = GsonUtil.parseJsonToBean(s,BindOAuth.class);
                            // Status 0 means bound. Any other status shows the server's Info text
                            // and leaves the screen open for another try.
                            if(auth.Status==0){
                                // Passes the login jdata, the typed password and the phone to the
                                // registered listeners before this screen closes.
                                NotifyMessageManager.getInstance().sendMsgBinded(myResponse.jdata,inputPassword,phone);
                                dialog.dismiss();
                                ToastUtil.showToast(Utils.getString(R.string.bind_success));
                                finish();
                            }
                            else{
                                dialog.dismiss();
                                ToastUtil.showToast(auth.Info);
                            }
                        }
                        catch (Exception e){
                            netError();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        netError();
                    }
                });
    }



    /**
     * Shared by the error callbacks of both requests and by replies that fail to parse.
     */
    private void netError() {
        // Exceptions from dismissing the dialog or showing the toast are caught and ignored.
        try {
            dialog.dismiss();
            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
        } catch (Exception e) {

        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tag on destroy stops pending login or bind callbacks from dismissing the
        // dialog or calling finish afterwards.
        OkGo.getInstance().cancelTag(this);
    }
}
