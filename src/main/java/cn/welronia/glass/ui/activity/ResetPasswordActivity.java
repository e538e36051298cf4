/*
 * Lets the user enter and confirm a new password, then posts it with the phone number,
 * verification code and user id from the start bundle. Submit trims both inputs and posts only
 * when they are non-empty and equal. A true reply state shows a success toast and closes the
 * screen, and a false state leaves the form open. finish stays inert until a flag is set 300 ms
 * after the widgets are wired, and it also closes ForgetPasswordActivity.activity. Requests carry
 * this activity as their tag, so onDestroy cancels any still pending.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.CallBack.DialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.bean.MyResponse;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Function : 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.resetpass_back_rl)
    RelativeLayout resetpassBackRl;
    @Bind(R.id.resetpass_input_et)
    EditText resetpassInputEt;
    @Bind(R.id.resetpass_re_input_et)
    EditText resetpassReInputEt;
    @Bind(R.id.resetpass_submit_tv)
    TextView resetpassSubmitTv;
    /**
     * Held as a field so the anonymous callback can refer to this screen, and so the request tag
     * and the tag cancelled in onDestroy are the same object.
     */
    private ResetPasswordActivity activity = this;

    private String phone;
    private String code;
    private int id;
    private boolean doBack;
    /**
     * Set only on a successful reset, so that finish() plays the fade-out animation instead of the
     * slide.
     */
    private boolean doAlpha;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_resetpassword);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {
        phone = parms.getString("phone");
        code = parms.getString("code");
        // Bundle.getInt yields 0 when no id was passed, and that 0 would then be sent as user_id.
        id = parms.getInt("id");
    }

    @Override
    public void initWidget() {
        resetpassBackRl.setOnClickListener(this);
        resetpassSubmitTv.setOnClickListener(this);
        // Opens the close path 300 ms later, so any finish() call in the first 300 ms after setup
        // is dropped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    doBack = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.resetpass_back_rl:
                finish();
                break;
            case R.id.resetpass_submit_tv:
                final String pass = resetpassInputEt.getText().toString().trim();
                String rePass = resetpassReInputEt.getText().toString().trim();
                // Example: "abc " and "abc" both trim to "abc" and pass. An empty first field or
                // differing values show a toast and send nothing.
                if (TextUtils.isEmpty(pass) || !pass.equals(rePass)) {
                    ToastUtil.showToast(Utils.getString(R.string.check_input));
                    return;
                }

                OkGo.post(Urls.SERVER_HOST + Urls.RESETPWD_UPDATEPWD)
                        .tag(activity)
                        .params("user_id", id)
                        .params("new_password", pass)
                        .params("mobile", phone)
                        .params("validate_code", code)
                        .execute(new DialogCallback<MyResponse<Object>>(activity, Utils.getString(R.string.resetting_password)) {
                            @Override
                            public void onSuccess(MyResponse<Object> result, Call call, Response response) {
                                try {
                                    // Only a true state closes the screen; a false state keeps the
                                    // user on the form to retry.
                                    if (result.state) {
                                        ToastUtil.showToast(Utils.getString(R.string.reset_password_success));
                                        doAlpha = true;
                                        finish();
                                    } else ToastUtil.showToast(Utils.getString(R.string.reset_password_failure));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // While doBack is still false the whole call is ignored, even after a successful reset.
        // Once it is true, the forgot-password screen is finished first and then this one.
        if (doBack) {
            ForgetPasswordActivity.activity.finish();
            super.finish();
            if (doAlpha) overridePendingTransition(0, R.anim.animo_out_alpha);
            else overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(activity);
    }
}
