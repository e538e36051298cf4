/*
 * Registers a user by phone number in two steps: the send-code button posts the phone to request
 * an SMS code, then the register button posts the password, the phone, the code and the phone
 * again as user name. A successful code request sets codeSent and starts a 60-second TimeCount,
 * which disables the send button and shows the remaining seconds until it re-enables it.
 * Registration is only attempted once codeSent is true, and it uses the phone captured when the
 * code was sent. finish picks a fade or a slide exit depending on whether registration succeeded.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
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

import cn.welronia.glass.CallBack.DialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.bean.MyResponse;
import cn.welronia.glass.bean.SmsCode;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.register_back_rl)
    RelativeLayout registerBackRl;
    @Bind(R.id.register_phone_input_et)
    EditText registerPhoneInputEt;
    @Bind(R.id.register_vericode_input_et)
    EditText registerVericodeInputEt;
    @Bind(R.id.register_sendcode_tv)
    TextView registerSendcodeTv;
    @Bind(R.id.register_password_input_et)
    EditText registerPasswordInputEt;
    @Bind(R.id.register_register_tv)
    TextView registerRegisterTv;

    private RegisterActivity activity = this;
    /**
     * Set only after the server accepts a code request; until then the register button does
     * nothing.
     */
    private boolean codeSent;
    /**
     * The phone as read at the last send-code click; registration sends this value, so later edits
     * to the phone field are ignored unless a new code is requested.
     */
    private String phone;
    /**
     * Created in initWidget and reused for every code request.
     */
    private TimeCount timer;

    /**
     * True only after a successful registration, which switches finish to the fade-out animation.
     */
    private boolean doAlpha;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initWidget() {
        // 60000 ms in total with a tick every 1000 ms gives the 60-second lock on resending.
        timer = new TimeCount(60000, 1000);
        registerBackRl.setOnClickListener(this);
        registerSendcodeTv.setOnClickListener(this);
        registerRegisterTv.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.register_back_rl:
                finish();
                break;
            case R.id.register_sendcode_tv:
                phone = registerPhoneInputEt.getText().toString().trim();
                // Only the trimmed length is checked: exactly 11 characters proceeds, and anything
                // else shows the check-phone toast and sends nothing.
                if (phone.length() == 11) {
                    OkGo.post(Urls.SERVER_HOST + Urls.GET_SMS_VALIDATECODE)
                            .tag(activity)
                            .params("mobile", phone)
                            .execute(new DialogCallback<MyResponse<SmsCode.JdataBean>>(activity, Utils.getString(R.string.sending_code)) {
                                @Override
                                public void onSuccess(MyResponse<SmsCode.JdataBean> myResponse, Call call, Response response) {
                                    try {
                                        // A false state means the server refused; the button stays
                                        // clickable and codeSent keeps its earlier value.
                                        if (myResponse.state) {
                                            ToastUtil.showToast(Utils.getString(R.string.input_code));
                                            codeSent = true;
                                            timer.start();
                                            // The button stays disabled and grey until
                                            // TimeCount.onFinish restores it.
                                            registerSendcodeTv.setClickable(false);
                                            registerSendcodeTv.setBackgroundResource(R.drawable.bt_background_gray_r4);
                                            registerSendcodeTv.setTextColor(Color.BLACK);
                                        } else {
                                            ToastUtil.showToast(Utils.getString(R.string.send_code_fail));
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
                    ToastUtil.showToast(Utils.getString(R.string.check_phone));
                }
                break;
            case R.id.register_register_tv:
                // Without codeSent the click does nothing and shows no message.
                if (codeSent) {
                    String inputPass = registerPasswordInputEt.getText().toString().trim();
                    // After trimming, an empty password stops here; any non-empty one is accepted.
                    if (inputPass.length() < 1) {
                        ToastUtil.showToast(Utils.getString(R.string.please_input_password));
                    } else {
                        String inputCode = registerVericodeInputEt.getText().toString().trim();
                        if (inputCode.length() != 0) {
                            OkGo.post(Urls.SERVER_HOST + Urls.REGISTER_LOGIN_INFO)
                                    .tag(activity)
                                    .params("password", inputPass)
                                    .params("mobile", phone)
                                    .params("validate_code", inputCode)
                                    .params("user_name", phone)
                                    .execute(new DialogCallback<MyResponse<Object>>(activity, Utils.getString(R.string.registering)) {
                                        @Override
                                        public void onSuccess(MyResponse<Object> myResponse, Call call, Response response) {
                                            try {
                                                if (myResponse.state) {
                                                    ToastUtil.showToast(Utils.getString(R.string.registration_success));
                                                    // Must be set before finish, which reads it to
                                                    // choose the fade animation over the slide.
                                                    doAlpha = true;
                                                    finish();
                                                } else {
                                                    // On refusal the server's own message is shown and
                                                    // the user stays on the screen to try again.
                                                    ToastUtil.showToast(myResponse.message);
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
                            ToastUtil.showToast(Utils.getString(R.string.code_error));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the animation applies to this closing transition; 0
        // means no animation for the screen being revealed.
        if (doAlpha) {
            overridePendingTransition(0, R.anim.animo_out_alpha);
        } else {
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not touch the views of a destroyed activity,
        // then cancels pending requests tagged with the activity.
        timer.cancel();
        OkGo.getInstance().cancelTag(activity);
    }

    /**
     * An inner class, so its callbacks reach the send-code button of the enclosing activity
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//构造CountDownTimer对象
        }

        @Override
        public void onFinish() {
            // Restores the button's normal look and text and re-enables it, allowing a new code
            // request.
            registerSendcodeTv.setBackgroundResource(R.drawable.bt_background2);
            registerSendcodeTv.setTextColor(Color.WHITE);
            registerSendcodeTv.setText(R.string.send_code);
            registerSendcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms left shows as "45s".
            registerSendcodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
