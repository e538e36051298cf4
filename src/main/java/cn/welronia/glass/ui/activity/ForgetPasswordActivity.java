/*
 * Runs the first step of password recovery: it checks that an account exists for the entered phone
 * number, asks the server to text a verification code, then hands the phone, code and account id
 * to ResetPasswordActivity. A click on the send button starts a GET existence check. Only its
 * success calls toSendCode, and only the SMS success sets codeSent, starts the 60-second TimeCount
 * and locks the button. The next button does nothing until codeSent is true. Both requests carry
 * the static activity as their tag, and onDestroy cancels by that tag along with the timer.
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

/**
 * 忘记密码第一步
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Bind(R.id.forgetpass_back_rl)
    RelativeLayout BackRl;

    @Bind(R.id.forgetpass_phone_input_et)
    EditText forgetpassPhoneInputEt;

    @Bind(R.id.forgetpass_sendcode_tv)
    TextView forgetpassSendcodeTv;

    @Bind(R.id.forgetpass_vericode_input_et)
    EditText forgetpassVericodeInputEt;

    @Bind(R.id.forgetpass_next_tv)
    TextView forgetpassNextTv;

    /**
     * Points to the live instance once onCreate runs; it is both the tag and the dialog context
     * for the two requests, so cancelTag in onDestroy targets those calls.
     */
    public static ForgetPasswordActivity activity;

    private TimeCount timer;
    /**
     * Becomes true only after the SMS request succeeds, and nothing here sets it back to false.
     */
    private boolean codeSent;
    /**
     * Holds the trimmed number from the latest send click, not the live input text; the next step
     * forwards this value.
     */
    private String phone;
    /**
     * Account id from the existence check. It is assigned before toSendCode runs, so it has a
     * value whenever codeSent is true; bundle.putInt unboxes it.
     */
    private Integer id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and bindings come before super.onCreate, so any hook the base class calls from
        // there already sees non-null view fields.
        setContentView(R.layout.activity_forgetpassword);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        activity = this;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initWidget() {
        // 60000 ms in total with 1000 ms ticks gives a countdown of about sixty one-second steps
        // before the button is enabled again.
        timer = new TimeCount(60000, 1000);

        BackRl.setOnClickListener(this);
        forgetpassSendcodeTv.setOnClickListener(this);
        forgetpassNextTv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpass_back_rl:
                finish();
                break;
            case R.id.forgetpass_sendcode_tv:
                phone = forgetpassPhoneInputEt.getText().toString().trim();
                // Only the length is tested: an 11-character trimmed string goes to the server,
                // and anything else shows check_phone and sends nothing.
                if (phone.length() == 11) {
                    OkGo.get(Urls.SERVER_HOST + Urls.CHECK_USER_EXISTS
                            + phone)
                            .tag(activity)
                            .execute(new DialogCallback<MyResponse<Integer>>(activity, Utils.getString(R.string.sending_code)) {

                                @Override
                                public void onSuccess(MyResponse<Integer> myResponse, Call call, Response response) {
                                    try {
                                        // A false state means there is no account for this number.
                                        // A thrown exception, for example from a null myResponse,
                                        // shows the send-failure toast instead.
                                        if (myResponse.state) {
                                            id = myResponse.jdata;
                                            toSendCode();
                                        } else {
                                            ToastUtil.showToast(Utils.getString(R.string.account_not_exist));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(Utils.getString(R.string.send_code_fail));
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    ToastUtil.showToast(Utils.getString(R.string.send_code_fail));
                                }
                            });
                } else {
                    ToastUtil.showToast(Utils.getString(R.string.check_phone));
                }

                break;
            case R.id.forgetpass_next_tv:
                // Before a code has been sent, this click is ignored without a message; a code
                // that is empty after trimming shows code_error.
                if (codeSent) {
                    String inputCode = forgetpassVericodeInputEt.getText().toString().trim();
                    if (inputCode.length() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("code", inputCode);
                        bundle.putInt("id", id);
                        startActivity(ResetPasswordActivity.class, bundle);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                    } else {
                        ToastUtil.showToast(Utils.getString(R.string.code_error));
                    }
                }
                break;
        }
    }

    // 获取短信验证码
    private void toSendCode() {
        OkGo.post(Urls.SERVER_HOST + Urls.GET_SMS_VALIDATECODE)
                .tag(activity)
                .params("mobile", phone)
                .execute(new DialogCallback<MyResponse<SmsCode.JdataBean>>(activity, Utils.getString(R.string.sending_code)) {
                    @Override
                    public void onSuccess(MyResponse<SmsCode.JdataBean> myResponse, Call call, Response response) {
                        try {
                            if (myResponse.state) {
                                ToastUtil.showToast(Utils.getString(R.string.input_code));
                                codeSent = true;
                                // The button stays unclickable while the timer runs;
                                // TimeCount.onFinish restores its style and its clickability.
                                timer.start();
                                forgetpassSendcodeTv.setClickable(false);
                                forgetpassSendcodeTv.setBackgroundResource(R.drawable.bt_background_gray_r4);
                                forgetpassSendcodeTv.setTextColor(Color.BLACK);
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
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button after the screen
        // is destroyed; cancelTag aborts requests still in flight under this tag.
        timer.cancel();
        OkGo.getInstance().cancelTag(activity);
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            forgetpassSendcodeTv.setBackgroundResource(R.drawable.bt_background2);
            forgetpassSendcodeTv.setTextColor(Color.WHITE);
            forgetpassSendcodeTv.setText(R.string.send_code);
            forgetpassSendcodeTv.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates: 59400 ms left shows 59s, and 999 ms left shows 0s.
            forgetpassSendcodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
