/*
 * Registers a new phone account and binds it to a third-party login (type 1, 2 or 3) in one step,
 * then logs in with the new credentials. The start bundle supplies the profile JSON, openid, type,
 * token and expiry. The user must first get a verification code: sendCode stores the phone number
 * and, once the server confirms, sets codeSent. Only then does the register button call
 * registerBind, which posts everything and, on status 0, chains into login. On success, login
 * hands the result to NotifyMessageManager and closes the screen. Both steps share one progress
 * dialog, and all requests carry this activity's tag so they can be cancelled together.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.BindRegister;
import cn.welronia.glass.bean.GetBindValidCode;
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

public class BindRegisterActivity extends BaseActivity {

    @Bind(R.id.bindregister_back_rl)
    RelativeLayout bindregisterBackRl;
    @Bind(R.id.bindregister_phone_input_et)
    EditText bindregisterPhoneInputEt;
    @Bind(R.id.bindregister_vericode_input_et)
    EditText bindregisterVericodeInputEt;
    @Bind(R.id.bindregister_sendcode_tv)
    TextView bindregisterSendcodeTv;
    @Bind(R.id.bindregister_password_input_et)
    EditText bindregisterPasswordInputEt;
    @Bind(R.id.bindregister_type_tv)
    TextView bindregisterTypeTv;
    @Bind(R.id.bindregister_bindregister_tv)
    TextView bindregisterTv;
    /**
     * Runs the 60-second lockout on the send-code button. It is created in initWidget.
     */
    private TimeCount timer;
    /**
     * Holds the phone box's text from the last tap on send-code, taken before the length check.
     * registerBind and login reuse it as the account name instead of rereading the box.
     */
    private String phone;
    /**
     * Stays false until the server confirms a code was sent, and nothing resets it afterwards.
     * While it is false, the register button does nothing.
     */
    private boolean codeSent;
    /**
     * Chooses the profile parser in registerBind. With any value other than 1, 2 or 3, nickname
     * and headimgurl stay null.
     */
    private int type;
    private String openid = "";
    /**
     * Stays empty unless type is 3, in which case registerBind fills it with the parsed user's
     * idstr.
     */
    private String appKey = "";
    private String accessToken;
    private int expiresIn;
    private String nickname;
    private String headimgurl;
    /**
     * Raw third-party profile text from the start bundle. registerBind parses it according to
     * type.
     */
    private String json;
    /**
     * Created fresh on every submit. The registerBind and login callbacks dismiss it on each
     * outcome, except a successful registration, where it stays up through login.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set and the annotated fields are bound before super.onCreate, so the
        // views already exist when it runs.
        setContentView(R.layout.activity_bind_register);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
    }

    /**
     * Reads the caller's bundle directly. A missing string key yields null, and a missing int key
     * yields 0.
     */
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
        // Total 60000 ms with a 1000 ms step, so onTick fires roughly once a second until
        // onFinish.
        timer = new TimeCount(60000, 1000);
        bindregisterBackRl.setOnClickListener(this);
        bindregisterSendcodeTv.setOnClickListener(this);
        bindregisterTv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bindregister_back_rl:
                finish();
                break;
            case R.id.bindregister_sendcode_tv:
                sendCode();
                break;
            case R.id.bindregister_bindregister_tv:
                // Without a confirmed code send, the click is ignored silently, with no toast.
                if (codeSent) {
                    final String inputPass = bindregisterPasswordInputEt.getText().toString().trim();
                    // Any non-blank password passes; the only check is for an empty value after
                    // trimming.
                    if (inputPass.length() < 1) {
                        ToastUtil.showToast(Utils.getString(R.string.please_input_password));
                        break;
                    }
                    String inputCode = bindregisterVericodeInputEt.getText().toString().trim();
                    // The code is only checked for being non-empty here; the server decides
                    // whether it is correct.
                    if (inputCode.length() != 0) {
                        registerBind(inputPass, inputCode);
                    } else {
                        ToastUtil.showToast(Utils.getString(R.string.code_error));
                    }
                }
                break;
            default:
                break;
        }
    }

    /*注册绑定*/
    private void registerBind(final String inputPass, String code) {
        // The dialog cannot be dismissed by the user, so it stays until a callback closes it.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(Utils.getString(R.string.registration_binding) + "...");
        dialog.show();
        // Fills nickname and headimgurl from the stored JSON. Type 3 also moves the account's
        // idstr into appKey and sends openid as an empty string.
        switch (type) {
            case 1://QQ
                QqUser qzoneUserInfo = GsonUtil.parseJsonToBean(json, QqUser.class);
                nickname = qzoneUserInfo.nickname;
                headimgurl = qzoneUserInfo.figureurl_qq_2;
                break;
            case 2://WX
                GetWxUserInfo weixinUser = GsonUtil.parseJsonToBean(json, GetWxUserInfo.class);
                nickname = weixinUser.nickname;
                headimgurl = weixinUser.headimgurl;
                break;
            case 3://WB
                User weiboUser = User.parse(json);
                openid = "";
                appKey = weiboUser.idstr;
                nickname = weiboUser.screen_name;
                headimgurl = weiboUser.profile_image_url;
                break;
        }

        // The registration time is sent as text in this pattern, in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间;
        String add_time = formatter.format(curDate);

        // Drops any request still tagged with this activity, such as a pending code request, so
        // only this registration's callbacks run.
        OkGo.getInstance().cancelTag(this);
        // userName is the phone captured by sendCode, not whatever the phone box holds now.
        OkGo.post(Urls.SERVER_HOST + Urls.REGISTER_BY_OAUTH)//
                .tag(this)//
                .connTimeOut(8000L)//
                .params("type", type)//
                .params("openid", openid)//
                .params("appKey", appKey)//
                .params("access_token", accessToken)//
                .params("expires_in", expiresIn)//
                .params("nickname", nickname)//
                .params("headimgurl", headimgurl)//
                .params("add_time", add_time)//
                .params("userName", phone)//
                .params("password", inputPass)//
                .params("validate_code", code)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            BindRegister data = GsonUtil.parseJsonToBean(s, BindRegister.class);
                            // Only status 0 counts as registered. The dialog is then left open for
                            // login to dismiss.
                            if (data.Status == 0) {
                                login(phone, inputPass);
                            } else {
                                dialog.dismiss();
                                ToastUtil.showToast(data.Info);
                            }
                        } catch (Exception e) {
                            // Any parsing problem, including a null result, is shown to the user
                            // as a network failure.
                            dialog.dismiss();
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Dismissing and toasting are wrapped so that an exception from either is
                        // ignored on the error path.
                        try {
                            dialog.dismiss();
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    /*登陆*/
    private void login(final String phone, final String inputPass) {
        // Carries the same activity tag, so onDestroy cancels this request too.
        OkGo.post(Urls.SERVER_HOST + Urls.GET_LOGIN_INFO)//
                .tag(this)//
                .connTimeOut(8000L)//
                .params("user_name", phone)//
                .params("password", inputPass)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetLoginInfo myResponse = GsonUtil.parseJsonToBean(s, GetLoginInfo.class);
                            // Only an exact "success" message counts. A null message throws and
                            // ends in the catch, shown as a network failure.
                            if (myResponse.message.equals("success")) {
                                // Passes the returned jdata, the plain password and the phone to
                                // NotifyMessageManager before the dialog closes and the screen
                                // finishes.
                                NotifyMessageManager.getInstance().sendMsgBindRegistered(myResponse.jdata, inputPass, phone);
                                dialog.dismiss();
                                ToastUtil.showToast(Utils.getString(R.string.regis_bind_success));
                                finish();
                            } else {
                                dialog.dismiss();
                                ToastUtil.showToast(Utils.getString(R.string.login_fail));
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        try {
                            dialog.dismiss();
                            ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    /*发送注册绑定  验证码*/
    private void sendCode() {
        // Cancels earlier requests under this tag first, so a quick second tap drops the earlier
        // request's callback.
        OkGo.getInstance().cancelTag(this);
        phone = bindregisterPhoneInputEt.getText().toString().trim();
        // Only the length is checked: anything other than exactly 11 characters after trimming
        // stops here with a toast, and no request is made.
        if (phone.length() != 11) {
            ToastUtil.showToast(Utils.getString(R.string.check_phone));
            return;
        }
        // The phone number is appended directly to the URL as the request's only input.
        OkGo.get(Urls.SERVER_HOST + Urls.GET_OAUTH_REGISTER_VALIDATECODE + phone)//
                .tag(this)//
                .execute(new StringDialogCallback(this, Utils.getString(R.string.sending_code)) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetBindValidCode validCode = GsonUtil.parseJsonToBean(s, GetBindValidCode.class);
                            // On success the button is made unclickable and grey, and the timer's
                            // onFinish restores it after 60 s.
                            if (validCode.state) {
                                ToastUtil.showToast(Utils.getString(R.string.input_code));
                                codeSent = true;
                                timer.start();
                                bindregisterSendcodeTv.setClickable(false);
                                bindregisterSendcodeTv.setBackgroundResource(R.drawable.bt_background_gray_r4);
                                bindregisterSendcodeTv.setTextColor(Color.BLACK);
                            } else {
                                ToastUtil.showToast(validCode.message.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.showToast(Utils.getString(R.string.send_code_fail));
                    }
                });
    }

    /**
     * An inner class so it can reach the activity's send-code view. Each tick rewrites the
     * button's text, and onFinish restores its background, text colour, label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bindregisterSendcodeTv.setBackgroundResource(R.drawable.bt_background2);
            bindregisterSendcodeTv.setTextColor(Color.WHITE);
            bindregisterSendcodeTv.setText(R.string.send_code);
            bindregisterSendcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 45800 ms left shows as "45s".
            bindregisterSendcodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close animation: the screen underneath does not animate, and this
        // one slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button, and cancels every request tagged
        // with this activity so their callbacks do not run.
        timer.cancel();
        OkGo.getInstance().cancelTag(this);
    }

}
